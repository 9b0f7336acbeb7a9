package com.telrirel.safeassistant;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * A native ad drawn in the app's own card view (view), shown in the container given to show.
 */
public abstract class InterstitialAd2 extends AbstractBaseItem {

    public View view;

    public InterstitialAd2(AdConfig adConfig) {
        super(adConfig);
    }

    public void setView(View view) {
        this.view = view;
    }

    public void show(ViewGroup container) {
        if (view != null && container != null) {
            container.removeAllViews();
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            container.addView(view);
            if (listener != null) {
                listener.onAdShow();
            }
        }
    }

    @Override
    public void release() {
        view = null;
        super.release();
    }
}
