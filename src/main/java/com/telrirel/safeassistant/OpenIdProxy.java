/*
 * Client side of a Binder interface that asks a remote service for an identifier string.
 * queryIdentifier writes the interface token and three strings, calls transaction 1 and reads back
 * one string.
 */
package com.telrirel.safeassistant;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class OpenIdProxy implements IdentifierService {

    public IBinder binder;

    public OpenIdProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public final String queryIdentifier(final String packageName, final String useCasesId, final String idName) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        String result;
        try {
            // The token and the three strings must be written in the order the remote side reads
            // them, or the call fails or reads the wrong fields.
            data.writeInterfaceToken("com.heytap.openid.IOpenID");
            data.writeString(packageName);
            data.writeString(useCasesId);
            data.writeString(idName);

            this.binder.transact(1, data, reply, 0);
            // Rethrows any exception the remote side reported before the result is read.
            reply.readException();

            result = reply.readString();
        } finally {
            // Both parcels are recycled even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
