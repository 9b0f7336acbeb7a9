// Stand-in for the GDT ad SDK (com.qq.e), not served by any registry: called members only; a load delivers a plain ad.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;

/**
 * A plain full-screen ad: loading reports received; showing reports opened and exposed, then closed.
 */
public class UnifiedInterstitialAD {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String posId;
    private UnifiedInterstitialADListener listener;
    private VideoOption videoOption;
    private boolean loaded;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption videoOption) {
        this.videoOption = videoOption;
    }

    public void loadFullScreenAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    loaded = true;
                    listener.onADReceive();
                }
            }
        });
    }

    public void showFullScreenAD(Activity activity) {
        if (!loaded || listener == null) {
            return;
        }
        loaded = false;
        final UnifiedInterstitialADListener shown = listener;
        shown.onADOpened();
        shown.onADExposure();
        handler.post(new Runnable() {
            @Override
            public void run() {
                shown.onADClosed();
            }
        });
    }

    public void close() {
        loaded = false;
    }

    public void destroy() {
        listener = null;
    }
}
