package com.telrirel.safeassistant;

import android.content.Context;
import android.view.View;

import com.baidu.mobads.sdk.api.AdView;
import com.baidu.mobads.sdk.api.AdViewListener;

import org.json.JSONObject;

public class BaiduBannerAdapter extends AdBanner {
    public BaiduBannerAdapter(AdConfig config) {
        super(config);
    }

    @Override
    public void replaceView(View v) {
        if (adView != null && adView != v) {
            if (adView instanceof AdView) {
                ((AdView) adView).destroy();
            }
        }
        super.replaceView(v);
    }

    @Override
    public void release() {
        if (adView instanceof AdView) {
            ((AdView) adView).destroy();
        }
        super.release();
    }

    @Override
    public void loadAd(Context c) {
        if (adConfig == null) {
            return;
        }
        AdView _adView1 = new AdView(c,adConfig.getAdName());
        replaceView(_adView1);
        _adView1.setListener(new AdViewListener() {
            @Override
            public void onAdReady(AdView adView) {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onAdShow(JSONObject jsonObject) {

            }

            @Override
            public void onAdClick(JSONObject jsonObject) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdFailed(String s) {
                if (listener != null) {
                    listener.onAdError(-1);
                }
            }

            @Override
            public void onAdSwitch() {

            }

            @Override
            public void onAdClose(JSONObject jsonObject) {

            }
        });
        if (listener != null) {
            listener.onLoadStart();
        }
    }
}
