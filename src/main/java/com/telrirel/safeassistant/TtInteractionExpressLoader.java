/*
 * Loads one bytedance interaction express ad with an accepted size of 300 by 450 and shows it in
 * an Activity supplied through setActivity. loadAd never records its context: on success it stores
 * only the ad, so showAd needs setActivity to have been called. Without an Activity, showAd stores
 * the loader in AdCacheManager under its unique key and launches TransparentActivity. With one, it
 * attaches the interaction listener and calls render, and the ad is actually shown from
 * onRenderSuccess. release destroys the ad and clears both fields.
 */
package com.telrirel.safeassistant;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class TtInteractionExpressLoader extends AdPresenter {
    /**
     * Only setActivity assigns this, even when loadAd was given an Activity. It is null until then
     * and again after release.
     */
    public Activity activity;
    /**
     * This holds at most one ad, and the previous one is destroyed before it is replaced.
     */
    public TTNativeExpressAd expressAd;

    public TtInteractionExpressLoader(AdConfig adConfig) {
        super(adConfig);
    }

    @Override
    public void execute() {
        showAd();
    }

    @Override
    public void release() {
        // The ad is destroyed and the field is cleared.
        if (this.expressAd != null) {
            this.expressAd.destroy();
            this.expressAd = null;
        }
        this.activity = null;
        super.release();
    }

    @Override
    public void loadAd(Context context) {
        if (this.adConfig != null) {
            if (context instanceof Activity) {
                // One ad is requested, with the config's ad name as the code id.
                TTAdSdk.getAdManager().createAdNative(context).loadInteractionExpressAd(new AdSlot.Builder().setCodeId(this.adConfig.getAdName()).setAdCount(1).setExpressViewAcceptedSize(300.0f, 450.0f).build(), new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int statusCode, String statusMessage) {
                        if (TtInteractionExpressLoader.this.listener != null) {
                            TtInteractionExpressLoader.this.listener.onAdError(statusCode);
                        }
                        // Release after an error also destroys any ad loaded earlier.
                        TtInteractionExpressLoader.this.release();
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                        // An empty or null result is reported as error -101, and the stored ad is
                        // left as it was.
                        if (list == null || list.size() == 0) {
                            if (TtInteractionExpressLoader.this.listener != null) {
                                TtInteractionExpressLoader.this.listener.onAdError(-101);
                                return;
                            }
                            return;
                        }
                        // Only the first ad is kept. Loading again destroys the previous one
                        // before replacing it.
                        if (TtInteractionExpressLoader.this.expressAd != null) {
                            TtInteractionExpressLoader.this.expressAd.destroy();
                        }
                        TtInteractionExpressLoader.this.expressAd = (TTNativeExpressAd) list.get(0);
                        if (TtInteractionExpressLoader.this.listener != null) {
                            TtInteractionExpressLoader.this.listener.onAdLoaded();
                        }
                    }
                });
                if (this.listener != null) {
                    this.listener.onLoadStart();
                    return;
                }
                return;
            }
            // Without an Activity context, cache this loader and hand over to the retry path
            AdCacheManager.getInstance().putEntry(this.adConfig.getUniqueKey(), this);
            TransparentActivity.launch(SdkInitializer2.appContext, this.adConfig.getUniqueKey());
        }
    }

    public void showAd() {
        if (this.activity == null) {
            // No host activity yet: keep this loader cached and open a host activity to show it
            if (AdCacheManager.getInstance().getEntry(this.adConfig.getUniqueKey()) != this) {
                AdCacheManager.getInstance().putEntry(this.adConfig.getUniqueKey(), this);
            }
            // The launch happens on every call without an Activity, whether or not the cache entry
            // was already present.
            TransparentActivity.launch(SdkInitializer2.appContext, this.adConfig.getUniqueKey());
        } else if (this.expressAd != null) {
            // Each showAd call attaches a fresh listener before rendering.
            this.expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                @Override
                public void onAdDismiss() {
                    if (TtInteractionExpressLoader.this.listener != null) {
                        TtInteractionExpressLoader.this.listener.onAdClose();
                    }
                    // Dismissal forwards the close and posts an event but does not release, so the
                    // ad stays stored until release.
                    EventBus2.getInstance().post(new UnusedAdHelper());
                }

                @Override
                public void onAdShow(View view, int type) {
                    // The SDK's own show callback only raises the overlay with the config's rank;
                    // the listener's onAdShow comes from onRenderSuccess.
                    OverlayManager.getInstance().showOverlay(TtInteractionExpressLoader.this.adConfig.getRank());
                }

                @Override
                public void onRenderFail(View view, String message, int code) {
                    if (TtInteractionExpressLoader.this.listener != null) {
                        // A render failure is reported with the SDK's code, and the ad stays
                        // stored.
                        TtInteractionExpressLoader.this.listener.onAdError(code);
                    }
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    // The null check covers a release that happens between render and this
                    // callback.
                    if (TtInteractionExpressLoader.this.expressAd != null) {
                        TtInteractionExpressLoader.this.expressAd.showInteractionExpressAd(TtInteractionExpressLoader.this.activity);
                        if (TtInteractionExpressLoader.this.listener != null) {
                            TtInteractionExpressLoader.this.listener.onAdShow();
                        }
                    }
                }

                @Override
                public void onAdClicked(View view, int type) {
                    if (TtInteractionExpressLoader.this.listener != null) {
                        TtInteractionExpressLoader.this.listener.onAdClick();
                    }
                }
            });
            // Display depends on onRenderSuccess, so a failed render shows nothing.
            this.expressAd.render();
        }
    }

    /**
     * This must be called before showAd for the ad to appear, otherwise showAd goes down the
     * TransparentActivity path.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
