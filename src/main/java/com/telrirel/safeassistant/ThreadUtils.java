package com.telrirel.safeassistant;

public class ThreadUtils {

    /**
     * Runs the runnable on the main thread after delayMillis.
     */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        UiHandler.postDelayed(runnable, delayMillis);
    }
}
