package com.telrirel.safeassistant;

import android.app.Activity;

/**
 * The home page's safe-level check. Its one caller (HomeFragment.checkSafeLevel) takes no result
 * from it and stores the new level itself, so nothing more is done here.
 */
public class SafeLevelUtils {
    public static void check(Activity activity) {
    }
}
