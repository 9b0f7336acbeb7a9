/*
 * Reports whether the active network is connected. It answers false when the connectivity service
 * is missing, when no network is active, or when any exception is thrown, such as for a null
 * context.
 */
package com.telrirel.safeassistant;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            } else {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                return networkInfo == null ? false : networkInfo.isConnected();
            }
        } catch (Exception e) {
            return false;
        }
    }
}
