/*
 * Loads a full-screen video ad through the bytedance open ad SDK and plays it later in the
 * Activity it was loaded with. loadAd keeps the Activity and builds an AdSlot sized to the screen
 * in dp. On success it stores the TTFullScreenVideoAd and attaches the interaction listener, and
 * execute calls showAd, which plays the stored ad once and then clears it. When the context is not
 * an Activity, or the Activity is finishing, the loader stores itself in AdCacheManager under the
 * config's unique key and launches TransparentActivity with that key instead of loading. Both a
 * load error and the ad's close end in release.
 */
package com.telrirel.safeassistant;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class TtFullScreenVideoLoader extends AdPresenter {
    /**
     * This is set in loadAd and used by showAd, and it is null again after release.
     */
    public Activity activity;
    /**
     * This is non-null only between a successful load and showAd or release, so each loaded ad
     * plays at most once.
     */
    public TTFullScreenVideoAd fullScreenVideoAd;

    public TtFullScreenVideoLoader(AdConfig adConfig) {
        super(adConfig);
    }

    @Override
    public void execute() {
        showAd();
    }

    @Override
    public void release() {
        // Clearing both fields makes any later showAd a no-op until a new load succeeds.
        this.activity = null;
        this.fullScreenVideoAd = null;
        super.release();
    }

    @Override
    public void loadAd(Context context) {
        if (this.adConfig != null) {
            if (context instanceof Activity) {
                // The Activity is stored before the finishing check, so a finishing Activity also
                // stays referenced until release.
                this.activity = (Activity) context;
                if (this.activity.isFinishing()) {
                    // A finishing Activity cannot host the ad. No request is sent and the listener
                    // hears nothing; the cached loader is picked up again through the key passed
                    // to TransparentActivity.
                    AdCacheManager.getInstance().putEntry(this.adConfig.getUniqueKey(), this);
                    TransparentActivity.launch(SdkInitializer2.appContext, this.adConfig.getUniqueKey());
                    return;
                }
                // Screen size is read in px and falls back to 1080 by 1920 when the utility
                // reports zero or less, then converted to dp for the accepted size.
                int scrw = ScreenUtil.getScreenWidth();
                int scrh = ScreenUtil.getScreenHeight();
                if (scrw <= 0) {
                    scrw = 1080;
                }
                if (scrh <= 0) {
                    scrh = 1920;
                }
                // The request asks for a vertical ad that supports deep links, using the config's
                // ad name as the code id.
                TTAdSdk.getAdManager().createAdNative(context).loadFullScreenVideoAd(new AdSlot.Builder().setExpressViewAcceptedSize(ScreenUtil.pxToDp(scrw), ScreenUtil.pxToDp(scrh)).setCodeId(this.adConfig.getAdName()).setSupportDeepLink(true).setOrientation(TTAdConstant.VERTICAL).build(), new TTAdNative.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int statusCode, String statusMessage) {
                        if (TtFullScreenVideoLoader.this.listener != null) {
                            TtFullScreenVideoLoader.this.listener.onAdError(statusCode);
                        }
                        // Releasing after an error clears the Activity, so a later execute does
                        // nothing.
                        TtFullScreenVideoLoader.this.release();
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd fullScreenVideoAd) {
                        // A newly loaded ad replaces any earlier reference without destroying it.
                        TtFullScreenVideoLoader.this.fullScreenVideoAd = fullScreenVideoAd;
                        TtFullScreenVideoLoader.this.fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                if (TtFullScreenVideoLoader.this.listener != null) {
                                    TtFullScreenVideoLoader.this.listener.onAdShow();
                                }
                                // After the show is forwarded, the overlay is raised with the
                                // config's rank.
                                OverlayManager.getInstance().showOverlay(TtFullScreenVideoLoader.this.adConfig.getRank());
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                if (TtFullScreenVideoLoader.this.listener != null) {
                                    TtFullScreenVideoLoader.this.listener.onAdClick();
                                }
                            }

                            @Override
                            public void onAdClose() {
                                if (TtFullScreenVideoLoader.this.listener != null) {
                                    TtFullScreenVideoLoader.this.listener.onAdClose();
                                }
                                // On close, an event is posted and the loader is released, so this
                                // instance shows nothing more until loadAd runs again.
                                EventBus2.getInstance().post(new UnusedPlaceholder());
                                TtFullScreenVideoLoader.this.release();
                            }

                            @Override
                            public void onVideoComplete() {
                            }

                            @Override
                            public void onSkippedVideo() {
                            }
                        });
                        if (TtFullScreenVideoLoader.this.listener != null) {
                            TtFullScreenVideoLoader.this.listener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onFullScreenVideoCached() {
                    }
                });
                if (this.listener != null) {
                    this.listener.onLoadStart();
                    return;
                }
                return;
            }
            // Without an Activity context, cache this loader and hand over to the retry path
            AdCacheManager.getInstance().putEntry(this.adConfig.getUniqueKey(), this);
            TransparentActivity.launch(SdkInitializer2.appContext, this.adConfig.getUniqueKey());
        }
    }

    public void showAd() {
        // The ad plays only when it is loaded and the Activity is present and not finishing.
        // Otherwise the call does nothing and reports nothing.
        if (this.fullScreenVideoAd != null && this.activity != null && !this.activity.isFinishing()) {
            // The transition animations are set before the show call opens the ad.
            this.activity.overridePendingTransition(AnimIds.enterAnim, AnimIds.exitAnim);
            this.fullScreenVideoAd.showFullScreenVideoAd(this.activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            // Clearing the field right after starting playback stops repeated execute calls from
            // replaying the same ad.
            this.fullScreenVideoAd = null;
        }
    }
}
