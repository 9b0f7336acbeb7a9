/*
 * Wraps SharedPreferences files with one cached wrapper per file name and typed getters and
 * setters that never throw. getInstance builds or reuses the wrapper. If a wrapper was built
 * without a context, its preferences stay null until a later getInstance call supplies one. Until
 * then every getter returns its default and every setter does nothing, because the resulting
 * exception is caught.
 */
package sdk.core.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PrefsStore {

     public  SharedPreferences preferences;
     /**
      * A static cache keyed by preference file name. Entries are never removed, so each name maps
      * to one wrapper for the life of the process.
      */
     public static Map<String, PrefsStore> instances = new HashMap<>();

    public static PrefsStore getInstance(String name, Context context) {
        // Null or empty names all share the default file.
        if (TextUtils.isEmpty(name)) {
            name = "tt_ad_mediation_sdk_sp";
        }
        PrefsStore store = instances.get(name);
        if (store == null) {
            store = new PrefsStore(name, context);
            instances.put(name, store);
        } else if (store.preferences == null && context != null) {
            // Repairs a wrapper that was created earlier with a null context.
            store.preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return store;
    }


    public PrefsStore(String name, Context context) {
        if (context != null) {
         preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        }
    }

    /**
     * Also returns the default when the stored value has a different type, since the resulting
     * ClassCastException is caught.
     */
    public String getString(String key, String defaultValue) {
        try {
            return preferences.getString(key, defaultValue);
        } catch (Throwable th2) {
            return defaultValue;
        }
    }

    /**
     * Returns an empty string, not null, for a missing key.
     */
    public String getStringValue(String key) {
        try {
            return getString(key, "");
        } catch (Throwable th2) {
            return null;
        }
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            return preferences.getBoolean(key, defaultValue);
        } catch (Throwable th2) {
            return defaultValue;
        }
    }

    public long getLong(String key) {
        // The one-argument long and int getters use -1 to mark a missing key; the one-argument
        // boolean getter uses false.
        return getLong(key, -1L);
    }

    public long getLong(String key, long defaultValue) {
        try {
            return preferences.getLong(key, defaultValue);
        } catch (Throwable th2) {
            return defaultValue;
        }
    }

    public int getInt(String key) {
        return getInt(key, -1);
    }

    public int getInt(String key, int defaultValue) {
        try {
            return preferences.getInt(key, defaultValue);
        } catch (Throwable unused) {
            return defaultValue;
        }
    }

    public float getFloat(String key, float defaultValue) {
        try {
            return preferences.getFloat(key, defaultValue);
        } catch (Throwable unused) {
            return defaultValue;
        }
    }

    public String getAnyDoorId() {
        return getString("any_door_id", null);
    }

    public void setAnyDoorId(String value) {
        putString("any_door_id", value);
    }

    /**
     * The removal and the setters below use apply, so the in-memory value changes at once while
     * the disk write happens asynchronously.
     */
    public void remove(String key) {
        try {
            preferences.edit().remove(key).apply();
        } catch (Throwable unused) {
        }
    }

    public void putInt(String key, int value) {
        try {
            preferences.edit().putInt(key, value).apply();
        } catch (Throwable unused) {
        }
    }

    public void putLong(String key, long value) {
        try {
            preferences.edit().putLong(key, value).apply();
        } catch (Throwable unused) {
        }
    }

    public void putBoolean(String key, boolean value) {
        try {
            preferences.edit().putBoolean(key, value).apply();
        } catch (Throwable unused) {
        }
    }

    public void putString(String key, String value) {
        try {
            preferences.edit().putString(key, value).apply();
        } catch (Throwable unused) {
        }
    }

    public void putFloat(String key, float value) {
        try {
            preferences.edit().putFloat(key, value).apply();
        } catch (Throwable unused) {
        }
    }

    public void clearAll() {
        try {
            // Unlike the setters, clearAll uses commit, so it blocks until the file is written.
            preferences.edit().clear().commit();
        } catch (Throwable unused) {
        }
    }


}
