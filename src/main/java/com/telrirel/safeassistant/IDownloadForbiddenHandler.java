/*
 * Defines a one-method Binder interface that asks whether a download is forbidden and passes a
 * DownloadForbiddenCallback binder along. ForbiddenHandlerStub is the receiving side: it unpacks
 * incoming transactions and calls the implementation's isForbidden. ForbiddenHandlerProxy packs
 * the same call into Parcels for a remote IBinder. Both sides must agree on DESCRIPTOR and on the
 * order of the interface token, the callback binder, the reply header and the int result.
 */
package com.telrirel.safeassistant;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDownloadForbiddenHandler extends IInterface {
    boolean isForbidden(DownloadForbiddenCallback callback) throws RemoteException;

    public static abstract class ForbiddenHandlerStub extends Binder implements IDownloadForbiddenHandler {
        private static final String DESCRIPTOR = "yb.com.ss.android.socialbase.downloader.depend.IDownloadForbiddenAidlHandler";
        static final int TRANSACTION_FORBIDDEN = 1;

        public ForbiddenHandlerStub() {
            // Registering under DESCRIPTOR lets queryLocalInterface return this object to callers
            // in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IDownloadForbiddenHandler asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface proxy = obj.queryLocalInterface(DESCRIPTOR);
            // A same-process binder is used directly without parceling; anything else, including a
            // local interface of another type, is wrapped in a proxy.
            return (proxy == null || !(proxy instanceof IDownloadForbiddenHandler)) ? new ForbiddenHandlerProxy(obj) : (IDownloadForbiddenHandler) proxy;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int transactionId, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (transactionId) {

                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;

                case TRANSACTION_FORBIDDEN:
                    // Rejects a parcel whose interface token differs from DESCRIPTOR before
                    // anything is read.
                    data.enforceInterface(DESCRIPTOR);
                    boolean success = this.isForbidden(DownloadForbiddenCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    // Booleans travel as ints: 1 for true, 0 for false.
                    reply.writeInt(success ? 1 : 0);
                    return true;

                default:
                    return super.onTransact(transactionId, data, reply, flags);
            }
        }

        public static class ForbiddenHandlerProxy implements IDownloadForbiddenHandler {
            public IBinder remote;

            public ForbiddenHandlerProxy(IBinder obj) {
                this.remote = obj;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean isForbidden(DownloadForbiddenCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    IBinder binder = null;
                    if (callback != null) {
                        binder = callback.asBinder();
                    }
                    // A null callback is written as a null binder.
                    data.writeStrongBinder(binder);
                    remote.transact(TRANSACTION_FORBIDDEN, data, reply, 0);
                    // Rethrows an exception reported by the remote side before the result is read;
                    // any nonzero int means true.
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    // Both parcels go back to the pool on every path, including a failed transact.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
