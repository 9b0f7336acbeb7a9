/*
 * Loads a splash ad through the TTAdSdk ad SDK and keeps its view as this attacher's content,
 * which attachTo then places into a parent. loadAd checks the config and Activity context, then
 * requests a 1080 by 1920 image with a 5000 ms timeout. On load it stores the splash view, reports
 * onAdLoaded and attaches an interaction listener in which both skip and time-over report
 * onAdClose. Errors pass on the SDK code, a timeout is reported as -99, and a non-Activity context
 * as -100.
 */
package com.telrirel.safeassistant;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;

public class SplashAdLoader extends AbstractViewAttacher {

    public SplashAdLoader(AdConfig adConfig) {
        super(adConfig);
    }

    @Override
    public void loadAd(Context context) {
        if (adConfig == null) {
            return;
        }
        if(!(context instanceof Activity)){
            if(listener != null){
                listener.onAdError(-100);
            }
            return;
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adConfig.getAdName())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int i, String s) {
                if(listener != null){
                    listener.onAdError(i);
                }
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                // A null ad returns without any listener call, so the caller receives neither
                // loaded nor error for this request.
                if (ttSplashAd == null) {
                    return;
                }
                View splashView = ttSplashAd.getSplashView();
                // The view is stored before onAdLoaded so that a caller who calls attachTo from
                // that callback finds content present.
                setContentView(splashView);

                if(listener != null){
                    listener.onAdLoaded();
                }

                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        if(listener != null){
                            listener.onAdClick();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        if(listener != null){
                            listener.onAdShow();
                        }
                    }

                    @Override
                    public void onAdSkip() {
                        if(listener != null){
                            listener.onAdClose();
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        if(listener != null){
                            listener.onAdClose();
                        }
                    }
                });
                if (ttSplashAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {//下载类广告可以设置下载回调
                    // Download-type ads get a null download listener, so no download progress is
                    // tracked.
                    ttSplashAd.setDownloadListener(null);
                }
            }

            @MainThread
            @Override
            public void onTimeout() {
                if(listener != null){
                    listener.onAdError(-99);
                }
            }
        }, 5000);
        if(listener != null){
            listener.onLoadStart();
        }
    }

    @Override
    public void attachTo(ViewGroup parent) {
        // Does nothing until a splash view has loaded or when no parent is given.
        if (getContentView() == null || parent == null) {
            return;
        }
        // The parent is cleared so the splash view becomes its only child; the listener can then
        // receive onAdShow both here and from the SDK's own onAdShow callback.
        parent.removeAllViews();
        parent.addView(getContentView());
        if(listener != null){
            listener.onAdShow();
        }
    }
}
