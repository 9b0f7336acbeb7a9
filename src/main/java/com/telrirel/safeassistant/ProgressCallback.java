/*
 * Sends a (progress, progressNode) pair of ints across processes in the AIDL style. Stub receives:
 * it registers the descriptor and turns transaction code 1 into notifyProgress. asInterface
 * returns the local object when the binder is in this process, otherwise it wraps the binder in
 * Proxy2, which parcels both ints and sends code 1. Both sides must use the same descriptor and
 * the same argument order.
 */
package com.telrirel.safeassistant;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ProgressCallback extends IInterface {
     void notifyProgress(int progress, int progressNode) throws RemoteException;

     abstract class Stub extends Binder implements ProgressCallback {
        public Stub() {
            // Registering the descriptor lets queryLocalInterface find this object when caller and
            // callee share a process.
            attachInterface(this, "yb.com.ss.android.socialbase.downloader.depend.ProcessAidlCallback");
        }
        public static ProgressCallback asInterface(IBinder obj) {
            IInterface queryLocalInterface;
            if (obj == null) {
                return null;
            }
            IInterface queryLocalInterface2 = obj.queryLocalInterface("yb.com.ss.android.socialbase.downloader.depend.ProcessAidlCallback");
            // A null or foreign local interface means the binder is remote, so calls must go
            // through Proxy2.
            if (queryLocalInterface2 == null || !(queryLocalInterface2 instanceof ProgressCallback)) {
                queryLocalInterface = new Proxy2(obj);
            } else {
                queryLocalInterface = queryLocalInterface2;
            }
            return (ProgressCallback)queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 is notifyProgress. IBinder.INTERFACE_TRANSACTION is answered with the
            // descriptor. Any other code goes to Binder's default handling.
            if (code != 1) {
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("yb.com.ss.android.socialbase.downloader.depend.ProcessAidlCallback");
                return true;
            } else {
                data.enforceInterface("yb.com.ss.android.socialbase.downloader.depend.ProcessAidlCallback");
                // The ints are read in the order Proxy2 wrote them, progress first and then
                // progressNode.
                notifyProgress(data.readInt(), data.readInt());
                reply.writeNoException();
            }
            return true;
        }

        public static class Proxy2 implements ProgressCallback {
            public IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void notifyProgress(int progress, int progressNode)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("yb.com.ss.android.socialbase.downloader.depend.ProcessAidlCallback");
                    data.writeInt(progress);
                    data.writeInt(progressNode);
                    // Flags 0 makes this a blocking call that waits for the reply, and
                    // readException rethrows any exception the remote side reported.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

    }


}
