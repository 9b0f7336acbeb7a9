// Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not served by any registry: called members only; a load delivers a plain ad.
package com.bytedance.msdk.api.fullVideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdSlot;

/**
 * A plain full-screen video: loading reports loaded and cached; showing reports shown, video
 * complete, then closed.
 */
public class TTFullVideoAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String adUnitId;
    private boolean loaded;

    public TTFullVideoAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void loadFullAd(AdSlot slot, final TTFullVideoAdLoadCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                callback.onFullVideoAdLoad();
                callback.onFullVideoCached();
            }
        });
    }

    public void showFullAd(Activity activity, final TTFullVideoAdListener listener) {
        if (!loaded) {
            return;
        }
        loaded = false;
        listener.onFullVideoAdShow();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoComplete();
                listener.onFullVideoAdClosed();
            }
        });
    }
}
