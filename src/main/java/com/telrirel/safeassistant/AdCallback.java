package com.telrirel.safeassistant;

import android.content.Intent;

public interface AdCallback {
    void onAdLoaded();

    void onAdShown();

    void onAdClosed();

    void onFailed(int i, Throwable throwable);

    boolean canSkip();

    void onCountdown(long tick);

    void onAdClicked();

    void onActivityOpen(Class<?> clazz);

    void onDeepLink(Intent intent);
}
