package com.telrirel.safeassistant;

/**
 * The time stamp AdCacheRecorder stores for a cached ad.
 */
public class CacheStamp {

    public static long current() {
        return System.currentTimeMillis();
    }
}
