package com.telrirel.safeassistant;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdListener;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdLoadCallback;

public class FullVideoAdWrapper extends AdPresenter {
    public TTFullVideoAd fullVideoAd;
    public Activity hostActivity;

    public FullVideoAdWrapper(AdConfig config) {
        super(config);
    }

    @Override
    public void execute() {
        showFullVideo();
    }

    @Override
    public void release() {
        hostActivity = null;
        fullVideoAd = null;
        super.release();
    }

    @Override
    public void loadAd(Context context) {
        if (adConfig == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            AdCacheManager.getInstance().putEntry(adConfig.getUniqueKey(), this);
            TransparentActivity.launch(SdkInitializer2.appContext, adConfig.getUniqueKey());
            return;
        }
        if (!TTMediationAdSdk.configLoadSuccess()) {
            if (listener != null) {
                listener.onAdError(-1);
            }
            return;
        }
        hostActivity = (Activity) context;
        if (hostActivity.isFinishing()) {
            AdCacheManager.getInstance().putEntry(adConfig.getUniqueKey(), this);
            TransparentActivity.launch(SdkInitializer2.appContext, adConfig.getUniqueKey());
            return;
        }
        fullVideoAd = new TTFullVideoAd(hostActivity, adConfig.getAdName());
        TTVideoOption videoOption = VideoOptionUtil.getVideoOption();
        AdSlot adSlot = new AdSlot.Builder()
                .setTTVideoOption(videoOption)
                .setUserID(DeviceInfo.getDeviceId())
                .setMediaExtra("media_extra")
                .setOrientation(1)
                .build();
        fullVideoAd.loadFullAd(adSlot, new TTFullVideoAdLoadCallback() {
            @Override
            public void onFullVideoLoadFail(AdError adError) {
                if (listener != null) {
                    listener.onAdError(adError.code);
                }
                release();
            }

            @Override
            public void onFullVideoAdLoad() {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onFullVideoCached() {
            }
        });
        if (listener != null) {
            listener.onLoadStart();
        }
    }

    public void showFullVideo() {
        if (fullVideoAd == null || hostActivity == null || hostActivity.isFinishing()) {
            return;
        }
        hostActivity.overridePendingTransition(AnimIds.enterAnim, AnimIds.exitAnim);
        fullVideoAd.showFullAd(hostActivity, new TTFullVideoAdListener() {
            @Override
            public void onFullVideoAdShow() {
                if (listener != null) {
                    listener.onAdShow();
                }
                OverlayManager.getInstance().showOverlay(adConfig.getRank());
            }

            @Override
            public void onFullVideoAdClick() {
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onFullVideoAdClosed() {
                if (listener != null) {
                    listener.onAdClose();
                }
                EventBus2.getInstance().post(new UnusedPlaceholder());
                release();
            }

            @Override
            public void onVideoError() {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onSkippedVideo() {
            }
        });
        fullVideoAd = null;
    }
}
