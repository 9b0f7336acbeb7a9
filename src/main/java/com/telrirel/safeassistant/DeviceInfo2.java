/*
 * Static checks on the device's manufacturer, brand and build fingerprint, plus a helper that
 * reads a system property by running the getprop shell command. Several checks test for substrings
 * after converting case; others compare the whole field ignoring case. getManufacturer gives a
 * trimmed, never-null manufacturer for the checks that use it. isVibeUi alone falls back to
 * getSystemProperty, and only when the fingerprint is empty.
 */
package com.telrirel.safeassistant;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

public class DeviceInfo2 {
    public static boolean isNubia() {
        return getManufacturer().toUpperCase().contains("NUBIA");
    }

    // Reads a system property through the getprop command.
    public static String getSystemProperty(String name) {
        String read = "";
        BufferedReader input = null;
        try {
            // Only the first line of the command's output is read, and the process is destroyed
            // right after. read stays "" if exec or reading throws, and becomes null if the
            // command prints nothing.
            Process process = Runtime.getRuntime().exec(("getprop " + name));
            input = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            read = input.readLine();
            process.destroy();
        } catch (Throwable thr) {
            // input is still null when exec itself failed, so closing is skipped in that case.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
            return read;
        }
        try {
            input.close();
        } catch (IOException ignored) {
        }
        return read;
    }

    public static boolean canLoadClassByName() {
        boolean check = true;
        try {
            check = Class.forName("").getName().length() > 0;
        } catch (Exception orex) {
            check = false;
        }

        return check;
    }

    public static boolean isManufacturerMatch(Context context) {
        String cfgManufacturer = "";
        return getManufacturer().toUpperCase().contains(cfgManufacturer);
    }

    public static boolean isOppo() {
        String oppo = "oppo";
        String manufacture = Build.MANUFACTURER;
        // A null or empty MANUFACTURER counts as no match instead of throwing.
        if (!TextUtils.isEmpty(manufacture)) {
            return manufacture.toLowerCase().contains(oppo);
        }
        return false;
    }

    public static boolean isOnePlus() {
        // Whole-string match ignoring case, unlike the substring checks, so a manufacturer value
        // with extra text around the name does not match.
        return "OnePlus".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean hasBrandName() {
        String cfgManufacturer = "";
        return android.os.Build.BRAND == null ? false : android.os.Build.BRAND.toLowerCase(Locale.ENGLISH).contains(cfgManufacturer);
    }

    public static boolean isSamsung() {
        // A match in either field is enough, so a device whose brand and manufacturer values
        // differ is still caught.
        return "samsung".equalsIgnoreCase(Build.BRAND)
                || "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVibeUi() {
        final String MIUI_KEY = "VIBEUI_V2";
        final String MIUI_PROPERTY_VERSION_INCREMENTAL = "ro.build.version.incremental";

        final String fingerprint = Build.FINGERPRINT;
        // A non-empty fingerprint decides alone: if it lacks the key the result is false, and the
        // property is never read.
        if (!TextUtils.isEmpty(fingerprint)) {
            return fingerprint.contains(MIUI_KEY);
        } else {
            // Starts a getprop process, so this branch is far slower than the field checks; a null
            // or empty result means false.
            final String systemProperty = getSystemProperty(MIUI_PROPERTY_VERSION_INCREMENTAL);
            return !TextUtils.isEmpty(systemProperty) && systemProperty.contains(MIUI_KEY);
        }
    }

    public static boolean isAsus() {
        String manufacturer = getManufacturer();
        return manufacturer.toUpperCase().contains("ASUS");
    }

    public static String getManufacturer() {
        // Build.MANUFACTURER is normalised so callers can call toUpperCase without a null check;
        // surrounding whitespace is removed.
        String result = Build.MANUFACTURER;
        if (result == null)
            return "";
        return result.trim();
    }
}
