package com.telrirel.safeassistant;

/**
 * Callback of one AdLoader2.loadAd call; a caller overrides what it needs. onStart: the request
 * went out; onFailed(item): the ad is loaded and handed over; onProgress(code): no ad (error code);
 * onComplete: the ad is shown; onPause: clicked; onCancel: closed; onRetry: reward earned.
 */
public class DownloadCallbackAdapter {

    public void onStart() {
    }

    public void onPause() {
    }

    public void onProgress(int progress) {
    }

    public void onCancel() {
    }

    public void onRetry() {
    }

    public void onFailed(AbstractBaseItem item) {
    }

    public void onComplete() {
    }
}
