/*
 * Loads and shows a full-screen interstitial for an Activity, relaying SDK events to the inherited
 * listener. loadAd keeps the Activity, creates the ad with the config's ad name, starts loading
 * and schedules message 0 five seconds later. If neither onAdReady nor onAdFailed removes that
 * message first, the handler asks the ad to load again. execute shows the ad, and dismissal or
 * failure ends in release, which drops the ad and Activity and clears pending messages.
 */
package com.telrirel.safeassistant;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.mobads.sdk.api.InterstitialAd;
import com.baidu.mobads.sdk.api.InterstitialAdListener;

public class InterstitialAdHolder extends AdPresenter {
    public InterstitialAd interstitialAd;
    public Activity activity;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this holder, so
     * construction needs a Looper thread; it never reschedules, giving at most one retry per
     * loadAd.
     */
    public Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (interstitialAd != null) {
                interstitialAd.loadAd();
            }
        }
    };

    public InterstitialAdHolder(AdConfig adConfig) {
        super(adConfig);
    }

    @Override
    public void execute() {
        showAd();
    }

    @Override
    public void release() {
        this.interstitialAd = null;
        this.activity = null;
        this.timeoutHandler.removeCallbacksAndMessages(null);
        super.release();
    }

    @Override
    public void loadAd(Context context) {
        if (null == this.adConfig) {
            return;
        }
        if (!(context instanceof Activity)) {
            if (null != this.listener) {
                this.listener.onAdError(-100);
            }
            return;
        }
        this.activity = (Activity) context;
        this.interstitialAd = new InterstitialAd(context, this.adConfig.getAdName());
        this.interstitialAd.setListener(new InterstitialAdListener() {
            @Override
            public void onAdReady() {
                timeoutHandler.removeMessages(0);
                if (null != listener) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onAdPresent() {
                if (null != listener) {
                    listener.onAdShow();
                }
                OverlayManager.getInstance().showOverlay(adConfig.getRank());
            }

            @Override
            public void onAdClick(InterstitialAd arg0) {
                if (null != listener) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdDismissed() {
                if (null != listener) {
                    listener.onAdClose();
                }
                // An UnusedPlaceholder event goes out on EventBus2 after the close callback and
                // before release, so its subscribers learn of the dismissal.
                EventBus2.getInstance().post(new UnusedPlaceholder());
                release();
            }

            @Override
            public void onAdFailed(String arg0) {
                timeoutHandler.removeMessages(0);
                if (null != listener) {
                    listener.onAdError(-1);
                }
                release();
            }
        });
        this.interstitialAd.loadAd();
        this.timeoutHandler.sendEmptyMessageDelayed(0, 5000);
        if (null != this.listener) {
            this.listener.onLoadStart();
        }
    }

    public void showAd() {
        // Does nothing once release has cleared the fields or the Activity is finishing;
        // transition animations are set just before showing.
        if (null != this.interstitialAd && null != this.activity && !this.activity.isFinishing()) {
            this.activity.overridePendingTransition(AnimIds.enterAnim, AnimIds.exitAnim);
            this.interstitialAd.showAd(this.activity);
        }
    }
}
