/*
 * Defines a Binder interface that carries download event callbacks between processes, laid out
 * like AIDL-generated code. Stub is the receiving side: onTransact checks the interface token,
 * rebuilds the arguments from the incoming Parcel and dispatches to the abstract methods a
 * subclass implements. Proxy2 is the sending side: it packs the arguments into a Parcel and calls
 * transact on a remote IBinder. asInterface picks between them, returning the local object when
 * one is registered in this process and a proxy otherwise. Both sides must agree on the descriptor
 * string, on the transaction code of each method (1 for getState, 2 to 13 for the events) and on
 * the argument layout: an int presence flag followed by the parcelled object.
 */
package com.telrirel.safeassistant;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import yb.com.ss.android.socialbase.downloader.e.a;
import com.ss.android.socialbase.downloader.info.c;

/**
 * Declares the thirteen methods shared by both sides; each throws RemoteException because a proxy
 * call can fail in the Binder transport or rethrow an exception raised by the remote
 * implementation.
 */
public interface DownloadAidlListener extends IInterface {

    /**
     * Receiving side: a subclass implements the callbacks, and the Binder framework calls
     * onTransact with the incoming data, so a call from another process runs the implementation on
     * a Binder thread.
     */
    public static abstract class Stub extends Binder implements DownloadAidlListener {

        /**
         * Sending side, used when the listener lives behind a binder from another process; each
         * call blocks until the other side's onTransact returns, because every transact passes
         * flags 0 rather than FLAG_ONEWAY.
         */
        public static class Proxy2 implements DownloadAidlListener {
            /**
             * Binder of the remote Stub; asBinder hands it back so the proxy can be passed on or
             * compared with other binders.
             */
            public IBinder remote;

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onStart(c downloadInfo) throws RemoteException {
                // Data parcel d carries the arguments and reply parcel d2 the result; both are
                // taken from the Parcel pool and handed back to it in the finally block, even when
                // transact throws.
                Parcel d = Parcel.obtain();
                Parcel d2 = Parcel.obtain();
                try {
                    // The token must equal the descriptor that Stub.onTransact checks with
                    // enforceInterface, otherwise the receiving side rejects the call.
                    d.writeInterfaceToken("yb.com.ss.android.socialbase.downloader.depend.IDownloadAidlListener");
                    // A leading int flag tells the reader whether an object follows: 1 followed by
                    // the parcelled fields, or 0 alone for null, which case 2 turns back into a
                    // null argument.
                    if (downloadInfo != null) {
                        d.writeInt(1);
                        downloadInfo.writeToParcel(d, 0);
                    } else {
                        d.writeInt(0);
                    }
                    // Code 2 selects the onStart branch of onTransact; the numbers used here and
                    // the cases in the switch must stay in step.
                    this.remote.transact(2, d, d2, 0);
                    // Rethrows any exception the remote side recorded in the reply; after a
                    // writeNoException on the other end it only consumes the header.
                    d2.readException();
                } finally {
                    d2.recycle();
                    d.recycle();
                }
            }

            @Override
            public void onPause(c downloadInfo) throws RemoteException {
                Parcel d = Parcel.obtain();
                Parcel d2 = Parcel.obtain();
                try {
                    d.writeInterfaceToken("yb.com.ss.android.socialbase.downloader.depend.IDownloadAidlListener");
                    if (downloadInfo != null) {
                        d.writeInt(1);
                        downloadInfo.writeToParcel(d, 0);
                    } else {
                        d.writeInt(0);
                    }
                    // Same layout as onStart, sent under code 3, which onTransact routes to
                    // onPause.
                    this.remote.transact(3, d, d2, 0);
                    d2.readException();
                } finally {
                    d2.recycle();
                    d.recycle();
                }
            }

