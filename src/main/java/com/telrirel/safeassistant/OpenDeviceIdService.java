/*
 * Binder interface for asking the open device identifier service for an OAID and a
 * tracking-limited flag. Stub.asInterface returns the local object when the binder lives in the
 * same process and a Proxy otherwise. Proxy sends each call as a Parcel transaction on the remote
 * binder under the service's descriptor string.
 */
package com.telrirel.safeassistant;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OpenDeviceIdService extends IInterface {
        abstract class Stub extends Binder implements OpenDeviceIdService {
            /**
             * A null binder yields null. A binder whose local interface is missing or of another
             * type is wrapped in a Proxy.
             */
            public static OpenDeviceIdService asInterface(IBinder binder) {
                if (binder == null) {
                    return null;
                }
                IInterface iInterface = binder.queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                if (iInterface != null && iInterface instanceof OpenDeviceIdService) {
                    return (OpenDeviceIdService) iInterface;
                }
                return new Proxy(binder);
            }

            public static class Proxy implements OpenDeviceIdService {
                public IBinder remote;

                public Proxy(IBinder binder) {
                    remote = binder;
                }

                @Override
                public String getOaid() throws RemoteException {
                    // Both parcels come from the shared pool and are recycled in finally, even
                    // when transact or readException throws.
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        // The token must equal the descriptor that the service checks. Transaction
                        // code 1 here and 2 in isTrackingLimited select the remote method and must
                        // match the service's numbering.
                        data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                        this.remote.transact(1, data, reply, 0);
                        // Rethrows any exception the service wrote into the reply, before the
                        // result is read.
                        reply.readException();
                        return reply.readString();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }

                @Override
                public IBinder asBinder() {
                    return this.remote;
                }

                @Override
                public boolean isTrackingLimited() throws RemoteException {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                        this.remote.transact(2, data, reply, 0);
                        reply.readException();
                        // The boolean arrives as an int: any nonzero value means tracking is
                        // limited, and 0 means it is not.
                        return reply.readInt() != 0;
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
            }
        }

        String getOaid() throws RemoteException;

        boolean isTrackingLimited() throws RemoteException;
    }
