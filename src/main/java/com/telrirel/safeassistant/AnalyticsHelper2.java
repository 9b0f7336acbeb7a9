package com.telrirel.safeassistant;

import android.content.Context;

import com.braritor.wifiassistant.clean.SuperCleanActivity;
import com.braritor.wifiassistant.cool.BatteryCoolActivity;
import com.braritor.wifiassistant.hardwareoptimization.HardwareOptimizationActivity;

/**
 * When each home feature last ran, kept in PrefUtils. A feature that ran within DONE_PERIOD counts
 * as done: the home grid then shows its done text, and marks the first feature not done yet.
 */
public class AnalyticsHelper2 {
    public static final long DONE_PERIOD = 30 * 60 * 1000L;

    public static final String KEY_BOOSTER = "time_super_booster";
    public static final String KEY_TRAFFIC = "time_traffic_statistics";
    public static final String KEY_HARDWARE = "time_hardware_optimization";
    public static final String KEY_SAFE_SCAN = "time_safe_scan";
    public static final String KEY_SPEED = "time_speed_measure";
    public static final String KEY_CLEAN = "time_super_clean";
    public static final String KEY_COOL = "time_battery_cool";

    public static void markDone(String key) {
        PrefUtils.putLong(key, System.currentTimeMillis());
    }

    public static boolean isDone(String key) {
        return System.currentTimeMillis() - PrefUtils.getLong(key) < DONE_PERIOD;
    }

    public static boolean isBoosted() {
        return isDone(KEY_BOOSTER);
    }

    public static void trackBoosterFinished() {
        markDone(KEY_BOOSTER);
    }

    public static void onTrafficResultCreated() {
        markDone(KEY_TRAFFIC);
    }

    public static void recordHardwareOptimization() {
        markDone(KEY_HARDWARE);
    }

    public static void onSafeScanDone() {
        markDone(KEY_SAFE_SCAN);
    }

    public static void onSpeedMeasureDone() {
        markDone(KEY_SPEED);
    }

    public static void trackCleanClick() {
        markDone(KEY_CLEAN);
    }

    public static void recordBatteryCool() {
        markDone(KEY_COOL);
    }

    /** The safe level is worked out again only when no safe scan ran within DONE_PERIOD. */
    public static boolean shouldCheckSafeLevel() {
        return !isDone(KEY_SAFE_SCAN);
    }

    public static boolean shouldUpdateSafeLevel() {
        return !isDone(KEY_SAFE_SCAN);
    }

    public static boolean isSuperBoosterActive() {
        return !isDone(KEY_BOOSTER);
    }

    public static boolean isTrafficStatisticsActive() {
        return !isDone(KEY_TRAFFIC);
    }

    public static boolean isHardwareOptimizationActive() {
        return !isDone(KEY_HARDWARE);
    }

    public static boolean isSafeScanActive() {
        return !isDone(KEY_SAFE_SCAN);
    }

    public static boolean isSpeedMeasureActive() {
        return !isDone(KEY_SPEED);
    }

    public static void openHardwareOptimization(Context context) {
        IntentLauncher.start(context, HardwareOptimizationActivity.class);
    }

    public static void openCoolBattery(Context context) {
        IntentLauncher.start(context, BatteryCoolActivity.class);
    }

    public static void openSuperClean(Context context) {
        IntentLauncher.start(context, SuperCleanActivity.class);
    }
}
