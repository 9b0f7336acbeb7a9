/*
 * Defines a Binder IPC contract with three boolean callbacks, for notification click, dismiss and
 * action, each taking an optional c parcelable. Stub is the receiving side. Its onTransact maps
 * code 1 to click, 2 to dismiss and 3 to action, rebuilds the argument and writes the result back.
 * Proxy2 is the calling side. Each of its methods writes the descriptor, a presence flag and the
 * object, sends them with that method's code and reads the int reply. The codes are tied to
 * methods rather than to declaration order, so both sides must keep the same mapping.
 */
package com.telrirel.safeassistant;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.info.c;

public interface NotificationClickCallback extends IInterface {
    boolean onNotificationDismiss(c info) throws RemoteException;

    boolean onNotificationAction(c info) throws RemoteException;

    boolean onNotificationClick(c info) throws RemoteException;

    public abstract static class Stub extends Binder implements NotificationClickCallback {

        /**
         * Attaching the descriptor lets queryLocalInterface return this object for callers in the
         * same process.
         */
        public Stub() {
            this.attachInterface(this, "yb.com.ss.android.socialbase.downloader.depend.INotificationClickAidlCallback");
        }

        /**
         * Returns null for a null binder, the object itself when the binder lives in this process,
         * and a Proxy2 wrapper otherwise.
         */
        public static NotificationClickCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface("yb.com.ss.android.socialbase.downloader.depend.INotificationClickAidlCallback");
                return localInterface != null && localInterface instanceof NotificationClickCallback ? (NotificationClickCallback)localInterface : new Stub.Proxy2(binder);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case checks the descriptor token, reads the argument and calls the matching
            // method. It then writes no-exception followed by the result as 1 or 0.
            switch(code) {
                case 1:
                    data.enforceInterface("yb.com.ss.android.socialbase.downloader.depend.INotificationClickAidlCallback");
                    c clickInfo;
                    // An int precedes the argument: nonzero means a c object follows and is built
                    // through its CREATOR, while 0 means the caller passed null.
                    if (0 != data.readInt()) {
                        clickInfo = c.CREATOR.createFromParcel(data);
                    } else {
                        clickInfo = null;
                    }

                    boolean clickResult = this.onNotificationClick(clickInfo);
                    reply.writeNoException();
                    reply.writeInt(clickResult ? 1 : 0);
                    return true;
                case 2:
                    data.enforceInterface("yb.com.ss.android.socialbase.downloader.depend.INotificationClickAidlCallback");
                    c dismissInfo;
                    if (0 != data.readInt()) {
                        dismissInfo = c.CREATOR.createFromParcel(data);
                    } else {
                        dismissInfo = null;
                    }

                    boolean dismissResult = this.onNotificationDismiss(dismissInfo);
                    reply.writeNoException();
                    reply.writeInt(dismissResult ? 1 : 0);
                    return true;
                case 3:
                    data.enforceInterface("yb.com.ss.android.socialbase.downloader.depend.INotificationClickAidlCallback");
                    c actionInfo;
                    if (0 != data.readInt()) {
                        actionInfo = c.CREATOR.createFromParcel(data);
                    } else {
                        actionInfo = null;
                    }

                    boolean actionResult = this.onNotificationAction(actionInfo);
                    reply.writeNoException();
                    reply.writeInt(actionResult ? 1 : 0);
                    return true;
                // The reply to IBinder.INTERFACE_TRANSACTION carries the descriptor so a caller
                // can check which interface it reached.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("yb.com.ss.android.socialbase.downloader.depend.INotificationClickAidlCallback");
                    return true;
                default:
                    // Codes not listed above fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side wrapper: each call blocks in transact until the other side replies, and
         * readException rethrows any exception that side reported.
         */
        public static class Proxy2 implements NotificationClickCallback {
            public IBinder remote;

            public Proxy2(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean onNotificationDismiss(c info) throws RemoteException {
                // Parcels come from the pool and are recycled in finally, whatever happens during
                // the call.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken("yb.com.ss.android.socialbase.downloader.depend.INotificationClickAidlCallback");
                    // The 1 or 0 flag must come before the object, because onTransact reads that
                    // int first to decide whether to parse an object.
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Code 2 reaches the dismiss case in onTransact.
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    // Any nonzero reply int counts as true.
                    result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public boolean onNotificationAction(c info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken("yb.com.ss.android.socialbase.downloader.depend.INotificationClickAidlCallback");
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Code 3 reaches the action case; sending another code would run a different
                    // callback on the receiving side.
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public boolean onNotificationClick(c info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken("yb.com.ss.android.socialbase.downloader.depend.INotificationClickAidlCallback");
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Code 1 reaches the click case, even though this method is declared last.
                    this.remote.transact(1, data, reply, 0);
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
