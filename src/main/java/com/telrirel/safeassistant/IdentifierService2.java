/*
 * Binder interface that reports whether identifiers are supported and returns several identifier
 * strings.
 */
package com.telrirel.safeassistant;

import android.os.IInterface;

public interface IdentifierService2 extends IInterface {
    boolean isSupported();
    String getUniqueId();
    String getAdvertisingId();
    String getSerialId();
    String getDeviceId();
}
