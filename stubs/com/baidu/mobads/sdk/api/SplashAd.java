// Stand-in for the Baidu ad SDK (com.baidu.mobads), not served by any registry: called members only; a load delivers a plain ad.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A plain splash: loadAndShow puts a solid grey view marked "AD" in the container and reports
 * loaded, then presented.
 */
public class SplashAd {

    private final Context context;
    private final String adPlaceId;
    private final RequestParameters parameters;
    private SplashLpCloseListener listener;

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashLpCloseListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.parameters = parameters;
        this.listener = listener;
    }

    public void loadAndShow(final ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                TextView view = new TextView(context);
                view.setText("AD");
                view.setGravity(Gravity.CENTER);
                view.setBackgroundColor(Color.LTGRAY);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAdClick();
                        }
                    }
                });
                container.addView(view);
                listener.onADLoaded();
                listener.onAdPresent();
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
