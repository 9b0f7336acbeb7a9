// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), not served by any registry: called members only; a load delivers a plain ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
