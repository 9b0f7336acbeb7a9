/*
 * Binder interface for one remote call, queryFileUri, which maps a name and a path to a Uri or to
 * null. Stub is the receiving side: for transaction code 1 it unpacks two strings, calls the
 * implementation, and writes a presence flag followed by the Uri. Proxy2 is the calling side and
 * writes the same token and strings in the same order, so the two sides must keep this layout in
 * step. asInterface hands back the local object when the binder is in the same process and
 * otherwise wraps it in Proxy2.
 */
package com.telrirel.safeassistant;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface DownloadFileProvider extends IInterface {
    Uri queryFileUri(String name, String path) throws RemoteException;

    abstract class Stub extends Binder implements DownloadFileProvider {
        /**
         * Both sides must use exactly this string; it is written as the interface token and
         * checked on receipt.
         */
        public static final String DESCRIPTOR = "yb.com.ss.android.socialbase.downloader.depend.IDownloadAidlFileProvider";

        public Stub() {
            // Registering under the descriptor lets queryLocalInterface in asInterface find this
            // object for same-process callers.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static DownloadFileProvider asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localIntfc = binder.queryLocalInterface(DESCRIPTOR);
            // The instanceof test keeps an object of another type registered under the same
            // descriptor from being cast.
            if (localIntfc != null && (localIntfc instanceof DownloadFileProvider)) {
                return (DownloadFileProvider) localIntfc;
            }
            return new Proxy2(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answering IBinder.INTERFACE_TRANSACTION with the descriptor lets
            // getInterfaceDescriptor work on this binder.
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            } else {
                switch (code) {
                    case 1:
                        // Rejects the call if the token written by writeInterfaceToken on the
                        // proxy side does not match.
                        data.enforceInterface(DESCRIPTOR);
                        String name = data.readString();
                        String path = data.readString();
                        Uri uri = this.queryFileUri(name, path);
                        // The no-exception marker must come before the result, because Proxy2
                        // calls readException before it reads the flag.
                        reply.writeNoException();
                        if (uri != null) {
                            // A presence flag of 1 is followed by the Uri, and 0 stands for null;
                            // Proxy2 parses a Uri only when the flag is nonzero.
                            reply.writeInt(1);
                            uri.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        } else {
                            reply.writeInt(0);
                        }

                        return true;
                    default:
                        // Any other code falls through to Binder's default handling.
                        return super.onTransact(code, data, reply, flags);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy2 implements DownloadFileProvider {
            public IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public Uri queryFileUri(String name, String path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                Uri ret;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    _data.writeString(path);
                    // Flags 0 make this a blocking call that waits for the reply.
                    this.remote.transact(1, _data, _reply, 0);
                    // Rethrows an exception that the remote side wrote in place of the
                    // no-exception marker.
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        ret = (Uri) Uri.CREATOR.createFromParcel(_reply);
                    } else {
                        ret = null;
                    }
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // reading throws.
                    _reply.recycle();
                    _data.recycle();
                }

                return ret;
            }
        }
    }
}
