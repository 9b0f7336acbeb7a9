/*
 * Loads and shows a splash ad straight into the shared ScreenUtil.rootView and relays its
 * callbacks to the inherited listener. The holder is marked attached at construction and attachTo
 * does nothing, because the SDK draws into rootView itself. release destroys the ad and clears
 * that shared root.
 */
package com.telrirel.safeassistant;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashLpCloseListener;

/**
 * 开屏广告呈现
 */
public class SplashAdHolder extends AbstractViewAttacher {
    public SplashAd splashAd;

    public SplashAdHolder(AdConfig adConfig) {
        super(adConfig);
        this.attached = true;
    }

    @Override
    public void attachTo(ViewGroup viewGroup) {

    }

    @Override
    public void release() {
        if (this.splashAd != null) {
            this.splashAd.destroy();
            // Clearing the static root makes any later splash loadAd fail with -100 until rootView
            // is set again; this happens only when an ad was created.
            ScreenUtil.rootView = null;
            this.splashAd = null;
        }
        super.release();
    }

    @Override
    public void loadAd(Context context) {
        if (null == this.adConfig) {
            return;
        }
        if (null == ScreenUtil.rootView) {
            if (this.listener != null) {
                this.listener.onAdError(-100);
            }
            return;
        }
        RequestParameters.Builder builder;
        RequestParameters requestParameters;
        SplashLpCloseListener splashListener = new SplashLpCloseListener() {
            @Override
            public void onADLoaded() {
                if (SplashAdHolder.this.listener != null) {
                    SplashAdHolder.this.listener.onAdLoaded();
                }
            }

            // Presentation is only logged; listener.onAdShow is never called here, unlike in the
            // interstitial holder.
            @Override
            public void onAdPresent() {
                // 广告展示时调用
                Log.i("RSplashActivity", "onAdPresent");
            }

            @Override
            public void onAdClick() {
                // 广告被点击时调用
                Log.i("RSplashActivity", "onAdClick");
                if (null != SplashAdHolder.this.listener) {
                    SplashAdHolder.this.listener.onAdClick();
                }
            }

            @Override
            public void onAdFailed(String arg0) {
                // 广告加载失败时调用
                Log.i("RSplashActivity", arg0);
                // The SDK's failure text goes only to the log; the listener always receives -1.
                if (null != SplashAdHolder.this.listener) {
                    SplashAdHolder.this.listener.onAdError(-1);
                }
            }

            @Override
            public void onAdDismissed() {
                // 广告展示结束时调用
                Log.i("RSplashActivity", "onAdDismissed");
                if (null != SplashAdHolder.this.listener) {
                    SplashAdHolder.this.listener.onAdClose();
                }

            }

            @Override
            public void onLpClosed() {
                // 广告点击落地页关闭时调用
            }
        };


        builder = new RequestParameters.Builder();
        builder.addExtra("timeout", "4200");     // 设置超时时间
        builder.addExtra("fetchAd", "false");    // 非预加载，立即加载展示
        requestParameters = builder.build();

        // The request parameters are built fresh on every loadAd and handed to this constructor
        // together with the callbacks.
        this.splashAd = new SplashAd(context, this.adConfig.getAdName(), requestParameters, splashListener);
        // Loading and display happen in this one call against the root view, with no separate show
        // step; onLoadStart is sent only after it returns.
        this.splashAd.loadAndShow(ScreenUtil.rootView);
        if (null != this.listener) {
            this.listener.onLoadStart();
        }
    }
}
