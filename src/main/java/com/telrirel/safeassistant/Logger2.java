package com.telrirel.safeassistant;

import android.util.Log;

/**
 * The analytics log: debug lines only while debug is on, errors always.
 */
public class Logger2 {
    public static boolean debug;

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void d(String tag, Object... parts) {
        if (debug) {
            StringBuilder sb = new StringBuilder();
            for (Object part : parts) {
                sb.append(part).append(' ');
            }
            Log.d(tag, sb.toString().trim());
        }
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
