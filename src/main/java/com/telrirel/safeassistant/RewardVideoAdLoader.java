/*
 * Loads a rewarded video through the TTAdSdk ad SDK and passes its events on to the shared
 * listener. loadAd requires an Activity context, keeps it in activity, sends the request and then
 * reports onLoadStart; the result comes later through callbacks. On success the ad is kept in
 * rewardAd and an interaction listener is attached before onAdLoaded fires, and a load error
 * reports its code and releases the task.
 */
package com.telrirel.safeassistant;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class RewardVideoAdLoader extends AbstractGuideTask {

    public TTRewardVideoAd rewardAd;
    public Activity activity;

    public RewardVideoAdLoader(AdConfig adConfig) {
        super(adConfig);
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void loadAd(Context context) {
        // A null config returns with no callback at all, while a non-Activity context is reported
        // with the code -100.
        if (adConfig == null) {
            return;
        }
        if(!(context instanceof Activity)){
            if(listener != null){
                listener.onAdError(-100);
            }
            return;
        }
        activity = (Activity) context;
        int sw = ScreenUtil.getScreenWidth();
        int sh = ScreenUtil.getScreenHeight();
        // If the screen size comes back as zero or less it falls back to 1080 by 1920 pixels
        // before the dp conversion.
        if(sw <= 0) sw = 1080;
        if(sh <= 0) sh = 1920;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adConfig.getAdName())
                .setSupportDeepLink(true)
                .setRewardName("微信抢红包助手")
                .setRewardAmount(1)
                .setExpressViewAcceptedSize(ScreenUtil.pxToDp(sw), ScreenUtil.pxToDp(sh))
                .setUserID(DeviceInfo.getDeviceId())
                .setMediaExtra("media_extra")
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // The ad is stored and its interaction listener attached before onAdLoaded, so a
                // caller that shows it right after that callback already has events wired.
                rewardAd = ttRewardVideoAd;

                rewardAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        if(listener != null){
                            listener.onAdShow();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if(listener != null){
                            listener.onAdClick();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        if(listener != null){
                            listener.onAdClose();
                        }
                    }

                    @Override
                    public void onVideoComplete () {
                    }

                    @Override
                    public void onVideoError() {
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,int code, String msg) {
                        // The reward is passed on only when the SDK verifies it; the amount, name,
                        // code and message are ignored.
                        if(rewardVerify){
                            if(listener != null){
                                listener.onReward();
                            }
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });

                if(listener != null){
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onError(int i, String s) {
                if(listener != null){
                    listener.onAdError(i);
                }
                // Only the error path releases here; a loaded ad stays held until release is
                // called elsewhere.
                release();
            }

            @Override
            public void onRewardVideoCached() {
            }
        });
        // onLoadStart is sent after loadRewardVideoAd returns, so a callback the SDK delivers
        // synchronously would reach the listener before onLoadStart.
        if(listener != null){
            listener.onLoadStart();
        }
    }


}
