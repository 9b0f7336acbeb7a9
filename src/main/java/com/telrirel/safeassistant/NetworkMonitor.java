/*
 * Declares accessors for a network's SSID, BSSID and integer signal level.
 */
package com.telrirel.safeassistant;

public interface NetworkMonitor {
    String getSsid();
    String getBssid();
    int getSignalLevel();
}
