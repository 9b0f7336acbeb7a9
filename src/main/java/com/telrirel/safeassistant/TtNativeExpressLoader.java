/*
 * Loads a batch of bytedance native express ads and hands them to the inherited NodeGroup as
 * NativeAdHolder items. The accepted width comes from ScreenUtil.getWidthExcludingDp with the
 * config's floor, and the height is that width divided by a ratio taken from the bid price, which
 * defaults to 1.4. Each delivered ad gets click forwarding and a dislike handler, is rendered and
 * wrapped, and then the whole batch is added in one addItems call before onAdLoaded. Only load
 * start, load errors, the finished batch and clicks reach the listener.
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

import java.util.ArrayList;
import java.util.List;

public class TtNativeExpressLoader extends NodeGroup {
    public TtNativeExpressLoader(AdConfig adConfig) {
        super(adConfig);
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void loadAd(Context context) {
        float createAdWidth;
        if (this.adConfig != null) {
            final Activity hostActivity;
            if (context instanceof Activity) {
                hostActivity = (Activity) context;
            } else {
                // Express ads need an Activity context
                if (this.listener != null) {
                    // The error code -100 marks a context that is not an Activity, and no request
                    // is sent.
                    this.listener.onAdError(-100);
                }
                return;
            }
            createAdWidth = ScreenUtil.getWidthExcludingDp(this.adConfig.getFloor());
            // A positive bid price is used as the width-to-height ratio. For example, a width of
            // 360 with no bid price gives 360 / 1.4 ≈ 257.1, and a bid price of 2.0 gives 180.
            float expectedRatio = this.adConfig.getBidPrice() > 0.0d ? (float) this.adConfig.getBidPrice() : 1.4f;
            // The number of ads requested comes from getShowCount, and deep links are enabled.
            TTAdSdk.getAdManager().createAdNative(context).loadNativeExpressAd(new AdSlot.Builder().setCodeId(this.adConfig.getAdName()).setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(createAdWidth, createAdWidth / expectedRatio).setAdCount(this.adConfig.getShowCount()).build(), new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int statusCode, String statusMessage) {
                    if (TtNativeExpressLoader.this.listener != null) {
                        // Errors are only forwarded; nothing is released here.
                        TtNativeExpressLoader.this.listener.onAdError(statusCode);
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    // A null or empty list, or a finishing host Activity, drops the batch
                    // silently, with neither onAdLoaded nor onAdError.
                    if (list != null && list.size() != 0 && hostActivity != null && !hostActivity.isFinishing() && list.size() > 0) {
                        List<NativeAdHolder> nodes = new ArrayList();
                        int i = 0;
                        while (i < list.size()) {
                            final TTNativeExpressAd ttNativeExpressAd = (TTNativeExpressAd) list.get(i);
                            // Null entries are skipped, so nodes can hold fewer items than list.
                            if (ttNativeExpressAd != null) {
                                // Only clicks are forwarded. The show and render results are
                                // ignored.
                                ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                                    @Override
                                    public void onAdShow(View view, int type) {
                                    }

                                    @Override
                                    public void onRenderFail(View view, String message, int code) {
                                    }

                                    @Override
                                    public void onRenderSuccess(View view, float width, float height) {
                                    }

                                    @Override
                                    public void onAdClicked(View view, int type) {
                                        if (TtNativeExpressLoader.this.listener != null) {
                                            TtNativeExpressLoader.this.listener.onAdClick();
                                        }
                                    }
                                });
                                // The dislike dialog is bound to the same host Activity captured
                                // at load time.
                                ttNativeExpressAd.setDislikeCallback(hostActivity, new TTAdDislike.DislikeInteractionCallback() {
                                    @Override
                                    public void onCancel() {
                                    }

                                    @Override
                                    public void onSelected(int position, String value, boolean enforce) {
                                        // Remove the disliked ad view from its container
                                        if (ttNativeExpressAd.getExpressAdView() != null) {
                                            ViewParent parent = ttNativeExpressAd.getExpressAdView().getParent();
                                            if (parent instanceof ViewGroup) {
                                                ((ViewGroup) parent).removeView(ttNativeExpressAd.getExpressAdView());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onShow() {
                                    }
                                });
                                // render is called before wrapping, and the holder is added
                                // whether or not rendering later succeeds.
                                ttNativeExpressAd.render();
                                nodes.add(new NativeAdHolder(2, ttNativeExpressAd));
                            }
                            i++;
                        }
                        // All holders are added at once, even when every entry was null and nodes
                        // is empty, and onAdLoaded follows.
                        TtNativeExpressLoader.this.addItems(nodes);
                        if (TtNativeExpressLoader.this.listener != null) {
                            TtNativeExpressLoader.this.listener.onAdLoaded();
                        }
                    }
                }
            });
            if (this.listener != null) {
                // onLoadStart is sent only after the request has been issued.
                this.listener.onLoadStart();
            }
        }
    }
}
