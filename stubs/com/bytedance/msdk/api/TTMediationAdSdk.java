// Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not served by any registry: called members only; a load delivers a plain ad.
package com.bytedance.msdk.api;

import android.content.Context;

public class TTMediationAdSdk {

    private static boolean initialized;

    public static void initialize(Context context, String appId) {
        initialized = true;
    }

    public static boolean configLoadSuccess() {
        return initialized;
    }
}
