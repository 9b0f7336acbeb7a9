// Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not served by any registry: called members only; a load delivers a plain ad.
package com.bytedance.msdk.api.interstitial;

public interface TTInterstitialAdListener {
    void onInterstitialAdClick();

    void onInterstitialClosed();

    void onInterstitialShow();

    void onAdOpened();

    void onAdLeftApplication();
}