            @Override
            public void onCancel(c downloadInfo) throws RemoteException {
                Parcel d = Parcel.obtain();
                Parcel d2 = Parcel.obtain();
                try {
                    d.writeInterfaceToken("yb.com.ss.android.socialbase.downloader.depend.IDownloadAidlListener");
                    if (downloadInfo != null) {
                        d.writeInt(1);
                        downloadInfo.writeToParcel(d, 0);
                    } else {
                        d.writeInt(0);
                    }
                    // Code 4, routed to onCancel.
                    this.remote.transact(4, d, d2, 0);
                    d2.readException();
                } finally {
                    d2.recycle();
                    d.recycle();
                }
            }

            @Override
            public void onComplete(c downloadInfo) throws RemoteException {
                Parcel d = Parcel.obtain();
                Parcel d2 = Parcel.obtain();
                try {
                    d.writeInterfaceToken("yb.com.ss.android.socialbase.downloader.depend.IDownloadAidlListener");
                    if (downloadInfo != null) {
                        d.writeInt(1);
                        downloadInfo.writeToParcel(d, 0);
                    } else {
                        d.writeInt(0);
                    }
                    // Code 5, routed to onComplete.
                    this.remote.transact(5, d, d2, 0);
                    d2.readException();
                } finally {
                    d2.recycle();
                    d.recycle();
                }
            }

            @Override
            public void onRetry(c downloadInfo) throws RemoteException {
                Parcel d = Parcel.obtain();
                Parcel d2 = Parcel.obtain();
                try {
                    d.writeInterfaceToken("yb.com.ss.android.socialbase.downloader.depend.IDownloadAidlListener");
                    if (downloadInfo != null) {
                        d.writeInt(1);
                        downloadInfo.writeToParcel(d, 0);
                    } else {
                        d.writeInt(0);
                    }
                    // Code 6, routed to onRetry.
                    this.remote.transact(6, d, d2, 0);
                    d2.readException();
                } finally {
                    d2.recycle();
                    d.recycle();
                }
            }

            @Override
            public void onProgress(c downloadInfo, a error) throws RemoteException {
                Parcel d = Parcel.obtain();
                Parcel d2 = Parcel.obtain();
                try {
                    d.writeInterfaceToken("yb.com.ss.android.socialbase.downloader.depend.IDownloadAidlListener");
                    if (downloadInfo != null) {
                        d.writeInt(1);
                        downloadInfo.writeToParcel(d, 0);
                    } else {
                        d.writeInt(0);
                    }
                    // The second argument follows the first with its own flag, so the parcel holds
                    // flag, downloadInfo, flag, error in that order, and case 7 reads them back in
                    // the same order.
                    if (error != null) {
                        d.writeInt(1);
                        error.writeToParcel(d, 0);
                    } else {
                        d.writeInt(0);
                    }
                    // Code 7 reaches the onProgress branch.
                    this.remote.transact(7, d, d2, 0);
                    d2.readException();
                } finally {
                    d2.recycle();
                    d.recycle();
                }
            }

            @Override
            public void onBytesReceived(c downloadInfo) throws RemoteException {
                Parcel d = Parcel.obtain();
                Parcel d2 = Parcel.obtain();
                try {
                    d.writeInterfaceToken("yb.com.ss.android.socialbase.downloader.depend.IDownloadAidlListener");
                    if (downloadInfo != null) {
                        d.writeInt(1);
                        downloadInfo.writeToParcel(d, 0);
                    } else {
                        d.writeInt(0);
                    }
                    // Code 8, routed to onBytesReceived.
                    this.remote.transact(8, d, d2, 0);
                    d2.readException();
                } finally {
                    d2.recycle();
                    d.recycle();
                }
            }

            @Override
            public void onSpeedChanged(c downloadInfo) throws RemoteException {
                Parcel d = Parcel.obtain();
                Parcel d2 = Parcel.obtain();
                try {
                    d.writeInterfaceToken("yb.com.ss.android.socialbase.downloader.depend.IDownloadAidlListener");
                    if (downloadInfo != null) {
                        d.writeInt(1);
                        downloadInfo.writeToParcel(d, 0);
                    } else {
                        d.writeInt(0);
                    }
                    // Code 9, routed to onSpeedChanged.
                    this.remote.transact(9, d, d2, 0);
                    d2.readException();
                } finally {
                    d2.recycle();
                    d.recycle();
                }
            }

