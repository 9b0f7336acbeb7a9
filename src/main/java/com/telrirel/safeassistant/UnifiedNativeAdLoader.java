package com.telrirel.safeassistant;

import android.content.Context;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class UnifiedNativeAdLoader extends InterstitialAd2 {

    public NativeUnifiedADData unifiedAdData;

    public UnifiedNativeAdLoader(AdConfig adConfig) {
        super(adConfig);
    }

    @Override
    public void release() {
        if (unifiedAdData != null) {
            unifiedAdData.destroy();
        }
        if (view instanceof NativeAdCardView) {
            NativeAdCardView cardView = (NativeAdCardView) this.view;
            cardView.destroyAd();
        }
        super.release();
    }

    @Override
    public void loadAd(Context context) {
        if (this.adConfig == null) {
            return;
        }
        setView(new NativeAdCardView(context));
        NativeUnifiedAD mAdManager = new NativeUnifiedAD(context, adConfig.getAdName(), new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> adList) {
                if (adList != null && adList.size() > 0) {
                    unifiedAdData = adList.get(0);
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                    if (view instanceof NativeAdCardView) {
                        NativeAdCardView cardView = (NativeAdCardView) view;
                        cardView.setClickAreaChance(adConfig.getPrice());
                        cardView.setFrozenTime(adConfig.getInterval());
                        cardView.setClickArea(adConfig.getTimeWindow());
                        cardView.attachAd(context, unifiedAdData);
                        cardView.canClose();
                    }
                    unifiedAdData.setNativeAdEventListener(new NativeADEventListener() {
                        @Override
                        public void onADExposed() {
                        }

                        @Override
                        public void onADClicked() {
                            if (listener != null) {
                                listener.onAdClick();
                            }
                        }

                        @Override
                        public void onADError(AdError error) {
                        }

                        @Override
                        public void onADStatusChanged() {
                        }
                    });
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                if (listener != null) {
                    listener.onAdError(adError.getErrorCode());
                }
            }
        });
        mAdManager.setVideoPlayPolicy(1);
        mAdManager.setVideoADContainerRender(1);
        mAdManager.loadData(1);
        if (listener != null) {
            listener.onLoadStart();
        }
    }
}
