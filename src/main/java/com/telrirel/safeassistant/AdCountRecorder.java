/*
 * Keeps ad counters and timestamps in preferences. Each key joins a numeric prefix, an optional
 * zone name and a PreferenceUtils key suffix with underscores. Per-zone event counts go through
 * incrementAdCount, which also stamps the time of the first hit. Daily inner and outer totals go
 * through recordInnerAd and recordOuterAd: each first clears the day's totals when the calendar
 * date changes, then bumps its own counter, then feeds recordAllAdTimes. Every method is static
 * and all state lives in PreferenceUtils, so all callers in the process share it.
 */
package com.telrirel.safeassistant;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 广告每日次数统计工具类
 */

public class AdCountRecorder {
    /**
     * Reads the count, writes it plus one, then reads it back. A result of exactly 1 means this is
     * the first hit since the count was last zeroed, for example by initEvent, so the time of that
     * hit is stored under the matching KEY_6 key.
     */
    public static void incrementAdCount(int prefix, String event, String zoneName) {
        setCount(prefix, zoneName, getCount(prefix, zoneName) + 1);
        if (getCount(prefix, zoneName) == 1) {
            setTimestamp(prefix, zoneName, System.currentTimeMillis());
        }
    }

    /**
     * Reads the value stored under "<prefix>_" plus KEY_2, the same key that setTimestamp(int,
     * long) writes.
     */
    public static long getLastTimestamp(int prefix) {
        return getTimestamp(String.valueOf(prefix));
    }

    /**
     * Bumps the overall counter shared by inner and outer ads and reports a bucket once it passes
     * 8, 16 or 24. For example, the 9th to 16th calls of a day take the 8+ branch. The counter is
     * cleared only by resetDailyCountsIfNewDay, which both callers run first.
     */
    public static void recordAllAdTimes()
    {
        int total = PreferenceUtils.getIntOrDefault("KEY_RECORD_AD_ALL_TIMES",0);
        total++;
        // Thresholds are tested from the highest down, so each call reports at most one bucket,
        // and totals 1 to 8 report nothing.
        if (total > 24)
        {
            AnalyticsManager.getInstance().reportAdCount("");
        }
        else if (total > 16)
        {
            AnalyticsManager.getInstance().reportAdCount("");
        }
        else if (total > 8)
        {
            AnalyticsManager.getInstance().reportAdCount("fn_all_adcnt_8+");
        }
        PreferenceUtils.putInt("KEY_RECORD_AD_ALL_TIMES",total);
    }

    /**
     * Per-zone counterpart of getTimestamp(String): the key is "<prefix>_<zoneName>_" plus KEY_6,
     * written by setTimestamp(int, String, long).
     */
    public static long getTimestamp(int prefix, String zoneName) {
        return PreferenceUtils.getLong(prefix + "_" + zoneName + "_" + PreferenceUtils.KEY_6);
    }

    /**
     * Compares the event with the decrypted names in order and maps the first match to prefix
     * 100001, 100002 or 100003. If nothing matches, no counter changes.
     */
    public static void recordEvent(String event, String zoneName) {
        if (EncryptedStrings.decrypt("").equals(event)) {
            incrementAdCount(100001, event, zoneName);
        } else if (EncryptedStrings.decrypt("").equals(event)) {
            incrementAdCount(100002, event, zoneName);
        } else if (EncryptedStrings.decrypt("").equals(event)) {
            incrementAdCount(100003, event, zoneName);
        }
    }

    /**
     * Same flow as recordInnerAd, but on the outer counter: roll over the day, bump and report,
     * store the total, then bump the overall total.
     */
    public static void recordOuterAd()
    {
        // Must run before the counter is read, so the first outer ad of a new day starts from 0
        // rather than from yesterday's total.
        resetDailyCountsIfNewDay();
        int total = PreferenceUtils.getIntOrDefault("KEY_RECORD_AD_OUTER_TIMES",0);
        total++;
        if (total > 24)
        {
            AnalyticsManager.getInstance().reportAdCount("");
        }
        else if (total > 16)
        {
            AnalyticsManager.getInstance().reportAdCount("");
        }
        else if (total > 8)
        {
            AnalyticsManager.getInstance().reportAdCount("fn_out_adcnt_8+");
        }
        PreferenceUtils.putInt("KEY_RECORD_AD_OUTER_TIMES",total);
        recordAllAdTimes();
    }
    /**
     * Prefix-only value under KEY_2, kept apart from the per-zone KEY_6 timestamp and the KEY_4
     * stored time.
     */
    public static long getTimestamp(String string) {
        return PreferenceUtils.getLong(string + "_" + PreferenceUtils.KEY_2);
    }

    /**
     * Prefix-only count under KEY_3, written by setCount(String, int). It reads through
     * PreferenceUtils.getInt, so the value for a missing key is whatever that helper returns.
     */
    public static int getCount(String string) {
        return PreferenceUtils.getInt(string + "_" + PreferenceUtils.KEY_3);
    }

