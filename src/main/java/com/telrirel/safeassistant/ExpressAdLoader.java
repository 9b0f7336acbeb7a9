package com.telrirel.safeassistant;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class ExpressAdLoader extends NodeGroup {
    public ExpressAdLoader(AdConfig adConfig) {
        super(adConfig);
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void loadAd(Context context) {
        if (this.adConfig == null) {
            return;
        }
        // Express ads need an Activity context; report -100 otherwise
        if (!(context instanceof Activity)) {
            if (listener != null) {
                listener.onAdError(-100);
            }
            return;
        }
        NativeExpressAD expressAd = new NativeExpressAD(context, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                adConfig.getAdName(), new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                if (adList.size() > 0) {
                    List<NativeAdHolder> holders = new ArrayList<>();
                    for (int i = 0; i < adList.size(); i++) {
                        final NativeExpressADView adView = adList.get(i);
                        holders.add(new NativeAdHolder(1, adView));
                    }
                    addItems(holders);
                }
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
                if (listener != null) {
                    listener.onAdClose();
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView adView) {
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView adView) {
            }

            @Override
            public void onNoAD(AdError adError) {
                if (listener != null) {
                    listener.onAdError(adError.getErrorCode());
                }
            }
        });
        expressAd.setVideoOption(buildVideoOption());
        expressAd.setVideoPlayPolicy(1);
        // Request 5 ads when no positive count is configured
        expressAd.loadAD((adConfig.getShowCount() <= 0 ? 5 : adConfig.getShowCount()));
        if (listener != null) {
            listener.onLoadStart();
        }
    }

    public final VideoOption buildVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(1);
        builder.setAutoPlayMuted(true);
        builder.setDetailPageMuted(false);
        return builder.build();
    }
}
