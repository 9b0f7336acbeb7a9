/*
 * Ad factory for the Baidu SDK. initialize sets up the SDK once with AppInfoHolder.appId, turns on
 * its device ID, app list, location and storage permission settings, and allows landing pages over
 * the lock screen. Every creator except createSplash first initializes lazily with
 * SdkInitializer2.appContext. The splash, interstitial, native and reward-video creators return
 * null. The full-screen, banner and draw-feed creators return new objects built from the given
 * AdConfig.
 */
package com.telrirel.safeassistant;

import android.content.Context;

import com.baidu.mobads.sdk.api.AppActivity;
import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;

public class BaiduAdProvider extends AdFactory {
    /**
     * The create methods read this flag without the lock. initialize checks it again inside its
     * synchronized body, so when two calls race, the second one returns early.
     */
    public boolean initialized = false;

    @Override
    public synchronized void initialize(Context context) {
        if (initialized) {
            return;
        }
        // 初始化百度sdk
        BDAdConfig bdAdConfig = new BDAdConfig.Builder()
                .setAppsid(AppInfoHolder.appId)
                .build(context);
        bdAdConfig.init();

        MobadsPermissionSettings.setPermissionReadDeviceID(true);       // 允许读取设备ID

        MobadsPermissionSettings.setPermissionAppList(true); // 允许SDK获取APPList

        MobadsPermissionSettings.setPermissionLocation(true);           // 允许读取位置信息

        MobadsPermissionSettings.setPermissionStorage(true);             // 允许获取存储权限

        AppActivity.canLpShowWhenLocked(true);  // 允许落地页在锁屏时展示

        // Set only after every SDK call above has returned. If any of them throws, the flag stays
        // false and the next create call runs initialization again.
        initialized = true;
    }

    @Override
    public AbstractTask createSplash(AdConfig adConfig) {
        return null;
    }

    @Override
    public AbstractBaseItem createInterstitial(AdConfig adConfig) {
        if (!initialized) {
            initialize(SdkInitializer2.appContext);
        }
        return null;
    }

    @Override
    public NodeGroup createNative(AdConfig adConfig) {
        if (!initialized) {
            initialize(SdkInitializer2.appContext);
        }
        return null;
    }

    @Override
    public AbstractGuideTask createRewardVideo(AdConfig adConfig) {
        if (!initialized) {
            initialize(SdkInitializer2.appContext);
        }
        return null;
    }

    @Override
    public AbstractTask createFullScreen(AdConfig adConfig) {
        if (!initialized) {
            initialize(SdkInitializer2.appContext);
        }
        return new InterstitialAdHolder(adConfig);
    }

    @Override
    public AdBanner createBanner(AdConfig adConfig) {
        if (!initialized) {
            initialize(SdkInitializer2.appContext);
        }
        return new BaiduBannerAdapter(adConfig);
    }

    @Override
    public AbstractViewAttacher createDrawFeed(AdConfig adConfig) {
        if (!initialized) {
            initialize(SdkInitializer2.appContext);
        }
        return new SplashAdHolder(adConfig);
    }
}
