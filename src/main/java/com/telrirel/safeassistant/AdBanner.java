package com.telrirel.safeassistant;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * A banner-type ad: the loaded ad view is kept in adView and shown in the container given to show.
 */
public abstract class AdBanner extends AbstractBaseItem {

    public View adView;

    public AdBanner(AdConfig adConfig) {
        super(adConfig);
    }

    public void replaceView(View view) {
        this.adView = view;
    }

    public void show(ViewGroup container) {
        if (adView != null && container != null) {
            container.removeAllViews();
            ViewParent parent = adView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(adView);
            }
            container.addView(adView);
            if (listener != null) {
                listener.onAdShow();
            }
        }
    }

    @Override
    public void release() {
        adView = null;
        super.release();
    }
}
