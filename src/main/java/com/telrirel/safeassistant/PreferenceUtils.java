package com.telrirel.safeassistant;

/**
 * Reads and writes the ad and referrer records in the app's preferences, through PrefUtils.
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

    public static boolean getBooleanOrDefault(String key, boolean defValue) {
        return PrefUtils.getBoolean(key, defValue);
    }

    public static int getInt(String key) {
        return PrefUtils.getInt(key, 0);
    }

    public static int getIntOrDefault(String key, int defValue) {
        return PrefUtils.getInt(key, defValue);
    }

    public static long getLong(String key) {
        return PrefUtils.getLong(key);
    }

    public static long getLongOrDefault(String key, long defValue) {
        return PrefUtils.getPrefs().getLong(key, defValue);
    }

    public static String getString(String key) {
        return PrefUtils.getString(key, null);
    }

    public static String getStringOrDefault(String key, String defValue) {
        return PrefUtils.getString(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        PrefUtils.putBoolean(key, value);
    }

    public static void putInt(String key, int value) {
        PrefUtils.putInt(key, value);
    }

    public static void putLong(String key, long value) {
        PrefUtils.putLong(key, value);
    }

    public static void putString(String key, String value) {
        PrefUtils.putString(key, value);
    }
}
