/*
 * Abstract frame layout for ad views. The constructor inflates the subclass's layout into this
 * view and then lets the subclass bind its children. frozenTime, clickArea, clickAreaChance and
 * the close listener are plain settings held here for subclasses and callers to read.
 */
package com.telrirel.safeassistant;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public abstract class BaseAdView extends FrameLayout {
    public int frozenTime;
    public int clickArea=15;
    public int clickAreaChance;
    public Releasable closeListener;

    /**
     * getLayoutRes and initView run inside this super constructor, before the subclass's own field
     * initializers, so overrides must not depend on subclass fields set in their declarations.
     */
    public BaseAdView(@NonNull Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(getLayoutRes(), this);
      initView();

    }


    public abstract void initView();

    public abstract int getLayoutRes();

    public abstract boolean canClose();



    public int getClickArea() {
        return clickArea;
    }

    public int getClickAreaChance() {
        return clickAreaChance;
    }

    public int getFrozenTime() {
        return frozenTime;
    }

    public void setClickArea(int clickArea) {
        this.clickArea = clickArea;
    }

    public void setClickAreaChance(int clickAreaChance) {
        this.clickAreaChance = clickAreaChance;
    }

    public void setFrozenTime(int frozenTime) {
        this.frozenTime = frozenTime;
    }

    public void setOnClickCloseListener(Releasable closeListener) {
        this.closeListener = closeListener;
    }
}
