package com.telrirel.safeassistant;

/**
 * Whether the app has a screen in front, so that an ad can be shown over it.
 */
public class AppState {

    public static boolean isReady() {
        return ActivityTracker.getCurrentActivity() != null;
    }
}
