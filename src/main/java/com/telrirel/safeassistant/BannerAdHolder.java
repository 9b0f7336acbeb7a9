/*
 * Loads a mediated banner for an Activity and turns the SDK's load and click callbacks into calls
 * on the inherited listener. loadAd checks its preconditions, builds the banner with the config's
 * ad name, sizes the slot from the screen width and the config, and starts the request. onAdLoaded
 * then swaps the banner view in through replaceView, and release destroys the banner before the
 * base cleanup.
 */
package com.telrirel.safeassistant;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.banner.TTAdBannerListener;
import com.bytedance.msdk.api.banner.TTAdBannerLoadCallBack;
import com.bytedance.msdk.api.banner.TTBannerViewAd;

public class BannerAdHolder extends AdBanner {
    public TTBannerViewAd bannerAd;

    public BannerAdHolder(AdConfig adConfig) {
        super(adConfig);
    }

    @Override
    public void release() {
        if (this.bannerAd != null) {
            this.bannerAd.destroy();
        }
        super.release();
    }

    @Override
    public void loadAd(Context context) {
        // With no config the call returns with no listener callback at all, unlike the two
        // failures below, which report -100 and -1.
        if (this.adConfig == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            if (this.listener != null) {
                this.listener.onAdError(-100);
            }
            return;
        }
        if (!TTMediationAdSdk.configLoadSuccess()) {
            if (this.listener != null) {
                this.listener.onAdError(-1);
            }
            return;
        }
        this.bannerAd = new TTBannerViewAd((Activity) context, this.adConfig.getAdName());
        this.bannerAd.setRefreshTime(30);
        this.bannerAd.setAllowShowCloseBtn(true); //关闭按钮可见
        this.bannerAd.setTTAdBannerListener(new TTAdBannerListener() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClicked() {
                if (null != BannerAdHolder.this.listener) {
                    BannerAdHolder.this.listener.onAdClick();
                }
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {

            }
        });
        // Height is width divided by the bid price when that is positive, else by 1.78; a width of
        // 360 with no bid price gives 360 / 1.78 = 202.2, cast to 202, and a bid price of 2 gives
        // 180.
        float width = ScreenUtil.getWidthExcludingDp(this.adConfig.getFloor());
        float height;
        float ratio;
        if (this.adConfig.getBidPrice() > 0) {
            ratio = (float) this.adConfig.getBidPrice();
        } else {
            ratio = 1.78f;
        }
        height = width / ratio;
        AdSlot adSlot = new AdSlot.Builder()
                .setAdStyleType(1)
                .setBannerSize(6)
                .setImageAdSize((int) width, (int) height)
                .build();
        this.bannerAd.loadAd(adSlot, new TTAdBannerLoadCallBack() {
            @Override
            public void onAdFailedToLoad(AdError adError) {
                if (null != BannerAdHolder.this.listener) {
                    BannerAdHolder.this.listener.onAdError(adError.code);
                }
            }

            @Override
            public void onAdLoaded() {
                TTBannerViewAd ad = bannerAd;
                // If the field is null here, neither the view swap nor onAdLoaded happens.
                if (null != ad) {
                    View bannerView = ad.getBannerView();
                    // A loaded ad without a view still reports onAdLoaded and leaves the previous
                    // view in place.
                    if (bannerView != null) {
                        replaceView(bannerView);
                    }
                    if (null != BannerAdHolder.this.listener) {
                        BannerAdHolder.this.listener.onAdLoaded();
                    }
                }
            }
        });
        // onLoadStart fires only after the request is handed to the SDK, and never on the early
        // returns above.
        if (null != this.listener) {
            this.listener.onLoadStart();
        }
    }
}
