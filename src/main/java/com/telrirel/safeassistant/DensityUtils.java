/*
 * Converts dp and sp sizes to pixels using the app's current display metrics, and seconds to
 * nanoseconds.
 */
package com.telrirel.safeassistant;

import com.braritor.wifiassistant.WiFiAssistantApp;

public class DensityUtils {
    // dp转px
    public static int dp2px(float dpValue) {
        final float scale = WiFiAssistantApp.getAppInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
        return (int) (dpValue * scale + 0.5f);
    }

    // sp转px
    public static int sp2px(float spValue) {
        final float fontScale = WiFiAssistantApp.getAppInstance().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static double secondsToNanos(double seconds) {
        return seconds * 1000 * 1000 * 1000;
    }
}
