/*
 * Defines a Binder IPC contract with two calls: one delivers a list of strings, and the other asks
 * for a boolean. Stub is the receiving side. It registers itself under a descriptor string and
 * decodes incoming transactions in onTransact, with code 1 for the list update and code 2 for the
 * query. Proxy2 is the calling side. It writes the same descriptor and arguments into a Parcel,
 * sends it with the matching code and reads the reply. asInterface chooses between the local
 * object and a Proxy2 wrapper.
 */
package com.telrirel.safeassistant;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface DownloadForbiddenCallback extends IInterface {
    void onForbiddenListUpdated(List<String> forbiddenList) throws RemoteException;

    boolean isDownloadForbidden() throws RemoteException;

    public abstract static class Stub extends Binder implements DownloadForbiddenCallback {

        public Stub() {
            // Registering the descriptor lets queryLocalInterface on this Binder return the object
            // itself, so callers in the same process skip parceling.
            this.attachInterface(this, "yb.com.ss.android.socialbase.downloader.depend.IDownloadForbiddenAidlCallback");
        }

        public static DownloadForbiddenCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface("yb.com.ss.android.socialbase.downloader.depend.IDownloadForbiddenAidlCallback");
                // A matching local object is returned as it is, and any other binder, such as one
                // from another process, is wrapped in Proxy2.
                return localInterface != null && localInterface instanceof DownloadForbiddenCallback ? (DownloadForbiddenCallback)localInterface : new Stub.Proxy2(binder);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case 1:
                    // enforceInterface checks the token that Proxy2 wrote with writeInterfaceToken
                    // and throws if that token names another interface.
                    data.enforceInterface("yb.com.ss.android.socialbase.downloader.depend.IDownloadForbiddenAidlCallback");
                    // createStringArrayList reads what writeStringList wrote, and a null list
                    // arrives as null.
                    this.onForbiddenListUpdated(data.createStringArrayList());
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("yb.com.ss.android.socialbase.downloader.depend.IDownloadForbiddenAidlCallback");
                    boolean forbidden = this.isDownloadForbidden();
                    reply.writeNoException();
                    // The boolean travels as an int, 1 for true and 0 for false; Proxy2 treats any
                    // nonzero value as true.
                    reply.writeInt(forbidden ? 1 : 0);
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("yb.com.ss.android.socialbase.downloader.depend.IDownloadForbiddenAidlCallback");
                    return true;
                default:
                    // Codes that this switch does not handle go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy2 implements DownloadForbiddenCallback {
            public IBinder remote;

            public Proxy2(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onForbiddenListUpdated(List<String> forbiddenList) throws RemoteException {
                // Both parcels come from the pool and go back in finally, so they are recycled
                // even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("yb.com.ss.android.socialbase.downloader.depend.IDownloadForbiddenAidlCallback");
                    data.writeStringList(forbiddenList);
                    // Flags 0 makes the call synchronous, so transact blocks until the other side
                    // has filled the reply.
                    this.remote.transact(1, data, reply, 0);
                    // readException rethrows here any exception the other side wrote into the
                    // reply, and returns normally otherwise.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public boolean isDownloadForbidden() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken("yb.com.ss.android.socialbase.downloader.depend.IDownloadForbiddenAidlCallback");
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        }
    }
}
