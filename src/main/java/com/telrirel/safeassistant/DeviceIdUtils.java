/*
 * Returns the telephony device identifier from the given TelephonyManager, writing a debug log
 * line first when debug logging is on.
 */
package com.telrirel.safeassistant;

import android.telephony.TelephonyManager;

/**
 * @desc 获取deviceId
 */
public class DeviceIdUtils {
    public static String getDeviceId(TelephonyManager manager) {
        if (TeaLogger.debugEnabled) {
            TeaLogger.debug("SensitiveUtils gDI c", null);
        }

        return manager.getDeviceId();
    }
}
