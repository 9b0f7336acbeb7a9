/*
 * Base for native ad views that keeps the SDK ad data and sets it before the subclass binds its
 * views. Code that runs later in the view, such as canClose, reads the stored data.
 */
package com.telrirel.safeassistant;

import android.content.Context;

import androidx.annotation.NonNull;

import com.qq.e.ads.nativ.NativeUnifiedADData;

public abstract class NativeAdViewBase extends BaseAdView {
    public NativeUnifiedADData adData;

    public NativeAdViewBase(@NonNull Context context) {
        super(context);
    }

    public void attachAd(Context context, NativeUnifiedADData adData) {
        // The data is stored before bindAd so that methods relying on adData see it once binding
        // is done.
        this.adData = adData;
        bindAd(context, adData);
    }

    public abstract void bindAd(Context context, NativeUnifiedADData adData);

    public void destroyAd() {
        // The SDK ad is destroyed but the reference is kept, so adData stays non-null after this
        // call.
        if (adData != null) {
            adData.destroy();
        }
    }
}
