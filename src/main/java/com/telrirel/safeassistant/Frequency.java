package com.telrirel.safeassistant;

import android.util.Log;

/**
 * Where AppMonitor reports the exceptions it catches: the log.
 */
public class Frequency {

    public static void logException(Throwable throwable) {
        Log.e("AppMonitor", "", throwable);
    }
}
