/*
 * Static helpers for fine location: checking and requesting the permission through
 * PermissionDispatcher, reading whether location is switched on in system settings, and opening
 * the location settings screen for a result.
 */
package com.telrirel.safeassistant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.braritor.wifiassistant.WiFiAssistantApp;

public class LocationPermissionUtil {
    public static boolean hasLocationPermission(Context context) {
        return PermissionDispatcher.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION");
    }

    public static boolean isLocationEnabled() {
        try {
            // Any location_mode other than 0 counts as on. It reads through the app-wide instance,
            // so no Context argument is needed.
            if (Settings.Secure.getInt(WiFiAssistantApp.getInstance().getContentResolver(), "location_mode") != 0) {
                return true;
            }
            return false;
        } catch (Settings.SettingNotFoundException unused) {
            // A missing setting is treated as location being off.
            return false;
        }
    }

    public static void requestLocationPermission(Context context, ListCallback listCallback) {
        // The tracking event fires before the request, so it counts requests rather than grants.
        EventTracker.track("fn_auth_location_permission", true);
        PermissionDispatcher dispatcher = PermissionDispatcher.with(context);
        dispatcher.addPermission("android.permission.ACCESS_FINE_LOCATION");
        dispatcher.request(listCallback);
    }

    public static void openLocationSettings(Activity activity, int i) {
        // The request code returns in the activity's onActivityResult to identify this screen's
        // result.
        activity.startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), i);
    }
}
