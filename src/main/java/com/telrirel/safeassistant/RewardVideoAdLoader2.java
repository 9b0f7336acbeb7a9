/*
 * Loads a rewarded video through the RewardVideoAD class of the com.qq.e SDK and maps its
 * callbacks onto the AdListener. Load, show, reward, click, close and error events are forwarded,
 * while caching, exposure and completion are ignored. Closing and errors also call release once
 * the listener has been told.
 */
package com.telrirel.safeassistant;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class RewardVideoAdLoader2 extends AbstractGuideTask {

    public RewardVideoAdLoader2(AdConfig options) {
        super(options);
    }

    @Override
    public void loadAd(Context context) {
        if (adConfig == null) return;
        // Uses the same -100 code that the banner loader reports for a non-Activity context.
        if (!(context instanceof Activity)) {
            if (listener != null) {
                listener.onAdError(-100);
            }
            return;
        }
        Activity activity = (Activity) context;
        RewardVideoAD rewardVideoAD = new RewardVideoAD(context, adConfig.getAdName(), new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADShow() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onADExpose() {
            }

            @Override
            public void onReward(Map<String, Object> map) {
                if (listener != null) {
                    listener.onReward();
                }
            }

            @Override
            public void onADClick() {
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onVideoComplete() {
            }

            // The listener hears the close before release runs.
            @Override
            public void onADClose() {
                if (listener != null) {
                    listener.onAdClose();
                }
                release();
            }

            @Override
            public void onError(AdError adError) {
                // The SDK error code is passed on unchanged as the listener's int code.
                if (listener != null) {
                    listener.onAdError(adError.getErrorCode());
                }
                release();
            }
        }, true);
        rewardVideoAD.loadAD();
        // This is reported after loadAD is called, not when loading finishes.
        if (listener != null) {
            listener.onLoadStart();
        }
    }

    @Override
    public void release() {
        super.release();
    }
}
