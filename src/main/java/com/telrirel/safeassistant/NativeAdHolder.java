package com.telrirel.safeassistant;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * One loaded feed ad of a NodeGroup: type 1 a GDT express view, type 2 a Pangle express ad.
 */
public class NativeAdHolder {

    public int type;
    public Object ad;

    public NativeAdHolder(int type, Object ad) {
        this.type = type;
        this.ad = ad;
    }

    public void destroy() {
        if (ad instanceof NativeExpressADView) {
            ((NativeExpressADView) ad).destroy();
        } else if (ad instanceof TTNativeExpressAd) {
            ((TTNativeExpressAd) ad).destroy();
        }
    }
}
