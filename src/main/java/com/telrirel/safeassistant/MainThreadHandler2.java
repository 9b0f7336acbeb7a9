package com.telrirel.safeassistant;

/**
 * Runs work on the main thread: at once when already there, else posted to the main looper.
 */
public class MainThreadHandler2 {

    public static void postOrRun(Runnable runnable) {
        UiHandler.runOnUiThread(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        UiHandler.postDelayed(runnable, delayMillis);
    }
}
