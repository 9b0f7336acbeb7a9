/*
 * Keeps the first-launch time in preferences under KEY_FIRST_OPEN and reports milliseconds since
 * it.
 */
package com.telrirel.safeassistant;

/**
 * 首次打开时间
 */
public class FirstOpenTime {
    /**
     * 距离首次打开的时间差(毫秒)
     */
    public static long elapsedSinceFirstOpen() {
        return Math.abs(System.currentTimeMillis() - getFirstOpenTime());
    }

    /**
     * 记录首次打开时间
     */
    public static void recordFirstOpen() {
        // Writes only while the stored value is zero or negative, so repeated calls keep the first
        // timestamp.
        if (getFirstOpenTime() <= 0) {
            PreferenceUtils.putLong("KEY_FIRST_OPEN", System.currentTimeMillis());
        }
    }


    /**
     * 获取首次打开时间
     */
    public static long getFirstOpenTime() {
        return PreferenceUtils.getLong("KEY_FIRST_OPEN");
    }
}
