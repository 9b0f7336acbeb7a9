/*
 * Implements AdFactory on top of the GDTADManager SDK and returns a loader object for each ad
 * kind, built from the given AdConfig. Every create method except createSplash first initializes
 * the SDK once with SdkInitializer2.appContext and AppInfoHolder.appKey, so callers need not call
 * initialize themselves; createSplash returns null.
 */
package com.telrirel.safeassistant;

import android.content.Context;

import com.qq.e.comm.managers.GDTADManager;

public class GdtAdProvider extends AdFactory {

    public boolean initialized = false;

    @Override
    public AdBanner createBanner(AdConfig param) {
        // This unsynchronized check only lets the call be skipped. initialize repeats the check
        // under its lock, so concurrent first calls still run initWith once.
        if (!initialized) {
            initialize(SdkInitializer2.appContext);
        }
        return new GdtNativeExpressLoader(param);
    }

    @Override
    public synchronized void initialize(Context context) {
        if (initialized) {
            return;
        }
        // 初始化广点通广告SDK
        GDTADManager.getInstance().initWith(context, AppInfoHolder.appKey);
        // The flag is set only after initWith returns, so if initWith throws, the flag stays false
        // and the next create call tries again.
        initialized = true;
    }

    @Override
    public NodeGroup createNative(AdConfig param) {
        if (!initialized) {
            initialize(SdkInitializer2.appContext);
        }
        return new ExpressAdLoader(param);
    }

    @Override
    public AbstractGuideTask createRewardVideo(AdConfig param) {
        if (!initialized) {
            initialize(SdkInitializer2.appContext);
        }
        return new RewardVideoAdLoader2(param);
    }

    @Override
    public AbstractTask createSplash(AdConfig param) {
        return null;
    }

    @Override
    public AbstractTask createFullScreen(AdConfig param) {
        if (!initialized) {
            initialize(SdkInitializer2.appContext);
        }
        return new InterstitialAdController(param);
    }

    @Override
    public AbstractBaseItem createInterstitial(AdConfig param) {
        if (!initialized) {
            initialize(SdkInitializer2.appContext);
        }
        // Ad types map as follows: 1 and 5 to UnifiedNativeAdLoader, 2 to
        // UnifiedNativeVideoAdLoader, 3 and 4 to NativeAdLoader, and 7 to
        // UnifiedNativeAdLoaderAlt. Any other value, such as 6, returns null.
        int type = param.getAdType();
        AbstractBaseItem result = null;
        if (type == 2) {
            result = new UnifiedNativeVideoAdLoader(param);
        }else if(type == 1){
            result = new UnifiedNativeAdLoader(param);
        }else if (type == 4) {
            result = new NativeAdLoader(param);
        } else if (type == 5) {
            result = new UnifiedNativeAdLoader(param);
        }else if (type == 7) {
            result = new UnifiedNativeAdLoaderAlt(param);
        }else if (type == 3) {
            result = new NativeAdLoader(param);
        }
        return result;
    }

    @Override
    public AbstractViewAttacher createDrawFeed(AdConfig param) {
        if (!initialized) {
            initialize(SdkInitializer2.appContext);
        }
        return new NativeAdLoader(param);
    }

}
