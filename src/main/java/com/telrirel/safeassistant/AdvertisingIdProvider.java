/*
 * Contract for checking advertising-ID support and reading the ID with its limit flag.
 */
package com.telrirel.safeassistant;

import android.content.Context;

public interface AdvertisingIdProvider {

    boolean isSupported(Context context);

    IdInfo getIdInfo(Context context);

    class IdInfo {
        public String id;
        public boolean limitEnabled;
    }
}
