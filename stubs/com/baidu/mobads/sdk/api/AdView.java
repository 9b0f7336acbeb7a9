// Stand-in for the Baidu ad SDK (com.baidu.mobads), not served by any registry: called members only; a load delivers a plain ad.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * A plain banner: a solid grey view marked "AD"; it reports ready once a listener is set.
 */
public class AdView extends FrameLayout {

    private final String adPlaceId;
    private AdViewListener listener;

    public AdView(Context context, String adPlaceId) {
        super(context);
        this.adPlaceId = adPlaceId;
        TextView mark = new TextView(context);
        mark.setText("AD");
        mark.setGravity(Gravity.CENTER);
        mark.setBackgroundColor(Color.LTGRAY);
        mark.setMinHeight(150);
        addView(mark, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick(new JSONObject());
                }
            }
        });
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (AdView.this.listener != null) {
                    AdView.this.listener.onAdReady(AdView.this);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
