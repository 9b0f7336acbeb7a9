package com.telrirel.safeassistant;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WifiScanResultsJson {

    public static String buildScanResultsJson(Context context) {
        String result = null;
        JSONArray jsonArray = new JSONArray();
        if (context == null) {
            return jsonArray.toString();
        }
        try {
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            Class<?> clazz = wifiMgr.getClass();
            String methodName = new String(StringDecoder.decode(""));
            Method method = clazz.getDeclaredMethod(methodName);
            List<ScanResult> scanResults = null;
            if (method != null) {
                scanResults = (List<ScanResult>) method.invoke(wifiMgr);
            }
            if (scanResults != null && scanResults.size() > 0) {
                Collections.sort(scanResults, new WifiLevelComparator());
                for (int i = 0; i < scanResults.size() && i < 10; i++) {
                    JSONObject item = new JSONObject();
                    try {
                        String ss = StringCodec.encode(scanResults.get(i).SSID);
                        String bssId = StringCodec.encode(scanResults.get(i).BSSID);
                        item.put("ss", ss);
                        item.put("", bssId);
                        jsonArray.put(item);
                    } catch (JSONException ignored) {
                    }
                }
                result = jsonArray.toString();
            }
        } catch (Throwable ignored) {
        }
        if (result == null) {
            return "[]";
        }
        return result.trim();
    }
}
