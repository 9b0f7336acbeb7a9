/*
 * Background task that registers the device with a remote endpoint and picks retry timing from the
 * stored registration state. register sends the loaded header inside a JSON envelope and hands the
 * returned ids to HeaderManager for saving. getNextRetryTime and getRetryIntervals read the
 * register time and state from that same HeaderManager, so they track the latest saved result.
 */
package com.telrirel.safeassistant;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import yb.com.bytedance.embedapplog.AppLog;

public class DeviceRegisterTask extends BaseTask {
    /**
     * Delays are in milliseconds: set A runs from one to three minutes, set B from three to nine
     * minutes, set C from ten seconds to nine minutes.
     */
    public static final long[] RETRY_DELAYS_A = new long[]{60000L, 60000L, 60000L, 120000L, 120000L, 120000L, 180000L, 180000L};
    public static final long[] RETRY_DELAYS_B = new long[]{180000L, 180000L, 360000L, 360000L, 540000L, 540000L};
    public static final long[] RETRY_DELAYS_C = new long[]{10000L, 10000L, 20000L, 20000L, 60000L, 60000L, 180000L, 180000L, 540000L, 540000L};
    public HeaderManager deviceInfo;
    public RetryPolicy2 retryPolicy;

    public DeviceRegisterTask(Context context, HeaderManager dataObserver, RetryPolicy2 retryPolicy2) {
        super(context);
        this.deviceInfo = dataObserver;
        this.retryPolicy = retryPolicy2;
    }

    @Override
    public long getNextRetryTime() {
        // 6 hours with the short interval, otherwise 12 hours
        return this.deviceInfo.getRegisterTime() + (long) (this.retryPolicy.useShortInterval() ? 21600000 : 43200000);
    }

    @Override
    public long[] getRetryIntervals() {
        long[] jArr;
        // Register state 0 gets the C delays, 1 gets B and 2 gets A.
        switch (this.deviceInfo.getRegisterState()) {
            case 0:
                jArr = RETRY_DELAYS_C;
                break;
            case 1:
                jArr = RETRY_DELAYS_B;
                break;
            case 2:
                jArr = RETRY_DELAYS_A;
                break;
            // Any other state is logged and falls back to the B delays, so a delay array is still
            // returned.
            default:
                TeaLogger.logUnexpected(null);
                jArr = RETRY_DELAYS_B;
                break;
        }
        return jArr;
    }

    @Override
    public boolean register() throws JSONException {
        boolean z = false;
        JSONObject jSONObject = new JSONObject();
        JSONObject loadedHeader = this.deviceInfo.getLoadedHeader();
        // With no loaded header nothing is sent, and the task reports failure after logging.
        if (loadedHeader != null) {
            jSONObject.put("magic_tag", "ss_app_log");
            jSONObject.put("header", loadedHeader);
            jSONObject.put("_gen_time", System.currentTimeMillis());
            // The register URL gets query parameters built from the same header, and the JSON
            // envelope is posted to it.
            JSONObject response = ApiClient.postJson(UrlParamBuilder.appendParams(this.context, this.deviceInfo.getLoadedHeader(), ApiClient.getUriConfig().getRegisterUri(), true, AppLog.getIAppParam()), jSONObject);
            // A null response means the post gave no usable reply, so the task fails without
            // touching stored state.
            if (response == null) {
                return false;
            }
            // Ids missing from the response become empty strings rather than null before being
            // saved.
            String optString = response.optString("device_id", "");
            String str = response.optString("install_id", "");
            String str2 = response.optString("ssid", "");
            // The task's success is whatever saveRegisterInfo reports.
            z = this.deviceInfo.saveRegisterInfo(response, optString, str, str2);
        } else {
            TeaLogger.logUnexpected(null);
        }
        return z;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getTaskName() {
        return "r";
    }
}
