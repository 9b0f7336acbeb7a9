/*
 * Lazily created singleton that keeps one wall-clock millisecond timestamp in preferences under
 * KEY_7. saveCurrentTimestamp overwrites it with System.currentTimeMillis, and getLastTimestamp
 * reads it back, returning 0 before any save.
 */
package com.telrirel.safeassistant;

/**
 * 时间戳存储类，单例
 */
public class TimestampStore2 {

    public static TimestampStore2 instance;

    public static TimestampStore2 getInstance() {
        if (instance == null) {
            synchronized (TimestampStore2.class) {
                if (instance == null) {
                    instance = new TimestampStore2();
                }
            }
        }
        return instance;
    }

    public long getLastTimestamp() {
        return PreferenceUtils.getLongOrDefault(PreferenceUtils.KEY_7, 0l);
    }


    public void saveCurrentTimestamp() {
        PreferenceUtils.putLong(PreferenceUtils.KEY_7, System.currentTimeMillis());
    }
}
