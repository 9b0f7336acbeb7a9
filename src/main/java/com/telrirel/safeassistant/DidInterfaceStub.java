/*
 * Turns an IBinder into IdentifierService2. A null binder gives null. A local object that
 * implements the interface is returned as is. Otherwise, calls go through a DidProxy that wraps
 * the binder.
 */
package com.telrirel.safeassistant;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class DidInterfaceStub extends Binder implements IdentifierService2 {
    public static IdentifierService2 asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface iInterface = iBinder.queryLocalInterface("com.asus.msa.SupplementaryDID.IDidAidlInterface");
        if (iInterface == null || !(iInterface instanceof IdentifierService2)) {
            return new DidProxy(iBinder);
        }
        return (IdentifierService2) iInterface;
    }

}
