package com.telrirel.safeassistant;

import android.widget.Toast;

import com.braritor.wifiassistant.WiFiAssistantApp;

/**
 * Shows a short toast through the Application.
 */
public class ToastUtils {

    public static void showToast(String text) {
        Toast.makeText(WiFiAssistantApp.getAppInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
