/*
 * Loads and shows a full-screen interstitial ad for the ad slot named in the config, and reports
 * each stage to the inherited listener. A caller runs loadAd with an Activity first, waits for
 * onAdLoaded, then calls execute to display it. The SDK callback forwards receive, open, click,
 * close and failure events. Opening also raises an overlay at the config's rank. Failure and close
 * both release the ad, so a released controller must be loaded again before it can show anything.
 */
package com.telrirel.safeassistant;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

public class InterstitialAdController extends AdPresenter {

    /**
     * Set only by loadAd and held until release, because showing the ad needs this same Activity.
     */
    public Activity activity;

    public InterstitialAdController(AdConfig config) {
        super(config);
    }

    public UnifiedInterstitialAD interstitialAd;

    @Override
    public void execute() {
        showAd();
    }

    @Override
    public void release() {
        // Both fields are cleared so a later showAd call does nothing instead of touching a
        // destroyed ad or a stale Activity.
        activity = null;
        if (interstitialAd != null) {
            interstitialAd.close();
            interstitialAd.destroy();
        }
        interstitialAd = null;
        super.release();
    }

    @Override
    public void loadAd(Context context) {
        if (adConfig == null) {
            return;
        }
        // The SDK ad is built on an Activity, so any other Context fails at once with code -100
        // and nothing is loaded.
        if (!(context instanceof Activity)) {
            if (listener != null) {
                listener.onAdError(-100);
            }
            return;
        }
        activity = (Activity) context;

        interstitialAd = new UnifiedInterstitialAD(activity, adConfig.getAdName(), new UnifiedInterstitialADListener() {

            @Override
            public void onADReceive() {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onNoAD(AdError adError) {
                if (listener != null) {
                    listener.onAdError(adError.getErrorCode());
                }
                // After a failed load the ad is destroyed, and showAd becomes a no-op until loadAd
                // runs again.
                release();
            }

            @Override
            public void onADOpened() {
                if (listener != null) {
                    listener.onAdShow();
                }
                OverlayManager.getInstance().showOverlay(adConfig.getRank());
            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClicked() {
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                if (listener != null) {
                    listener.onAdClose();
                }
                EventBus2.getInstance().post(new UnusedPlaceholder());
                // Release is the last step, after the listener and the event post have run.
                release();
            }
        });

        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .build();
        // Video in the interstitial starts muted; this option must be set before loadFullScreenAD
        // is called.
        interstitialAd.setVideoOption(videoOption);
        interstitialAd.loadFullScreenAD();
        // This fires after the load request has been made, so onAdLoaded or onAdError arrives
        // later through the SDK callback.
        if (listener != null) {
            listener.onLoadStart();
        }
    }

    public void showAd() {
        // Showing is skipped when no ad is loaded, after release, or while the Activity is
        // finishing.
        if (interstitialAd != null && activity != null && !activity.isFinishing()) {
            activity.overridePendingTransition(AnimIds.enterAnim, AnimIds.exitAnim);
            interstitialAd.showFullScreenAD(activity);
        }
    }
}
