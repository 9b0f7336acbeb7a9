/*
 * Forwards verbose and debug entries to the ResultCallback2 held by AppContext, tagged with the
 * matching android.util.Log level; with no callback registered, the entry is dropped.
 */
package com.telrirel.safeassistant;

import android.util.Log;

import org.json.JSONObject;

public class LogDispatcher {

    public static void logVerbose(String tag, String message, JSONObject params) {
        ResultCallback2 callback = AppContext.getResultCallback();
        if (callback != null) {
            callback.onResult(Log.VERBOSE, tag, message, params);
        }
    }

    public static void logDebug(String tag, String message, JSONObject params) {
        ResultCallback2 callback = AppContext.getResultCallback();
        if (callback != null) {
            callback.onResult(Log.DEBUG, tag, message, params);
        }
    }
}
