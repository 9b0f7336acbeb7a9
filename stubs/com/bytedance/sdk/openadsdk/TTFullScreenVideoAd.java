// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), not served by any registry: called members only; a load delivers a plain ad.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * A plain full-screen video: showing reports shown and video complete, then closed.
 */
public class TTFullScreenVideoAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String scene) {
        final FullScreenVideoAdInteractionListener shown = listener;
        if (shown == null) {
            return;
        }
        shown.onAdShow();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                shown.onVideoComplete();
                shown.onAdClose();
            }
        });
    }
}