            @Override
            public void onPaused(c downloadInfo) throws RemoteException {
                Parcel d = Parcel.obtain();
                Parcel d2 = Parcel.obtain();
                try {
                    d.writeInterfaceToken("yb.com.ss.android.socialbase.downloader.depend.IDownloadAidlListener");
                    if (downloadInfo != null) {
                        d.writeInt(1);
                        downloadInfo.writeToParcel(d, 0);
                    } else {
                        d.writeInt(0);
                    }
                    // Code 10 goes to onPaused, a branch separate from onPause under code 3.
                    this.remote.transact(10, d, d2, 0);
                    d2.readException();
                } finally {
                    d2.recycle();
                    d.recycle();
                }
            }

            @Override
            public void onFinished(c downloadInfo, a error) throws RemoteException {
                Parcel d = Parcel.obtain();
                Parcel d2 = Parcel.obtain();
                try {
                    d.writeInterfaceToken("yb.com.ss.android.socialbase.downloader.depend.IDownloadAidlListener");
                    if (downloadInfo != null) {
                        d.writeInt(1);
                        downloadInfo.writeToParcel(d, 0);
                    } else {
                        d.writeInt(0);
                    }
                    // Same two-flag layout as onProgress; a null error still writes its 0 flag, so
                    // the reader knows that no object follows.
                    if (error != null) {
                        d.writeInt(1);
                        error.writeToParcel(d, 0);
                    } else {
                        d.writeInt(0);
                    }
                    // Code 11, routed to onFinished.
                    this.remote.transact(11, d, d2, 0);
                    d2.readException();
                } finally {
                    d2.recycle();
                    d.recycle();
                }
            }

            @Override
            public void onFailed(c downloadInfo, a error) throws RemoteException {
                Parcel d = Parcel.obtain();
                Parcel d2 = Parcel.obtain();
                try {
                    d.writeInterfaceToken("yb.com.ss.android.socialbase.downloader.depend.IDownloadAidlListener");
                    if (downloadInfo != null) {
                        d.writeInt(1);
                        downloadInfo.writeToParcel(d, 0);
                    } else {
                        d.writeInt(0);
                    }
                    if (error != null) {
                        d.writeInt(1);
                        error.writeToParcel(d, 0);
                    } else {
                        d.writeInt(0);
                    }
                    // Code 12, routed to onFailed, with the same two-flag layout.
                    this.remote.transact(12, d, d2, 0);
                    d2.readException();
                } finally {
                    d2.recycle();
                    d.recycle();
                }
            }

            @Override
            public void onError(c downloadInfo) throws RemoteException {
                Parcel d = Parcel.obtain();
                Parcel d2 = Parcel.obtain();
                try {
                    d.writeInterfaceToken("yb.com.ss.android.socialbase.downloader.depend.IDownloadAidlListener");
                    if (downloadInfo != null) {
                        d.writeInt(1);
                        downloadInfo.writeToParcel(d, 0);
                    } else {
                        d.writeInt(0);
                    }
                    // Code 13, the last of the event codes, routed to onError.
                    this.remote.transact(13, d, d2, 0);
                    d2.readException();
                } finally {
                    d2.recycle();
                    d.recycle();
                }
            }

            @Override
            public int getState() throws RemoteException {
                Parcel d = Parcel.obtain();
                Parcel d2 = Parcel.obtain();
                try {
                    // Only the token is sent, because code 1 carries no arguments.
                    d.writeInterfaceToken("yb.com.ss.android.socialbase.downloader.depend.IDownloadAidlListener");
                    this.remote.transact(1, d, d2, 0);
                    d2.readException();
                    // The state int sits after the exception header, so it can be read only once
                    // readException has consumed that header.
                    return d2.readInt();
                } finally {
                    d2.recycle();
                    d.recycle();
                }
            }
        }

        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface with the same
            // string returns it, which lets asInterface skip the proxy inside one process.
            attachInterface(this, "yb.com.ss.android.socialbase.downloader.depend.IDownloadAidlListener");
        }

