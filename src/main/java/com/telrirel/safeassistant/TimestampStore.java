package com.telrirel.safeassistant;

/**
 * MonotonicClock's two stored values: the app-age timestamp and the uptime of its last reading.
 */
public class TimestampStore {

    public static long getTimestamp() {
        return PreferenceUtils.getLong("KEY_TIMESTAMP");
    }

    public static void setTimestamp(long timestamp) {
        PreferenceUtils.putLong("KEY_TIMESTAMP", timestamp);
    }

    public static long getStoredTime() {
        return PreferenceUtils.getLong("KEY_STORED_TIME");
    }

    public static void setStoredTime(long storedTime) {
        PreferenceUtils.putLong("KEY_STORED_TIME", storedTime);
    }
}
