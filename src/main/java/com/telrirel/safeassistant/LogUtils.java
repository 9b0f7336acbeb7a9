/*
 * Thin static wrappers over android.util.Log for info, error and warning messages under a tag the
 * caller gives.
 */
package com.telrirel.safeassistant;

import android.util.Log;

public class LogUtils {

    public static void logInfo(String tag, String message){
        Log.i(tag,message);
    }

    public static void logError(String tag, String message){
        Log.e(tag,message);
    }

    public static void logWarning(String tag, String message){
        Log.w(tag,message);
    }
}
