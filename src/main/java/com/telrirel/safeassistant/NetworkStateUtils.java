package com.telrirel.safeassistant;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * Reads the active network's type and broadcasts it to the screens as a ValueHolder2 event.
 */
public class NetworkStateUtils {
    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return NetworkType.NONE;
        }
        return networkInfo.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI : NetworkType.MOBILE;
    }

    public static void refreshNetworkState(Context context) {
        EventBus.getDefault().post(new ValueHolder2(getNetworkType(context)));
    }
}
