/*
 * Static wrappers over Android's Log that write every message under one fixed tag.
 */
package com.telrirel.safeassistant;

import android.util.Log;

public class TeaLogger {

    public static boolean enabled;

    public static boolean debugEnabled;

    /**
     * Writes only when debugEnabled is set; the other methods always log.
     */
    public static void debug(String msg, Throwable throwable) {
        if (debugEnabled) {
            Log.d("TeaLog", msg, throwable);
        }
    }

    public static void logUnexpected(Throwable throwable) {
        // Logs at error level with a fixed message in place of a caller-supplied one.
        Log.e("TeaLog", "U SHALL NOT PASS!", throwable);
    }

    public static void warn(String msg, Throwable throwable) {
        Log.w("TeaLog", msg, throwable);
    }

    public static void error(String msg, Throwable throwable) {
        Log.e("TeaLog", msg, throwable);
    }

    public static void info(String msg, Throwable throwable) {
        Log.i("TeaLog", msg, throwable);
    }
}
