/*
 * Loads a single banner express ad through TTAdSdk, sized from the config, then renders it and
 * swaps the rendered view in through the base class's replaceView. The loaded ad stays in
 * expressAd so that release can destroy it before the base release runs. Listener calls follow the
 * request: onLoadStart right after the load is sent, onAdLoaded only after rendering succeeds,
 * onAdClick on clicks, and onAdError for a non-Activity context or an SDK load error.
 */
package com.telrirel.safeassistant;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class BannerAdView extends AdBanner {

    /**
     * Holds the first ad of the latest non-empty load result and stays null until one arrives.
     */
    public TTNativeExpressAd expressAd;

    public BannerAdView(AdConfig options) {
        super(options);
    }

    @Override
    public void loadAd(Context context) {
        if (adConfig == null) return;
        // An Activity is needed for the dislike callback and the finishing check. Any other
        // context reports code -100 and sends no request.
        if (!(context instanceof Activity)) {
            if (listener != null) {
                listener.onAdError(-100);
            }
            return;
        }
        // The width comes from ScreenUtil using the config's floor value. A positive bid price is
        // used as the width-to-height ratio, otherwise 1.78, so a width of 360 gives a requested
        // height of about 202.
        float adWidth = ScreenUtil.getWidthExcludingDp(adConfig.getFloor());
        float ratio = adConfig.getBidPrice() > 0 ? (float) adConfig.getBidPrice() : 1.78f;
        Activity hostActivity = (Activity) context;
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(adConfig.getAdName())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(adWidth, adWidth / ratio)
                .build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        ttAdNative.loadBannerExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onAdError(code);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result or a finishing host activity is dropped silently, without any
                // error callback.
                if (ads == null || ads.size() == 0) return;
                if (hostActivity == null || hostActivity.isFinishing()) return;
                expressAd = ads.get(0);
                if (expressAd == null) return;
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (listener != null) {
                            listener.onAdClick();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String err, int code) {
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The listener hears onAdLoaded only here, after the view has rendered. A
                        // render failure is reported to nobody.
                        replaceView(view);
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                    }
                });
                expressAd.setDislikeCallback(hostActivity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onSelected(int position, String reason, boolean shouldKeep) {
                        // Choosing a dislike reason only detaches adView from its parent. The SDK
                        // ad is not destroyed until release.
                        if (adView != null) {
                            ViewParent parent = adView.getParent();
                            if (parent instanceof ViewGroup) {
                                ((ViewGroup) parent).removeView(adView);
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                // The outcome of rendering arrives in the interaction listener set above.
                expressAd.render();
            }
        });
        // This is reported after the request is issued, not when it completes.
        if (listener != null) {
            listener.onLoadStart();
        }
    }

    @Override
    public void release() {
        // The SDK ad is destroyed before the base class releases its own state.
        if (expressAd != null) {
            expressAd.destroy();
        }
        super.release();
    }

    @Override
    public void show(ViewGroup parent) {
        super.show(parent);
    }

    @Override
    public void replaceView(View view) {
        super.replaceView(view);
    }
}
