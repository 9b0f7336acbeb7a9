package com.telrirel.safeassistant;

import android.content.Context;

import com.bytedance.msdk.api.TTMediationAdSdk;

/**
 * Platform 4: the GroMore mediation loaders.
 */
public class MediationAdAdapter extends AdFactory {

    public boolean initialized = false;

    @Override
    public synchronized void initialize(Context context) {
        if (initialized) {
            return;
        }
        TTMediationAdSdk.initialize(context, AppInfoHolder.appId);
        initialized = true;
    }

    @Override
    public AbstractBaseItem createInterstitial(AdConfig options) {
        if (!initialized) {
            initialize(SdkInitializer2.appContext);
        }
        return new InterstitialAdManager(options);
    }

    @Override
    public AbstractViewAttacher createDrawFeed(AdConfig options) {
        if (!initialized) {
            initialize(SdkInitializer2.appContext);
        }
        return new SplashAdWrapper(options);
    }

    @Override
    public AbstractTask createFullScreen(AdConfig options) {
        if (!initialized) {
            initialize(SdkInitializer2.appContext);
        }
        return new FullVideoAdWrapper(options);
    }

    @Override
    public AdBanner createBanner(AdConfig options) {
        if (!initialized) {
            initialize(SdkInitializer2.appContext);
        }
        return new BannerAdHolder(options);
    }

    @Override
    public NodeGroup createNative(AdConfig options) {
        return null;
    }

    @Override
    public AbstractTask createSplash(AdConfig options) {
        return null;
    }

    @Override
    public AbstractGuideTask createRewardVideo(AdConfig options) {
        return null;
    }
}