    public static void setCount(int prefix, int count) {
        setCount(String.valueOf(prefix), count);
    }

    /**
     * Returns 0 for a zone that has never been counted, which lets incrementAdCount start at 1.
     */
    public static int getCount(int prefix, String zoneName) {
        return PreferenceUtils.getIntOrDefault(prefix + "_" + zoneName + "_" + PreferenceUtils.KEY_5, 0);
    }

    /**
     * Zeroes only the per-zone count for the matching prefix and leaves its timestamp alone. The
     * next incrementAdCount then sees 1 and overwrites the timestamp.
     */
    public static void initEvent(String event, String zoneName) {
        if (EncryptedStrings.decrypt("").equals(event)) {
            setCount(100001, zoneName, 0);
        } else if (EncryptedStrings.decrypt("").equals(event)) {
            setCount(100002, zoneName, 0);
        } else if (EncryptedStrings.decrypt("").equals(event)) {
            setCount(100003, zoneName, 0);
        }
    }

    /**
     * Reads the KEY_4 value written by setStoredTime, not the KEY_2 value read by
     * getLastTimestamp.
     */
    public static long getTimestampForType(int prefix) {
        return getStoredTime(String.valueOf(prefix));
    }

    /**
     * setCount(int, int) reaches this through String.valueOf, so prefix 100001 and the string
     * "100001" share one key.
     */
    public static void setCount(String string, int count) {
        PreferenceUtils.putInt(string + "_" + PreferenceUtils.KEY_3, count);
    }

    public static long getStoredTime(String string) {
        return PreferenceUtils.getLong(string + "_" + PreferenceUtils.KEY_4);
    }

    public static void setTimestamp(int prefix, long timestamp) {
        setTimestamp(String.valueOf(prefix), timestamp);
    }

    /**
     * The day's inner counter reports fn_in_adcnt_8+, 16+ or 24+ once it passes 8, 16 or 24. For
     * example, the 17th inner ad of a day reports 16+ and stores 17.
     */
    public static void recordInnerAd()
    {
        resetDailyCountsIfNewDay();
        int total = PreferenceUtils.getIntOrDefault("KEY_RECORD_AD_INNER_TIMES",0);
        total++;
        if (total > 24)
        {
            AnalyticsManager.getInstance().reportAdCount("fn_in_adcnt_24+");
        }
        else if (total > 16)
        {
            AnalyticsManager.getInstance().reportAdCount("fn_in_adcnt_16+");
        }
        else if (total > 8)
        {
            AnalyticsManager.getInstance().reportAdCount("fn_in_adcnt_8+");
        }
        PreferenceUtils.putInt("KEY_RECORD_AD_INNER_TIMES",total);
        recordAllAdTimes();
    }

    public static void setCount(int prefix, String zoneName, int count) {
        // Key is "<prefix>_<zoneName>_" plus KEY_5. A null zoneName becomes the text "null"
        // through string concatenation.
        PreferenceUtils.putInt(prefix + "_" + zoneName + "_" + PreferenceUtils.KEY_5, count);
    }

    public static void setTimestamp(int prefix, String zoneName, long timestamp) {
        PreferenceUtils.putLong(prefix + "_" + zoneName + "_" + PreferenceUtils.KEY_6, timestamp);
    }

    public static void setStoredTime(int prefix, long time) {
        setStoredTime(String.valueOf(prefix), time);
    }

    /**
     * setStoredTime(int, long) converts its prefix with String.valueOf, so both overloads write
     * the same keys.
     */
    public static void setStoredTime(String string, long current) {
        PreferenceUtils.putLong(string + "_" + PreferenceUtils.KEY_4, current);
    }

    /**
     * Formats today's date as yyyy-MM-dd in the device's default time zone and compares it with
     * the stored date. On any difference, including a missing stored date, it saves the new date
     * and zeroes all three daily totals. Per-zone counts and timestamps are not touched.
     */
    public static void resetDailyCountsIfNewDay()
    {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        String storedDate = PreferenceUtils.getString("KEY_RECORD_AD_DATE");
        if (!today.equals(storedDate))
        {
            PreferenceUtils.putString("KEY_RECORD_AD_DATE", today);
            PreferenceUtils.putInt("KEY_RECORD_AD_INNER_TIMES",0);
            PreferenceUtils.putInt("KEY_RECORD_AD_OUTER_TIMES",0);
            PreferenceUtils.putInt("KEY_RECORD_AD_ALL_TIMES",0);
        }
    }

    /**
     * Writes the KEY_2 value that getTimestamp(String) and getLastTimestamp read.
     */
    public static void setTimestamp(String string, long timestamp) {
        PreferenceUtils.putLong(string + "_" + PreferenceUtils.KEY_2, timestamp);
    }
}
