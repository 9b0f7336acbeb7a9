/*
 * Loads one native express ad through the com.qq.e NativeExpressAD API and shows it inside a
 * container supplied by the caller. loadAd asks for a single ad at full width with automatic
 * height. The first view passed to onADLoaded becomes the current adView through replaceView, and
 * show later moves that view into a container and renders it. Load start, load, show, click and
 * close events, and load failures, go to the inherited listener, which is null-checked before each
 * call. The expected order is loadAd, wait for onAdLoaded, then show, and finally release to
 * destroy the view.
 */
package com.telrirel.safeassistant;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class GdtNativeExpressLoader extends AdBanner {
    public GdtNativeExpressLoader(AdConfig adConfig) {
        super(adConfig);
    }

    @Override
    public void show(ViewGroup container) {
        // Nothing happens before an ad has loaded or when container is null, so calling show too
        // early does nothing and reports nothing.
        if (this.adView != null && container != null) {
            if (container.getChildCount() > 0) {
                // Clearing the container first leaves the ad as its only child, and any earlier
                // content is dropped.
                container.removeAllViews();
            }
            // A View may have only one parent, and addView throws IllegalStateException if the
            // view is still attached elsewhere, for example when show is called again with another
            // container, so the view is detached first.
            ViewParent parent = this.adView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this.adView);
            }
            container.addView(this.adView);
            // render is invoked only after the view is attached, and onAdShow is reported straight
            // after it, because the render callbacks below do nothing.
            if (this.adView instanceof NativeExpressADView) {
                ((NativeExpressADView) this.adView).render();
            }
            if (this.listener != null) {
                this.listener.onAdShow();
            }
        }
    }

    @Override
    public void replaceView(View view) {
        // Destroy the previous express view before it is replaced
        if (!(this.adView == null || this.adView == view || !(this.adView instanceof NativeExpressADView))) {
            ((NativeExpressADView) this.adView).destroy();
        }
        // The guard above destroys the old view only when it is a NativeExpressADView and differs
        // from the new one, so passing the current view again keeps it alive before the base class
        // handles it.
        super.replaceView(view);
    }

    @Override
    public void release() {
        // The instanceof test also covers a null adView, so release works whether or not an ad
        // ever loaded.
        if (this.adView instanceof NativeExpressADView) {
            ((NativeExpressADView) this.adView).destroy();
        }
        super.release();
    }

    @Override
    public void loadAd(Context context) {
        // Without a config, no request is made and the listener is not told.
        if (this.adConfig != null) {
            if (context instanceof Activity) {
                // The ad unit id comes from adConfig.getAdName(), and FULL_WIDTH with AUTO_HEIGHT
                // lets the width follow the container while the height adapts.
                NativeExpressAD adManager = new NativeExpressAD(context, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), this.adConfig.getAdName(), new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onNoAD(AdError error) {
                        if (GdtNativeExpressLoader.this.listener != null) {
                            GdtNativeExpressLoader.this.listener.onAdError(error.getErrorCode());
                        }
                    }

                    @Override
                    public void onADLoaded(List<NativeExpressADView> list) {
                        // Only the first view is kept. onAdLoaded is still sent when the list is
                        // empty, in which case adView stays unchanged.
                        if (list.size() > 0) {
                            NativeExpressADView ad = (NativeExpressADView) list.get(0);
                            GdtNativeExpressLoader.this.replaceView(ad);
                        }
                        if (GdtNativeExpressLoader.this.listener != null) {
                            GdtNativeExpressLoader.this.listener.onAdLoaded();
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
                        if (GdtNativeExpressLoader.this.listener != null) {
                            GdtNativeExpressLoader.this.listener.onAdClick();
                        }
                    }

                    @Override
                    public void onADClosed(NativeExpressADView adView) {
                        if (GdtNativeExpressLoader.this.listener != null) {
                            GdtNativeExpressLoader.this.listener.onAdClose();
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
                });
                VideoOption videoOption = buildVideoOption();
                if (videoOption != null) {
                    adManager.setVideoOption(videoOption);
                }
                adManager.setVideoPlayPolicy(1);
                // A count of 1 matches the single view kept in onADLoaded, and onLoadStart is sent
                // only after loadAD has been called.
                adManager.loadAD(1);
                if (this.listener != null) {
                    this.listener.onLoadStart();
                    return;
                }
                return;
            } else if (this.listener != null) {
                // A non-Activity context is reported as error -100, and no request is made.
                this.listener.onAdError(-100);
            }
        }
    }

    /**
     * Video is set to autoplay policy 1, muted in the feed and with sound on the detail page. The
     * method is final, so subclasses cannot change these settings.
     */
    public final VideoOption buildVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(1);
        builder.setAutoPlayMuted(true);
        builder.setDetailPageMuted(false);
        return builder.build();
    }
}
