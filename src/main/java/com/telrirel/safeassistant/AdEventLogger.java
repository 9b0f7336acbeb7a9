package com.telrirel.safeassistant;

import android.util.Log;

/**
 * Logs a loaded ad that could not be shown.
 */
public class AdEventLogger {

    public static void record(AbstractBaseItem item) {
        AdConfig config = item.getAdConfig();
        Log.i("AdEventLogger", "not shown: " + (config == null ? "" : config.getUniqueKey()));
    }
}
