package com.telrirel.safeassistant;

import android.net.wifi.ScanResult;

import java.util.Comparator;

public class WifiLevelComparator implements Comparator<Object> {

    @Override
    public final int compare(Object obj, Object obj2) {
        int dBmToPercentCommon = Math.abs(((ScanResult) obj).level);
        int dBmToPercentCommon2 = Math.abs(((ScanResult) obj2).level);
        if (dBmToPercentCommon > dBmToPercentCommon2) {
            return 1;
        }
        return dBmToPercentCommon == dBmToPercentCommon2 ? 0 : -1;
    }
}
