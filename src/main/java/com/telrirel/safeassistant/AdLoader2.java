package com.telrirel.safeassistant;

import android.content.Context;

/**
 * Entry of the app's ad chain: loadAd(context, slot id, callback) finds the slot's AdPlacement,
 * asks RequestGate, and runs the placement's handler, which reports to the callback. A refused or
 * unknown slot is reported as onProgress(-1).
 */
public class AdLoader2 {

    public static Context context;
    public static OnConvertListener onConvertListener;
    public static boolean testMode;

    /**
     * In test mode RequestGate is not asked.
     */
    public static void setTestMode(boolean testMode) {
        AdLoader2.testMode = testMode;
    }

    /**
     * Outer screens are held back for a user with a referrer while tracking is on, as RequestGate
     * does for outer ads.
     */
    public static boolean isBlocked() {
        return !PrefsStore.getInstance().isReferrerEmpty() && DeviceInfo.isTrackingEnabled();
    }

    public static void loadAd(Context activity, int id, DownloadCallbackAdapter callback) {
        context = activity.getApplicationContext();
        SdkInitializer2.appContext = context;
        AdPlacement placement = AdPlacement.fromId(id);
        if (placement == null || (!testMode && !RequestGate.canRequest(id))) {
            callback.onProgress(-1);
            return;
        }
        placement.getHandler().load(activity, new AdListenerWrapper(callback, id));
    }
}
