/*
 * Forwards each download callback to a wrapped adapter and skips the call when the delegate is
 * null. On completion it first records one ad in AdCountRecorder, as inner or outer depending on
 * durationMillis.
 */
package com.telrirel.safeassistant;

import androidx.annotation.NonNull;

public class AdListenerWrapper extends DownloadCallbackAdapter {

    public DownloadCallbackAdapter delegate;
    /**
     * Read only in onComplete, where it chooses between the inner and outer counters.
     */
    public int durationMillis;
    public AdListenerWrapper(@NonNull DownloadCallbackAdapter delegate, int durationMillis) {
        this.delegate = delegate;
        this.durationMillis = durationMillis;
    }

    /**
     * Each forwarding method checks for null on every call because the delegate field is public
     * and can be set to null after construction.
     */
    @Override
    public void onStart() {
        if (delegate != null)
        {
            delegate.onStart();
        }
    }

    @Override
    public void onPause() {
        if (delegate != null)
        {
            delegate.onPause();
        }
    }

    @Override
    public void onProgress(final int progress) {
        if (delegate != null)
        {
            delegate.onProgress(progress);
        }
    }

    @Override
    public void onCancel() {
        if (delegate != null)
        {
            delegate.onCancel();
        }
    }

    @Override
    public void onRetry() {
        if (delegate != null)
        {
            delegate.onRetry();
        }
    }

    @Override
    public void onFailed(final AbstractBaseItem baseItem) {
        if (delegate != null)
        {
            delegate.onFailed(baseItem);
        }
    }

    /**
     * Counting runs before the delegate is notified, so the daily tally and its date rollover
     * happen even when the delegate is null or its onComplete throws.
     */
    @Override
    public void onComplete() {
        // values below 700000 are counted as inner ads, the rest as outer ads
        if (durationMillis < 700000)
        {
            AdCountRecorder.recordInnerAd();
        }
        else
        {
            AdCountRecorder.recordOuterAd();
        }
        if (delegate != null)
        {
            delegate.onComplete();
        }
    }
}
