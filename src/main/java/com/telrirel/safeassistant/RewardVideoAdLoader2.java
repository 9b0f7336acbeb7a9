package com.telrirel.safeassistant;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * Loads a reward video ad and forwards its callbacks to adListener. It needs an Activity context.
 */
public class RewardVideoAdLoader2 extends AbstractGuideTask {

    public RewardVideoAdLoader2(AdConfig options) {
        super(options);
    }

    @Override
    public void loadAd(Context context) {
        if (config == null) return;
        // A non-Activity context is reported as error -100 and nothing is loaded.
        if (!(context instanceof Activity)) {
            if (adListener != null) {
                adListener.onAdError(-100);
            }
            return;
        }
        Activity activity = (Activity) context;
        RewardVideoAD rewardVideoAD = new RewardVideoAD(context, config.getAdName(), new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADShow() {
                if (adListener != null) {
                    adListener.onAdShow();
                }
            }

            @Override
            public void onADExpose() {
            }

            @Override
            public void onReward(Map<String, Object> map) {
                if (adListener != null) {
                    adListener.onReward();
                }
            }

            @Override
            public void onADClick() {
                if (adListener != null) {
                    adListener.onAdClick();
                }
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onADClose() {
                if (adListener != null) {
                    adListener.onAdClose();
                }
                // State is reset after both close and error, so the loader can be used for another
                // load.
                resetState();
            }

            @Override
            public void onError(AdError adError) {
                if (adListener != null) {
                    adListener.onAdError(adError.getErrorCode());
                }
                resetState();
            }
        }, true);
        rewardVideoAD.loadAD();
        // onLoadStart fires only after loadAD() has been called.
        if (adListener != null) {
            adListener.onLoadStart();
        }
    }

    @Override
    public void resetState() {
        super.resetState();
    }
}
