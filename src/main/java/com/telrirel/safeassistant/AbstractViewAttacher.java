/*
 * Base for items built from an AdConfig that keep one content view and place it into a parent
 * ViewGroup through the subclass's attachTo; isAttached only reports the public attached field,
 * which starts false.
 */
package com.telrirel.safeassistant;

import android.view.View;
import android.view.ViewGroup;

public abstract class AbstractViewAttacher extends AbstractBaseItem {

    public boolean attached = false;
    public View contentView;

    public AbstractViewAttacher(AdConfig config) {
        super(config);
    }

    public boolean isAttached() {
        return attached;
    }

    public View getContentView() {
        return contentView;
    }

    public void setContentView(View view) {
        this.contentView = view;
    }

    public abstract void attachTo(ViewGroup parent);
}
