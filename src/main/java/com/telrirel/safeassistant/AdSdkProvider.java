/*
 * Ad factory that lazily starts TTAdSdk before building banner, interstitial, native, splash,
 * reward-video, full-screen and draw-feed objects from an AdConfig. Each create method checks the
 * initialized flag and, if it is not set, initializes with SdkInitializer2.appContext. That
 * context must therefore be set before the first create call.
 */
package com.telrirel.safeassistant;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class AdSdkProvider extends AdFactory {

    /**
     * Read without a lock in the create methods. initialize checks it again under the instance
     * lock, so concurrent first calls run TTAdSdk.init only once.
     */
    public boolean initialized = false;

    @Override
    public AdBanner createBanner(final AdConfig config) {
        if (!initialized) {
            initialize(SdkInitializer2.appContext);
        }
        return new BannerAdView(config);
    }

    @Override
    public synchronized void initialize(Context context) {
        if (initialized) {
            return;
        }
        // The SDK config combines AppInfoHolder.appId with display, notification, lock-screen,
        // download-network and multi-process options.
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(AppInfoHolder.appId)
                .useTextureView(true)
                .appName(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString())
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .directDownloadNetworkType(4)
                .supportMultiProcess(true)
                .build();
        TTAdSdk.init(context, config);
        initialized = true;
    }

    @Override
    public AbstractBaseItem createInterstitial(final AdConfig config) {
        if (!initialized) {
            initialize(SdkInitializer2.appContext);
        }
        return null;
    }

    @Override
    public NodeGroup createNative(final AdConfig config) {
        if (!initialized) {
            initialize(SdkInitializer2.appContext);
        }
        return new TtNativeExpressLoader(config);
    }

    @Override
    public AbstractTask createSplash(final AdConfig config) {
        if (!initialized) {
            initialize(SdkInitializer2.appContext);
        }
        return new TtInteractionExpressLoader(config);
    }

    @Override
    public AbstractGuideTask createRewardVideo(AdConfig config) {
        if (!initialized) {
            initialize(SdkInitializer2.appContext);
        }
        return new RewardVideoAdLoader(config);
    }

    @Override
    public AbstractTask createFullScreen(AdConfig config) {
        if (!initialized) {
            initialize(SdkInitializer2.appContext);
        }
        return new TtFullScreenVideoLoader(config);
    }

    /**
     * Draw-feed requests are built with SplashAdLoader, so that class must be an
     * AbstractViewAttacher.
     */
    @Override
    public AbstractViewAttacher createDrawFeed(final AdConfig config) {
        if (!initialized) {
            initialize(SdkInitializer2.appContext);
        }
        return new SplashAdLoader(config);
    }
}
