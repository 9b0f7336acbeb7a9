/*
 * Forwards app events to one static AdCallback set through setReporter. While that callback is
 * null, every method does nothing and isEnabled returns false. The forwarded method differs from
 * the report name: resume goes to onAdClicked, pause to onAdClosed, stop to onAdLoaded, stopNow to
 * onAdShown, error to onFailed, duration to onCountdown, intent to onDeepLink and activity to
 * onActivityOpen.
 */
package com.telrirel.safeassistant;

import android.content.Intent;

public class ReportFacade {

    public static AdCallback reporter;

    public static void reportResume() {
        if (reporter != null) {
            reporter.onAdClicked();
        }
    }

    public static void reportError(int errorCode, Throwable cause) {
        if (reporter != null) {
            reporter.onFailed(errorCode, cause);
        }
    }

    public static void reportDuration(long duration) {
        if (reporter != null) {
            reporter.onCountdown(duration);
        }
    }

    /**
     * Replaces any earlier reporter; passing null turns all forwarding off.
     */
    public static void setReporter(AdCallback callback) {
        reporter = callback;
    }

    public static void reportIntent(Intent intent) {
        if (reporter != null) {
            reporter.onDeepLink(intent);
        }
    }

    public static boolean isEnabled() {
        if (reporter != null) {
            return reporter.canSkip();
        }
        return false;
    }

    public static void reportActivity(Class<?> activityClass) {
        if (reporter != null) {
            reporter.onActivityOpen(activityClass);
        }
    }

    public static void reportPause() {
        if (reporter != null) {
            reporter.onAdClosed();
        }
    }

    public static void reportStop() {
        if (reporter != null) {
            reporter.onAdLoaded();
        }
    }

    public static void reportStopNow() {
        if (reporter != null) {
            reporter.onAdShown();
        }
    }

}
