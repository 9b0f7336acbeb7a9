/*
 * Turns a binder for the advertising-ID service into an AdvertisingIdService: null gives null, a
 * same-process binder gives its local object, and any other binder is wrapped in an
 * AdvertisingIdProxy.
 */
package com.telrirel.safeassistant;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AdvertisingIdStub extends BinderBase implements AdvertisingIdService {

    public static AdvertisingIdService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        return iInterface instanceof AdvertisingIdService ? (AdvertisingIdService) iInterface : new AdvertisingIdProxy(binder);
    }

}
