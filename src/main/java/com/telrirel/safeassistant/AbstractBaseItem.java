package com.telrirel.safeassistant;

import android.content.Context;

/**
 * One ad of one slot config: loadAd asks the network for it and reports through listener.
 */
public abstract class AbstractBaseItem {

    public AdConfig adConfig;
    public AdListener listener;

    public AbstractBaseItem(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public abstract void loadAd(Context context);

    public void release() {
        listener = null;
    }
}
