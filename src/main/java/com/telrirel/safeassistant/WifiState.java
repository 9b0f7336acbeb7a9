/*
 * Seven Wi-Fi states, declared with OBTAINING_IP_ADDRESS and AUTHENTICATING after CONNECTED.
 */
package com.telrirel.safeassistant;

public enum WifiState {
    DISABLED,
    ENABLED,
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    OBTAINING_IP_ADDRESS,
    AUTHENTICATING;

    WifiState() {
    }
}
