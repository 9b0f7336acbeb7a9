package com.braritor.wifiassistant;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.braritor.wifiassistant.receiver.GlobalReceiver;
import com.telrirel.safeassistant.ActivityTracker;
import com.telrirel.safeassistant.AdLoader2;
import com.telrirel.safeassistant.AdPreloader;
import com.telrirel.safeassistant.AnalyticsManager;
import com.telrirel.safeassistant.AppContextHolder;
import com.telrirel.safeassistant.ContextHolder;
import com.telrirel.safeassistant.NetworkStateReceiver;
import com.telrirel.safeassistant.ReportFacade;

/**
 * The app's Application. One instance per process; the code reaches it as getAppInstance() or
 * getInstance() wherever it needs an application Context. onCreate does the set-up the code
 * relies on: the context holders, the activity stack, the ad cache, the analytics reporter and
 * the receivers of broadcasts that only a running app can get.
 */
public class WiFiAssistantApp extends Application {

    public static WiFiAssistantApp instance;

    public static WiFiAssistantApp getAppInstance() {
        return instance;
    }

    public static WiFiAssistantApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContextHolder.getInstance().setContext(this);
        ContextHolder.init(this);
        AdLoader2.context = this;
        ActivityTracker.registerCallbacks(this);
        AdPreloader.ensureCache();
        AnalyticsManager.init(this);
        ReportFacade.setReporter(AnalyticsManager.getInstance());
        registerReceivers();
    }

    /**
     * Screen off/on, user present and the network / Wi-Fi / clock-tick broadcasts reach only
     * receivers registered at run time.
     */
    public void registerReceivers() {
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(new GlobalReceiver(), screenFilter);

        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        networkFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        networkFilter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(new NetworkStateReceiver(), networkFilter);
    }
}
