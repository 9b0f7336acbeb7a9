package com.telrirel.safeassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.wifi.ScanResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of small utilities that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void dayChangeAndYesterday() {
        long now = System.currentTimeMillis();
        assertFalse(DayUtils.isDifferentDay(now));
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -1);
        assertTrue(DayUtils.isDifferentDay(c.getTimeInMillis()));
        assertTrue(DayUtils.isYesterday(c.getTimeInMillis()));
        assertFalse(DayUtils.isYesterday(now));
        c.add(Calendar.DAY_OF_YEAR, 2);
        assertTrue(DayUtils.isDifferentDay(c.getTimeInMillis()));
    }

    @Test
    public void wifiComparatorPutsStrongestFirst() {
        List<ScanResult> list = new ArrayList<>(Arrays.asList(scan(-80), scan(-40), scan(-60)));
        list.sort(new WifiLevelComparator());
        assertEquals(-40, list.get(0).level);
        assertEquals(-60, list.get(1).level);
        assertEquals(-80, list.get(2).level);
    }

    private static ScanResult scan(int level) {
        ScanResult r = new ScanResult();
        r.level = level;
        return r;
    }
}
