/*
 * Copies install_id, device_id and ssid from the Config3 preferences into the JSON, skipping empty
 * values, and adds register_time. If either id fails HeaderManager.isMeaningfulId, a stored
 * nonzero register_time is reset to 0 both in preferences and in the output.
 */
package com.telrirel.safeassistant;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallInfoProvider extends BaseInfoProvider {

    public final Config3 config;

    public InstallInfoProvider(Config3 config) {
        super(true, false, false);
        this.config = config;
    }

    @Override
    public boolean fillInstallInfo(JSONObject installInfo) throws JSONException {
        SharedPreferences sp = config.getPreferences();
        String installId = sp.getString("install_id", null);
        String deviceId = sp.getString("device_id", null);
        String ssId = sp.getString("ssid", null);
        HeaderManager.putIfNotEmpty(installInfo, "install_id", installId);
        HeaderManager.putIfNotEmpty(installInfo, "device_id", deviceId);
        HeaderManager.putIfNotEmpty(installInfo, "ssid", ssId);

        long registerTime = sp.getLong("register_time", 0);
        if (!HeaderManager.isMeaningfulId(installId) ||
                !HeaderManager.isMeaningfulId(deviceId)) {
            // Writes only when the stored value is nonzero, which avoids an apply that would
            // change nothing.
            if (registerTime != 0) {
                sp.edit().putLong("register_time", 0).apply();
                registerTime = 0;
            }
        }
        installInfo.put("register_time", registerTime);
        return true;
    }

}