        /**
         * Turns a binder received from elsewhere into a usable listener: null yields null, a
         * binder whose local interface is a DownloadAidlListener yields that object for direct
         * calls, and any other binder is wrapped in a new Proxy2.
         */
        public static DownloadAidlListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("yb.com.ss.android.socialbase.downloader.depend.IDownloadAidlListener");
            // A binder from another process has no local interface, so calls on it must go through
            // parceling.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof DownloadAidlListener)) {
                return new Proxy2(iBinder);
            }
            return (DownloadAidlListener) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the binder, so passing it to another process hands over this
            // object.
            return this;
        }

        /**
         * Dispatches on transaction code i, with parcel as the incoming data and parcel2 as the
         * reply. Each handled case checks the token, rebuilds the arguments, calls the method and
         * writes a no-exception header, then returns true to mark the code as handled.
         */
        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // Starting from null means an argument that was written with flag 0 reaches the
            // callback as null.
            c downloadInfo = null;
            a error = null;
            int state;
            switch (i) {
                case 1:
                    // enforceInterface throws SecurityException when the token differs from the
                    // descriptor, before any argument is read.
                    parcel.enforceInterface("yb.com.ss.android.socialbase.downloader.depend.IDownloadAidlListener");
                    state = getState();
                    // The header goes in before the state so that the proxy's readException
                    // followed by readInt lines up with these writes.
                    parcel2.writeNoException();
                    parcel2.writeInt(state);
                    return true;
                case 2:
                    parcel.enforceInterface("yb.com.ss.android.socialbase.downloader.depend.IDownloadAidlListener");
                    if (parcel.readInt() != 0) {
                        // CREATOR rebuilds the c value from the fields that writeToParcel wrote;
                        // it must read exactly what was written, or every later read shifts.
                        downloadInfo = c.CREATOR.createFromParcel(parcel);
                    }
                    onStart(downloadInfo);
                    parcel2.writeNoException();
                    return true;
                case 3:
                    parcel.enforceInterface("yb.com.ss.android.socialbase.downloader.depend.IDownloadAidlListener");
                    if (parcel.readInt() != 0) {
                        downloadInfo = c.CREATOR.createFromParcel(parcel);
                    }
                    onPause(downloadInfo);
                    parcel2.writeNoException();
                    return true;
                case 4:
                    parcel.enforceInterface("yb.com.ss.android.socialbase.downloader.depend.IDownloadAidlListener");
                    if (parcel.readInt() != 0) {
                        downloadInfo = c.CREATOR.createFromParcel(parcel);
                    }
                    onCancel(downloadInfo);
                    parcel2.writeNoException();
                    return true;
                case 5:
                    parcel.enforceInterface("yb.com.ss.android.socialbase.downloader.depend.IDownloadAidlListener");
                    if (parcel.readInt() != 0) {
                        downloadInfo = c.CREATOR.createFromParcel(parcel);
                    }
                    onComplete(downloadInfo);
                    parcel2.writeNoException();
                    return true;
                case 6:
                    parcel.enforceInterface("yb.com.ss.android.socialbase.downloader.depend.IDownloadAidlListener");
                    if (parcel.readInt() != 0) {
                        downloadInfo = c.CREATOR.createFromParcel(parcel);
                    }
                    onRetry(downloadInfo);
                    parcel2.writeNoException();
                    return true;
                case 7:
                    parcel.enforceInterface("yb.com.ss.android.socialbase.downloader.depend.IDownloadAidlListener");
                    // The reads mirror the proxy's writes: first the flag and downloadInfo, then
                    // the flag and error.
                    c downloadInfo2 = parcel.readInt() != 0 ? c.CREATOR.createFromParcel(parcel) : null;
                    if (parcel.readInt() != 0) {
                        error = a.CREATOR.createFromParcel(parcel);
                    }
                    onProgress(downloadInfo2, error);
                    parcel2.writeNoException();
                    return true;
                case 8:
                    parcel.enforceInterface("yb.com.ss.android.socialbase.downloader.depend.IDownloadAidlListener");
                    if (parcel.readInt() != 0) {
                        downloadInfo = c.CREATOR.createFromParcel(parcel);
                    }
                    onBytesReceived(downloadInfo);
                    parcel2.writeNoException();
                    return true;
                case 9:
                    parcel.enforceInterface("yb.com.ss.android.socialbase.downloader.depend.IDownloadAidlListener");
                    if (parcel.readInt() != 0) {
                        downloadInfo = c.CREATOR.createFromParcel(parcel);
                    }
                    onSpeedChanged(downloadInfo);
                    parcel2.writeNoException();
                    return true;
                case 10:
                    parcel.enforceInterface("yb.com.ss.android.socialbase.downloader.depend.IDownloadAidlListener");
                    if (parcel.readInt() != 0) {
                        downloadInfo = c.CREATOR.createFromParcel(parcel);
                    }
                    onPaused(downloadInfo);
                    parcel2.writeNoException();
                    return true;
                case 11:
                    parcel.enforceInterface("yb.com.ss.android.socialbase.downloader.depend.IDownloadAidlListener");
                    // Same two-flag read order as case 7, for onFinished.
                    c downloadInfo3 = parcel.readInt() != 0 ? c.CREATOR.createFromParcel(parcel) : null;
                    if (parcel.readInt() != 0) {
                        error = a.CREATOR.createFromParcel(parcel);
                    }
                    onFinished(downloadInfo3, error);
                    parcel2.writeNoException();
                    return true;
                case 12:
                    parcel.enforceInterface("yb.com.ss.android.socialbase.downloader.depend.IDownloadAidlListener");
                    // Same two-flag read order again, for onFailed.
                    c downloadInfo4 = parcel.readInt() != 0 ? c.CREATOR.createFromParcel(parcel) : null;
                    if (parcel.readInt() != 0) {
                        error = a.CREATOR.createFromParcel(parcel);
                    }
                    onFailed(downloadInfo4, error);
                    parcel2.writeNoException();
                    return true;
                case 13:
                    parcel.enforceInterface("yb.com.ss.android.socialbase.downloader.depend.IDownloadAidlListener");
                    if (parcel.readInt() != 0) {
                        downloadInfo = c.CREATOR.createFromParcel(parcel);
                    }
                    onError(downloadInfo);
                    parcel2.writeNoException();
                    return true;
                // Answered with the descriptor itself, without reading or enforcing a token.
                case IBinder.INTERFACE_TRANSACTION:
                    parcel2.writeString("yb.com.ss.android.socialbase.downloader.depend.IDownloadAidlListener");
                    return true;
                default:
                    // Codes not handled here go to Binder's own onTransact.
                    return super.onTransact(i, parcel, parcel2, i2);
            }
        }
    }

    /**
     * Received under code 8.
     */
    void onBytesReceived(c downloadInfo) throws RemoteException;

    void onCancel(c downloadInfo) throws RemoteException;

    void onComplete(c downloadInfo) throws RemoteException;

    void onError(c downloadInfo) throws RemoteException;

    /**
     * Received under code 12 together with an optional a value; either argument may be null.
     */
    void onFailed(c downloadInfo, a error) throws RemoteException;

    void onFinished(c downloadInfo, a error) throws RemoteException;

    void onPause(c downloadInfo) throws RemoteException;

    void onPaused(c downloadInfo) throws RemoteException;

    /**
     * Received under code 7; either argument may be null.
     */
    void onProgress(c downloadInfo, a error) throws RemoteException;

    void onRetry(c downloadInfo) throws RemoteException;

    void onSpeedChanged(c downloadInfo) throws RemoteException;

    void onStart(c downloadInfo) throws RemoteException;

    /**
     * Answered under code 1; the int it returns is written into the reply parcel.
     */
    int getState() throws RemoteException;
}
