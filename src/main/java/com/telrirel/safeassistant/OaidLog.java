package com.telrirel.safeassistant;

import android.util.Log;

/** Log of the OAID readers (OaidHelper, OaidCallback, DeviceIdProxy). */
public class OaidLog {
    public static final String TAG = "OaidLog";

    public static void logInfo(String message) {
        Log.i(TAG, message);
    }

    public static void logError(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
