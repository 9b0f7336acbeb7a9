/*
 * Receives ad lifecycle events from the loaders, with each error reported as an integer code.
 */
package com.telrirel.safeassistant;

public interface AdListener {

    void onAdClick();

    void onAdClose();

    void onAdError(int code);

    void onAdShow();

    void onLoadStart();

    void onAdLoaded();

    void onReward();
}
