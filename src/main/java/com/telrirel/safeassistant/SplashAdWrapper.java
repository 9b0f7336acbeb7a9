package com.telrirel.safeassistant;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.splash.TTSplashAd;
import com.bytedance.msdk.api.splash.TTSplashAdListener;
import com.bytedance.msdk.api.splash.TTSplashAdLoadCallback;

public class SplashAdWrapper extends AbstractViewAttacher {
    public TTSplashAd splashAd;

    public SplashAdWrapper(AdConfig config) {
        super(config);
    }

    @Override
    public void release() {
        if (splashAd != null) {
            splashAd.destroy();
        }
        super.release();
    }

    @Override
    public void loadAd(Context context) {
        if (adConfig == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            if (listener != null) {
                listener.onAdError(-100);
            }
            return;
        }
        splashAd = new TTSplashAd((Activity) context, adConfig.getAdName());
        splashAd.setTTAdSplashListener(new TTSplashAdListener() {
            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdDismiss() {
                if (listener != null) {
                    listener.onAdClose();
                }
            }

            @Override
            public void onAdSkip() {
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
        AdSlot adSlot = new AdSlot.Builder().setImageAdSize(1080, 1920).build();
        splashAd.loadAd(adSlot, null, new TTSplashAdLoadCallback() {
            @Override
            public void onAdLoadTimeout() {
                if (listener != null) {
                    listener.onAdError(-99);
                }
            }

            @Override
            public void onSplashAdLoadSuccess() {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onSplashAdLoadFail(AdError adError) {
                if (listener != null) {
                    listener.onAdError(adError.code);
                }
            }
        }, 5000);
        if (listener != null) {
            listener.onLoadStart();
        }
    }

    @Override
    public void attachTo(ViewGroup parent) {
        if (splashAd == null || parent == null) {
            return;
        }
        if (parent.getChildCount() > 0) {
            parent.removeAllViews();
        }
        splashAd.showAd(parent);
        if (listener != null) {
            listener.onAdShow();
        }
    }
}
