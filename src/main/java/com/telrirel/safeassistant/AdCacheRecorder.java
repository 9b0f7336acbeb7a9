package com.telrirel.safeassistant;

import android.content.Context;

/**
 * Records when an ad was put into AdCacheManager, under the ad's unique key.
 */
public class AdCacheRecorder {

    public static void record(Context context, String key, long stamp) {
        context.getSharedPreferences("ad_cache", Context.MODE_PRIVATE).edit().putLong(key, stamp).apply();
    }
}
