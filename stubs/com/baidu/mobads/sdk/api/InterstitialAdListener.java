// Stand-in for the Baidu ad SDK (com.baidu.mobads), not served by any registry: called members only; a load delivers a plain ad.
package com.baidu.mobads.sdk.api;

public interface InterstitialAdListener {
    void onAdReady();

    void onAdPresent();

    void onAdClick(InterstitialAd ad);

    void onAdDismissed();

    void onAdFailed(String reason);
}
