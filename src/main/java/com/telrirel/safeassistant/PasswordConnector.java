package com.telrirel.safeassistant;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.braritor.wifiassistant.WiFiAssistantApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The device's Wi-Fi through WifiManager: switch, scan results and the network it is connected to.
 */
public class PasswordConnector {
    public static WifiManager getWifiManager() {
        return (WifiManager) WiFiAssistantApp.getInstance().getSystemService(Context.WIFI_SERVICE);
    }

    public static boolean isWifiEnabled() {
        return getWifiManager().isWifiEnabled();
    }

    public static void enableWifi() {
        getWifiManager().setWifiEnabled(true);
    }

    /**
     * The last scan's results, strongest signal first.
     */
    public static List<ScanResult> getScanResults() {
        List<ScanResult> results = new ArrayList<>(getWifiManager().getScanResults());
        Collections.sort(results, new WifiLevelComparator());
        return results;
    }

    /**
     * The connected network's SSID without the quotes WifiInfo puts around it.
     */
    public static String getSsid() {
        String ssid = getWifiManager().getConnectionInfo().getSSID();
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * The connected network; its security comes from the scan result of the same SSID.
     */
    public static DialogData getCurrentWifi() {
        WifiInfo info = getWifiManager().getConnectionInfo();
        DialogData data = new DialogData();
        data.setSsid(getSsid());
        data.setSignalLevel(info.getRssi());
        for (ScanResult result : getScanResults()) {
            if (result.SSID.equals(data.getSsid())) {
                data.setSecurity(result.capabilities);
                break;
            }
        }
        return data;
    }
}
