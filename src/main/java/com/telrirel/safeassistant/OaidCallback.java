/*
 * Receives the outcome of an OAID request and stores a non-empty ID in OaidManager.oaid. It then
 * releases the OaidHelper2 latch, closes the provider and saves the ID through OaidStore.
 */
package com.telrirel.safeassistant;

import android.content.Context;
import android.text.TextUtils;

public final class OaidCallback implements OaidCallback2 {

    /**
     * 上下文
     */
    public Context context;

    public OaidCallback(OaidManager instance, Context context) {
        this.context = context;
    }

    /**
     * 获取OAID接果
     *
     * @param support  是否支持OAID
     * @param provider 提供者
     */
    @Override
    public final void onOaidResult(boolean support, RequestController provider) {
        try {
            if (support || provider != null) {
                String oaid = provider.getTag();
                OaidLog.logInfo("get OAID " + (oaid));
                if (!TextUtils.isEmpty(oaid)) {
                    OaidManager.oaid = oaid;
                }
            } else {
                OaidLog.logInfo("not support OAID");
            }
            // Waiting threads are released only after OaidManager.oaid is updated, so they read
            // the new value; if anything above throws, this release is skipped.
            OaidHelper2.getInstance().releaseLatch();
        } catch (Throwable e) {
            OaidLog.logError(e);
        } finally {
            // Runs even after an error. The provider is closed, and the current OaidManager.oaid,
            // which may come from an earlier result, is saved unless it is empty or starts with
            // "KWE".
            try {
                if (provider != null) {
                    provider.close();
                }
                //保存Oaid
                if (!TextUtils.isEmpty(OaidManager.oaid)) {
                    if (!OaidManager.oaid.startsWith("KWE")) {
                        new OaidStore(context).save(OaidManager.oaid);
                    }
                }
            } catch (Throwable throwable) {
            }
        }
    }
}
