/*
 * Holds the oaid in a volatile static field, seeded at class load from PrefsStore namespace
 * "ttopenadsdk" under key "oaid". getOaid reads the store again while the value is still empty,
 * ignores read errors, and never returns null.
 */
package sdk.core.common.util;

import android.text.TextUtils;

import java.util.concurrent.Executors;

import mediation.config.MediationRegistry;

public class OaidCache {
    static {
        Executors.newSingleThreadExecutor();
    }

    /**
     * Starts empty so the loading block below reads the store. Static initialisers run in source
     * order, so this assignment comes first.
     */
    public static volatile String sOaid = "";

    /**
     * 类加载时从 SP 读取缓存的 oaid
     */
    static {
        try {
            if (TextUtils.isEmpty(sOaid)) {
                // The app context may not be available yet when the class loads. Any failure is
                // swallowed, and getOaid tries again on later calls.
                sOaid = PrefsStore.getInstance("ttopenadsdk", MediationRegistry.getAppContext())
                        .getString("oaid", "");
            }
        } catch (Throwable throwable) {
            // 忽略读取失败
        }
    }

    /**
     * 获取oaid
     */
    public static String getOaid() {
        try {
            if (TextUtils.isEmpty(sOaid)) {
                sOaid = PrefsStore.getInstance("ttopenadsdk", MediationRegistry.getAppContext())
                        .getString("oaid", "");
            }
        } catch (Throwable throwable) {
            // 忽略读取失败
        }
        // Maps null to "", so callers always receive a non-null string.
        return sOaid == null ? "" : sOaid;
    }
}
