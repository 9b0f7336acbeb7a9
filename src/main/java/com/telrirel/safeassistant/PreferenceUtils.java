package com.telrirel.safeassistant;

import android.content.SharedPreferences;

/**
 * Reads and writes the ad and referrer records in the app's preferences.
 */
public class PreferenceUtils {

    public static final String KEY_2 = "KEY_2";
    public static final String KEY_3 = "KEY_3";
    public static final String KEY_4 = "KEY_4";
    public static final String KEY_5 = "KEY_5";
    public static final String KEY_6 = "KEY_6";
    public static final String KEY_7 = "KEY_7";
    public static final String KEY_8 = "KEY_8";
    public static final String KEY_9 = "KEY_9";
    public static final String KEY_10 = "KEY_10";
    public static final String KEY_11 = "KEY_11";
    public static final String KEY_12 = "KEY_12";
    public static final String KEY_13 = "KEY_13";

    public static SharedPreferences prefs() {
        return PrefUtils.getPrefs();
    }

    public static boolean getBooleanOrDefault(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static int getIntOrDefault(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public static long getLongOrDefault(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    public static String getStringOrDefault(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putBoolean2(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void putInt2(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void putLong2(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void putString2(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
