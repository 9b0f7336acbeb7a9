package com.telrirel.safeassistant;

import android.content.Context;
import android.provider.Settings;

/**
 * The device id sent with reports: the Android id.
 */
public class DeviceIdUtils2 {
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
