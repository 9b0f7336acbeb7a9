package com.telrirel.safeassistant;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs the runnable on the main thread after delayMillis.
     */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }
}
