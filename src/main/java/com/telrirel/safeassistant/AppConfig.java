/*
 * Keeps process-wide session strings, a 5 MB (5*1024*1024 = 5242880 bytes) cache limit and shared
 * extras in static fields.
 */
package com.telrirel.safeassistant;

import android.text.TextUtils;

import org.json.JSONObject;

public class AppConfig {

    public static volatile String token="";

    public static volatile String userId="";

    public static volatile String channel="";

    public static long maxCacheSize=5*1024*1024;

    public static final JSONObject extras=new JSONObject();

    public static void setToken(String token) {
        // Null or empty input is ignored, so the current token is kept.
        if(TextUtils.isEmpty(token)){
            return;
        }
        AppConfig.token=token;
    }
}
