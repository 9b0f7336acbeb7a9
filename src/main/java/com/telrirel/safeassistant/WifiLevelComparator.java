/*
 * Sorts ScanResult objects by absolute signal level, ascending, so -40 dBm precedes -70 dBm.
 */
package com.telrirel.safeassistant;

import android.net.wifi.ScanResult;

import java.util.Comparator;

public class WifiLevelComparator implements Comparator<Object> {

    @Override
    public final int compare(Object obj, Object obj2) {
        // Any other object type throws ClassCastException.
        int absLevel = Math.abs(((ScanResult) obj).level);
        int otherAbsLevel = Math.abs(((ScanResult) obj2).level);
        if (absLevel > otherAbsLevel) {
            return 1;
        }
        return absLevel == otherAbsLevel ? 0 : -1;
    }
}
