/*
 * A Binder interface with three calls: read the log tag, read the monitor codes, and set the log
 * tag. Stub receives incoming transactions and dispatches each one by its code to the abstract
 * methods that a subclass implements. Proxy2 is the caller side: it writes the descriptor and
 * arguments into a Parcel, sends transaction codes 1 to 3, and reads the reply. Both sides must
 * agree on the descriptor string, the codes, and the order in which values are written and read.
 */
package com.telrirel.safeassistant;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDownloadAidlMonitorDepend extends IInterface {
    String getLogTag() throws RemoteException;

    int[] getMonitorCodes() throws RemoteException;

    void setLogTag(String tag) throws RemoteException;

    public abstract static class Stub extends Binder implements IDownloadAidlMonitorDepend {
        public Stub() {
            // Registering the descriptor lets queryLocalInterface in the same process return this
            // object, so local callers skip parceling.
            attachInterface(this, "yb.com.ss.android.socialbase.downloader.depend.IDownloadAidlMonitorDepend");
        }

        public static IDownloadAidlMonitorDepend asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("yb.com.ss.android.socialbase.downloader.depend.IDownloadAidlMonitorDepend");
            // If the binder lives in this process and implements the interface, it is returned
            // directly. Otherwise it is wrapped in a Proxy2 so that each call becomes a
            // transaction. A null binder yields null.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IDownloadAidlMonitorDepend)) ? new Proxy2(iBinder) : (IDownloadAidlMonitorDepend) queryLocalInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The codes must match the ones Proxy2 sends: 1 is setLogTag, 2 is getLogTag and 3 is
            // getMonitorCodes. INTERFACE_TRANSACTION answers with the descriptor, and any other
            // code goes to Binder's default handling.
            if (code != 1) {
                if (code == 2) {
                    // Rejects the call unless the caller wrote the same descriptor token first.
                    data.enforceInterface("yb.com.ss.android.socialbase.downloader.depend.IDownloadAidlMonitorDepend");
                    String o = getLogTag();
                    // The no-exception marker has to come before the result, because Proxy2 calls
                    // readException before it reads the value.
                    reply.writeNoException();
                    reply.writeString(o);
                    return true;
                } else if (code == 3) {
                    data.enforceInterface("yb.com.ss.android.socialbase.downloader.depend.IDownloadAidlMonitorDepend");
                    int[] o = getMonitorCodes();
                    reply.writeNoException();
                    reply.writeIntArray(o);
                    return true;
                } else if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                } else {
                    reply.writeString("yb.com.ss.android.socialbase.downloader.depend.IDownloadAidlMonitorDepend");
                    return true;
                }
            } else {
                data.enforceInterface("yb.com.ss.android.socialbase.downloader.depend.IDownloadAidlMonitorDepend");
                // The string is read in the same position where Proxy2's setLogTag wrote it, right
                // after the token.
                setLogTag(data.readString());
                reply.writeNoException();
                return true;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy2 implements IDownloadAidlMonitorDepend {
            public IBinder remote;

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public String getLogTag() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("yb.com.ss.android.socialbase.downloader.depend.IDownloadAidlMonitorDepend");
                    // Flags of 0 make this a two-way call that blocks until the stub writes its
                    // reply.
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels go back to the pool in finally, even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int[] getMonitorCodes() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("yb.com.ss.android.socialbase.downloader.depend.IDownloadAidlMonitorDepend");
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    // Reads the length-prefixed array written by writeIntArray, and gives null if
                    // a null array was written.
                    return reply.createIntArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setLogTag(String tag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("yb.com.ss.android.socialbase.downloader.depend.IDownloadAidlMonitorDepend");
                    data.writeString(tag);
                    // readException afterward rethrows on this side any exception that the stub
                    // reported.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than this, because the proxy only stands in for
                // it.
                return this.remote;
            }
        }
    }
}
