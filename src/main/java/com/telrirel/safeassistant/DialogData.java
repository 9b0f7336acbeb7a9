package com.telrirel.safeassistant;

import java.io.Serializable;

/**
 * One Wi-Fi network as the home list and the details screen show it.
 */
public class DialogData implements Serializable {
    public String ssid;
    public String security;
    public int signalLevel;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getSecurity() {
        return security;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    public int getSignalLevel() {
        return signalLevel;
    }

    public void setSignalLevel(int signalLevel) {
        this.signalLevel = signalLevel;
    }
}
