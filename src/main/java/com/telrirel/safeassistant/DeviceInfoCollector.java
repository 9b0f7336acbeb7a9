package com.telrirel.safeassistant;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device header of HttpClient's requests: DeviceInfo's fields and the request's data, as JSON.
 */
public class DeviceInfoCollector {

    public String toJsonString(Map<String, String> data) {
        JSONObject json = new JSONObject();
        try {
            json.put("appId", DeviceInfo.getAppId());
            json.put("appType", DeviceInfo.getAppType());
            json.put("channel", ChannelStore.getInstance().getChannel());
            json.put("versionName", DeviceInfo.getVersionName());
            json.put("versionCode", DeviceInfo.getVersionCode());
            json.put("locale", DeviceInfo.getLocale());
            json.put("timezone", DeviceInfo.getTimezoneOffset());
            json.put("screen", DeviceInfo.getScreenSize());
            json.put("simOperator", DeviceInfo.getSimOperator());
            json.put("cpu", DeviceInfo.getCpuInfo());
            json.put("androidId", DeviceInfo.getAndroidId());
            json.put("clickId", DeviceInfo.getClickId());
            for (Map.Entry<String, String> entry : data.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
