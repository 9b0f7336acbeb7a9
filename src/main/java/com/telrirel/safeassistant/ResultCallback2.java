/*
 * Callback delivering an error code, message, IP address and JSON extras.
 */
package com.telrirel.safeassistant;

import org.json.JSONObject;

public interface ResultCallback2 {
    void onResult(int errorCode, String errorMsg, String ip, JSONObject extras);
}
