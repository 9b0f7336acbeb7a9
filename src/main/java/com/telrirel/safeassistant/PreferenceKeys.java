package com.telrirel.safeassistant;

public class PreferenceKeys {
    /** Time of the last daily-active attribution; reset on the first screen-off of a day. */
    public static final String keyDauAttributionTs = "key_dau_attribution_ts";
    /** Whether the hidden test screen has been unlocked on the about screen. */
    public static final String testOpen = "test_open";
}
