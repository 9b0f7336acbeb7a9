/*
 * Loads and shows one interstitial ad through the TTMediationAdSdk and reports each stage to the
 * inherited listener. loadAd needs a live Activity. Otherwise it stores this object in
 * AdCacheManager under the config's unique key and launches TransparentActivity with that key.
 * When the load callback arrives before the ad is ready, isReady is polled every 500 ms, at most
 * three times. showInterstitial shows the ad directly only after setActivity has supplied an
 * Activity; without one it caches itself and launches TransparentActivity the same way.
 */
package com.telrirel.safeassistant;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.interstitial.TTInterstitialAd;
import com.bytedance.msdk.api.interstitial.TTInterstitialAdListener;
import com.bytedance.msdk.api.interstitial.TTInterstitialAdLoadCallback;

/**
 * 插屏广告管理类
 */
public class InterstitialAdManager extends AdPresenter {

    public TTInterstitialAd interstitialAd;

    /**
     * Set only through setActivity and cleared by release. showInterstitial uses it to choose
     * between showing the ad now and redirecting through TransparentActivity.
     */
    public Activity activity;

    //重试次数
    public int retryCount = 0;
    //最大重试次数
    private static final int MAX_RETRY = 3;
    //重试间隔（单位毫秒）
    private static final int RETRY_DELAY_MS = 500;

    public InterstitialAdManager(AdConfig adConfig) {
        super(adConfig);
    }

    @Override
    public void execute() {
        showInterstitial();
    }


    @Override
    public void loadAd(final Context context) {
        if (this.adConfig == null) {
            return;
        }

        // A null context also fails this instanceof check. Both null and non-Activity contexts
        // skip loading here and are handed off without any listener callback.
        if (!(context instanceof Activity)) {
            //当前Context并非Activity，缓存当前广告并交由重加载流程处理
            AdCacheManager.getInstance().putEntry(this.adConfig.getUniqueKey(), this);
            TransparentActivity.launch(SdkInitializer2.appContext,
                    this.adConfig.getUniqueKey());
            return;
        }

        //对Sdk初始化进行校验
        if (!TTMediationAdSdk.configLoadSuccess()) {
            // If the mediation config has not loaded, the load fails at once so the caller can
            // try the next config.
            if (listener != null) {
                listener.onAdError(-1);
            }
            return;
        }

        //透过context拿到对应的Activity
        Activity curActivity = (Activity) context;

        if (curActivity.isFinishing()) {
            //Activity正在结束，缓存当前广告并进行重加载
            AdCacheManager.getInstance().putEntry(this.adConfig.getUniqueKey(), this);
            TransparentActivity.launch(SdkInitializer2.appContext,
                    this.adConfig.getUniqueKey());
            return;
        }
        // 创建插屏广告
        interstitialAd = new TTInterstitialAd(curActivity, this.adConfig.getAdId());

        // The video option is taken from VideoOptionUtil, so every interstitial load shares the
        // same video settings.
        TTVideoOption ttVideoOption = VideoOptionUtil.getVideoOption();

        //广告加载时的参数设置
        AdSlot adSlot = new AdSlot.Builder()
                .setAdStyleType(1) //设置广告类型
                .setTTVideoOption(ttVideoOption)  //设置视频选项
                .setImageAdSize(300, 450) // 设置图片广告的大小
                .build();

        // 重置重试次数
        retryCount = 0;
        interstitialAd.loadAd(adSlot, new TTInterstitialAdLoadCallback() {
            @Override
            public void onInterstitialLoad() {
                // 插屏广告加载完成回调
                if (interstitialAd.isReady()) {
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                } else {
                    // The load was reported but the ad is not ready yet. retryLoadAd polls isReady
                    // again instead of issuing a new load request.
                    retryLoadAd();
                }
            }

            @Override
            public void onInterstitialLoadFail(AdError adError) {
                // 广告加载失败回调
                if (listener != null) {
                    listener.onAdError(adError.code);
                }
                // A failed load destroys the SDK ad and clears the activity, so showing afterwards
                // needs a new loadAd.
                release();
            }
        });
        // onLoadStart fires only on this path. The early returns above report either nothing or
        // only onAdError(-1).
        if (listener != null) {
            listener.onLoadStart();
        }
    }

    @Override
    public void release() {
        // The base release runs first. The SDK ad is then destroyed and nulled, so a repeated
        // release skips the destroy.
        super.release();

        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        activity = null;
    }

    /**
     * 展示插屏广告
     */
    public void showInterstitial() {
        // activity stays null until setActivity is called, and becomes null again after release.
        if (activity == null) {
            //需要跳转并由跳转页进行插屏广告的展示操作
            if (AdCacheManager.getInstance().getEntry(this.adConfig.getUniqueKey()) != this) {
                //缓存中的广告与当前广告不一致，重新进行缓存
                AdCacheManager.getInstance().putEntry(this.adConfig.getUniqueKey(), this);
            }
            TransparentActivity.launch(
                    SdkInitializer2.appContext,
                    this.adConfig.getUniqueKey());
        } else if (interstitialAd != null) {
            // The display listener is attached just before showAd, so this show forwards click,
            // close and show events to the current listener. If an activity is set but the ad is
            // null, for example after release, the call does nothing.
            interstitialAd.setTTAdInterstitialListener(new TTInterstitialAdListener() {
                @Override
                public void onInterstitialAdClick() {
                    if (listener != null) {
                        listener.onAdClick();
                    }
                }

                @Override
                public void onInterstitialClosed() {
                    if (listener != null) {
                        listener.onAdClose();
                    }
                    // Closing the ad also posts an UnusedAdHelper event on EventBus2 for any
                    // subscribers.
                    EventBus2.getInstance().post(new UnusedAdHelper());
                }

                @Override
                public void onInterstitialShow() {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                    // Once the ad is shown, OverlayManager is asked to show an overlay using this
                    // config's rank.
                    OverlayManager.getInstance().showOverlay(adConfig.getRank());
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLeftApplication() {

                }
            });
            interstitialAd.showAd(activity);
        }
    }

    /**
     * Call this with a live Activity before execute for the ad to show in place. Without it,
     * showInterstitial redirects through TransparentActivity.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Example: loadAd resets the count to 0. An unready load raises it to 1 and schedules a check
     * 500 ms later. Unready checks raise it to 2 and then 3, each scheduling another check. The
     * next call makes it 4, which exceeds MAX_RETRY, so it reports -99. That gives at most three
     * delayed checks, about 1.5 s, before giving up.
     */
    public final void retryLoadAd() {
        retryCount++;
        if (retryCount > MAX_RETRY) {
            if (listener != null) {
                listener.onAdError(-99); // -99 自定义错误码，表示重试失败
            }
            return;
        }

        MainThreadHandler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd.isReady()) {
                    // 插屏准备好时回调
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                } else {
                    retryLoadAd();
                }
            }
        }, RETRY_DELAY_MS);
    }
}
