/*
 * Reads device identifiers and settings as strings, turning a null result or a caught Throwable
 * into an empty string, or into "0" for battery capacity. Device ID, MAC and subscriber ID come
 * from the ISdkInfo object that b.e() returns. Android ID comes from Settings.Secure, locale and
 * time zone from the platform, and battery capacity from reflection on a hidden framework class.
 * The battery result is kept in a static field so the reflection is not repeated.
 */
package com.telrirel.safeassistant;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.TimeZone;

import yb.com.pgl.sys.ces.out.ISdkInfo;

public class DeviceInfoUtil {
    /**
     * Negative means not yet looked up. After the first call it holds the reflected capacity or 0
     * on failure, and while it is non-negative getBatteryCapacity skips the reflection.
     */
    public static double cachedBatteryCapacity = -1;
     
    public static String getTimeZoneName() {
        String o = null;
        try {
            // Passing false asks for the standard-time name even while daylight saving is in
            // effect.
            o = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        } catch (Throwable ex) {
            // Error while retrieve time zone name
        }
        if (o == null) {
            o = "";
        }
        return o.trim();
    }
     
    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context ctx) {
        String o = "";
        // 获取DeviceId
        ISdkInfo tm = yb.com.pgl.sys.ces.b.e();
        // The b.e() call above sits outside this try, so only a failure of getDeviceId itself is
        // turned into an empty string.
        try {
            if (tm != null) {
                o = tm.getDeviceId();
            }
        } catch (Throwable e) {
            o = "";
        }
        if (o == null) {
            o = "";
        }
        return (o).trim();
    }
     
    public static String getMacAddress() {
        String o = "";
        try {
            ISdkInfo tm = yb.com.pgl.sys.ces.b.e();
            if (tm != null) {
                o = tm.getHardwareAddress();
            }
        } catch (Throwable e) {
            o = "";
        }
        if (o == null) {
            o = "";
        }
        // Unlike the other getters this value is not trimmed; appending "" only guarantees a
        // String result.
        return o + "";
    }
     
    @SuppressLint("MissingPermission")
    public static String getSubscriberId(Context ctx) {
        String o = null;
        // 获取IMSI
        ISdkInfo tm = yb.com.pgl.sys.ces.b.e();
        try {
            if (tm != null) {
                o = tm.getSubscriberId();
            }
        } catch (Throwable e) {
            o = null;
        }
        if (o == null) {
            o = "";
        }
        return o.trim();
    }
     
    public static String getAndroidId(Context ctx) {
        String o = null;
        try {
            // Settings.Secure.getString returns null when the setting is absent, and that case
            // ends as "" just like a thrown failure.
            o = Settings.Secure.getString(ctx.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
            o = null;
        }
        if (o == null) {
            o = "";
        }
        return o.trim();
    }
     
    public static String getLocaleName(Context ctx) {
        String o = null;
        try {
            Configuration config = ctx.getResources().getConfiguration();
            Locale locale = config.locale;
            // Joins language and country with an underscore, e.g. "en" and "US" give "en_US"; a
            // locale without a country gives "en_".
            o = locale.getLanguage() + "_" + locale.getCountry();
        } catch (Throwable e) {
            o = null;
        }
        if (o == null) {
            o = "";
        }
        return o.trim();
    }
     
    /**
     * 获取电池容量，结果会被缓存
     */
    public static String getBatteryCapacity(Context ctx) {
        if (cachedBatteryCapacity < 0) {
            try {
                Object powerProfile;
                double batteryCapacity = 0;
                final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";
                // PowerProfile is an internal framework class, so it is reached by reflection:
                // construct it with the Context, then call getAveragePower with
                // "battery.capacity".
                Class powerProfileClass = Class.forName(POWER_PROFILE_CLASS);
                Constructor cons = powerProfileClass.getConstructor(Context.class);
                powerProfile = cons.newInstance(ctx);
                Method batteryCapacityMethod = powerProfileClass
                        .getDeclaredMethod("getAveragePower", String.class);
                batteryCapacityMethod.setAccessible(true);
                // The cast expects a Double; any other result type throws ClassCastException,
                // which the catch turns into 0.
                batteryCapacity = (Double) batteryCapacityMethod.invoke(powerProfile,
                        "battery.capacity");
                cachedBatteryCapacity = batteryCapacity;
            } catch (Throwable e) {
                cachedBatteryCapacity = 0;
            }
        }
         
        // The double is truncated toward zero, e.g. 3000.7 becomes "3000", and a failed lookup
        // yields "0".
        return Integer.toString((int) (cachedBatteryCapacity));
    }
}
