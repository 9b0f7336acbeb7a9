/*
 * BroadcastReceiver that routes four actions. Connectivity changes trigger a network-state
 * refresh. Wi-Fi enable or disable changes and network-state changes become WifiState values,
 * which are wrapped in a TaskHolder and posted on the default EventBus. Each time tick checks the
 * clock for daily and monthly traffic resets. Other actions and a null intent are ignored, and a
 * state with no matching branch posts nothing.
 */
package com.telrirel.safeassistant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import org.greenrobot.eventbus.EventBus;

public class NetworkStateReceiver extends BroadcastReceiver {

    public final void onConnectivityChanged(Context context) {
        // 广播网络更新
        NetworkStateUtils.refreshNetworkState(context);
    }


    public final void dispatchNetworkState(Intent intent) {
        // Expects network-state intents to carry EXTRA_NETWORK_INFO, because the next line
        // dereferences it.
        NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        NetworkInfo.DetailedState detailedState = networkInfo.getDetailedState();
        // Only five detailed states are mapped; any other state, such as SUSPENDED, posts no
        // event.
        if (detailedState == NetworkInfo.DetailedState.CONNECTED) {
            EventBus.getDefault().post(new TaskHolder(WifiState.CONNECTED));
        } else if (detailedState == NetworkInfo.DetailedState.CONNECTING) {
            EventBus.getDefault().post(new TaskHolder(WifiState.CONNECTING));
        } else if (detailedState == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
            EventBus.getDefault().post(new TaskHolder(WifiState.OBTAINING_IP_ADDRESS));
        } else if (detailedState == NetworkInfo.DetailedState.DISCONNECTED) {
            EventBus.getDefault().post(new TaskHolder(WifiState.DISCONNECTED));
        } else if (detailedState == NetworkInfo.DetailedState.AUTHENTICATING) {
            EventBus.getDefault().post(new TaskHolder(WifiState.AUTHENTICATING));
        }
    }


    public final void onTimeTick(Context context) {
        // Time ticks arrive once a minute, so this matches once a day at 00:00. The baseline reset
        // then runs on a new thread, off the receiver's thread.
        if (CalendarUtil.getHourOfDay() == 0L && CalendarUtil.getMinuteOfHour() == 0L) {
            new Thread(() -> TrafficUsage.resetTrafficBaselines(context)).start();
        }

        // On the 1st of the month at 00:00, on devices below API 23, the daily reset above also
        // runs in the same tick, together with this clear.
        if (CalendarUtil.getDayOfMonth() == 1L && CalendarUtil.getMinuteOfHour() == 0L
                && CalendarUtil.getHourOfDay() == 0L && Build.VERSION.SDK_INT < 23) {
            TrafficDatabase.getInstance(context).clearAll();
            PrefUtils.putLong("month_used_traffic", 0L);
        }
    }

    public final void dispatchWifiState(Intent intent) {
        // A missing extra defaults to WIFI_STATE_UNKNOWN. That value, like the enabling and
        // disabling states, posts nothing.
        int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
        if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
            EventBus.getDefault().post(new TaskHolder(WifiState.ENABLED));
        }
        if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
            EventBus.getDefault().post(new TaskHolder(WifiState.DISABLED));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        String action = intent.getAction();
        // Each action is handled by the first matching branch, which then returns.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            onConnectivityChanged(context);
            return;
        }
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            dispatchWifiState(intent);
            return;
        }

        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            dispatchNetworkState(intent);
            return;
        }

        if (Intent.ACTION_TIME_TICK.equals(action)) {
            onTimeTick(context);
            return;
        }

    }
}
