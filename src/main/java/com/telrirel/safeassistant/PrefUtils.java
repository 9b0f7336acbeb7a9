package com.telrirel.safeassistant;

import android.content.Context;
import android.content.SharedPreferences;

import com.braritor.wifiassistant.WiFiAssistantApp;

/**
 * The app's settings, one SharedPreferences file of the Application. Missing keys give the
 * passed default, or 0 / 0f where none is passed.
 */
public class PrefUtils {

    public static final String NAME = "wifi_assistant";

    public static SharedPreferences getPrefs() {
        return WiFiAssistantApp.getAppInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key) {
        return getPrefs().getLong(key, 0L);
    }

    public static void putLong(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }

    public static float getFloat(String key) {
        return getPrefs().getFloat(key, 0f);
    }

    public static void putFloat(String key, float value) {
        getPrefs().edit().putFloat(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }
}
