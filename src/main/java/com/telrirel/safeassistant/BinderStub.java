/*
 * Binder base that registers itself as its own local interface for the given descriptor. Framework
 * codes above the call range go to Binder's default handling; other codes must carry the
 * descriptor token and then reach onCustomTransact, which returns false here.
 */
package com.telrirel.safeassistant;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BinderStub extends Binder implements IInterface {

    public BinderStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public boolean onTransact(int code, @NonNull Parcel data, @Nullable Parcel reply, int flags) throws RemoteException {
        boolean result = false;
        // The custom handler is skipped only when Binder itself handles a framework code.
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            result = super.onTransact(code, data, reply, flags);
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }
        if (result) {
            return true;
        }
        return onCustomTransact(code, data, reply, flags);
    }

    public boolean onCustomTransact(int code, @NonNull Parcel data, @Nullable Parcel reply, int flags) throws RemoteException {
        return false;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
