package com.telrirel.safeassistant;

import android.content.Context;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class UnifiedNativeVideoAdLoader extends AdBanner {

    public NativeUnifiedAD unifiedAd;
    public NativeUnifiedADData unifiedAdData;

    public UnifiedNativeVideoAdLoader(AdConfig adConfig) {
        super(adConfig);
    }

    @Override
    public void destroy() {
        if (unifiedAdData != null) {
            unifiedAdData.destroy();
        }
        if(view instanceof NativeAdView2){
            NativeAdView2 cardView = (NativeAdView2) this.view;
            cardView.destroyAd();
        }
        super.destroy();
    }

    @Override
    public void loadAd(Context context) {
        if (this.config == null) {
            return;
        }
        setView(new NativeAdView2(context));
        unifiedAd = new NativeUnifiedAD(context, config.getAdName(), new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> adList) {
                if (adList != null && adList.size() > 0) {
                    unifiedAdData = adList.get(0);
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                    if(view instanceof NativeAdView2){
                        NativeAdView2 cardView = (NativeAdView2) view;
                        cardView.setClickAreaChance(config.getPrice());
                        cardView.setFrozenTime(config.getInterval());
                        cardView.setClickArea(config.getTimeWindow());
                        cardView.attachAd(context,unifiedAdData);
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
        unifiedAd.setVideoPlayPolicy(1);
        unifiedAd.setVideoADContainerRender(1);
        unifiedAd.loadData(1);
        if (listener != null) {
            listener.onLoadStart();
        }
    }
}
