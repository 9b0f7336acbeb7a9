/*
 * Exposes one download task across a Binder boundary. DownloadTaskStub turns incoming transaction
 * codes 1 to 15 into calls on a local implementation of the fifteen methods. DownloadTaskProxy
 * turns each method call into a transaction on a remote IBinder. Both sides must agree on the
 * descriptor string and on the code for each method, because the proxy writes the code and the
 * stub switches on it. Every method except getTaskInfo and getSegmentSize returns another Binder
 * interface. That interface is sent as a strong binder and wrapped again on the receiving side by
 * its own type's asInterface.
 */
package com.telrirel.safeassistant;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DownloadTaskAidl extends IInterface {

    /**
     * Code 1. The result is rebuilt on the calling side from its parcel form rather than shared.
     * The stub writes a presence flag and then the parcel, and the proxy rebuilds the object
     * through CREATOR, so a null result arrives as null.
     */
    yb.com.ss.android.socialbase.downloader.g.c getTaskInfo() throws RemoteException;

    /**
     * Code 2. The remaining no-argument getters use codes 6 to 15 in declaration order, while
     * getSegmentByIndex, getSegmentSize and getSegmentByRange use 5, 3 and 4.
     */
    AidlDownloadConfig getConfigBinder() throws RemoteException;

    DownloadNotificationListener getEventBinder() throws RemoteException;

    NotificationClickCallback getNetworkBinder() throws RemoteException;

    AidlStorageDepend getStorageBinder() throws RemoteException;

    AidlDownloadHeaderDepend getHeaderBinder() throws RemoteException;

    IDownloadForbiddenHandler getSpeedBinder() throws RemoteException;

    RetryDelayCalculator getRetryDelayCalculator() throws RemoteException;

    AidlSegment getSegmentBinder() throws RemoteException;

    IDownloadAidlMonitorDepend getRecordBinder() throws RemoteException;

    DownloadFileProvider getCallbackBinder() throws RemoteException;

    AidlDownloadSettings getSettingsBinder() throws RemoteException;

    /**
     * Code 5. The returned listener may be null, which travels as a null binder.
     */
    DownloadAidlListener getSegmentByIndex(int index) throws RemoteException;

    /**
     * Code 3. One int is forwarded unchanged and the int result is returned as is. The proxy names
     * the parameter totalCount, but it carries the same value.
     */
    int getSegmentSize(int totalSegment) throws RemoteException;

    /**
     * Code 4. The arguments travel as start then end. The stub gets them in that order because
     * Java evaluates its two data.readInt() arguments left to right, so swapping the proxy's
     * writes would swap the range.
     */
    DownloadAidlListener getSegmentByRange(int rangeStart, int rangeEnd) throws RemoteException;

    /**
     * Server side. A concrete subclass supplies the fifteen methods and this Binder dispatches
     * incoming transactions to them. Callers in the same process that go through asInterface call
     * the object directly, with no transaction.
     */
    abstract class DownloadTaskStub extends Binder implements DownloadTaskAidl {

        public DownloadTaskStub() {
            // Registering under the descriptor lets queryLocalInterface on this binder return the
            // object itself. asInterface relies on that to skip marshalling within one process.
            attachInterface(this, "yb.com.ss.android.socialbase.downloader.model.DownloadAidlTask");
        }

        /**
         * Returns null for a null binder. Returns the local implementation when the binder is in
         * this process and implements this interface. Otherwise returns a DownloadTaskProxy that
         * marshals every call.
         */
        public static DownloadTaskAidl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface localInterface = obj.queryLocalInterface("yb.com.ss.android.socialbase.downloader.model.DownloadAidlTask");
            // The instanceof check means that a local object registered under the same descriptor
            // but of another type is treated as remote and wrapped, instead of being cast.
            return (localInterface == null || !(localInterface instanceof DownloadTaskAidl))
                    ? new DownloadTaskProxy(obj)
                    : (DownloadTaskAidl) localInterface;
        }

        /**
         * Each handled code follows the same steps. It first checks the interface token written by
         * the proxy, then calls the matching method, then writes the no-exception header ahead of
         * the result, where the proxy's readException expects it. If the token does not match,
         * enforceInterface throws and the method is never called.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The standard interface query is answered with the descriptor, without reading
            // anything from data.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString("yb.com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                return true;
            }
            // Cases 2 and 6 to 15 differ only in which getter they call.
            switch (code) {
                case 1:
                    data.enforceInterface("yb.com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    yb.com.ss.android.socialbase.downloader.g.c taskInfo = getTaskInfo();
                    reply.writeNoException();
                    // Presence flag: 1 means the object's parcel form follows, and 0 means null.
                    // The proxy reads this int before deciding whether to call CREATOR.
                    if (taskInfo != null) {
                        reply.writeInt(1);
                        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks the
                        // object as being written as a return value.
                        taskInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case 2:
                    data.enforceInterface("yb.com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    IInterface configBinder = getConfigBinder();
                    reply.writeNoException();
                    // Here and in the cases below, a null result is written as a null binder, and
                    // the proxy's asInterface turns it back into null.
                    reply.writeStrongBinder(configBinder != null ? configBinder.asBinder() : null);
                    return true;
                case 3:
                    data.enforceInterface("yb.com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    // One int goes in and one int comes out, with no binder and no presence flag.
                    int segmentSize = getSegmentSize(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(segmentSize);
                    return true;
                case 4:
                    data.enforceInterface("yb.com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    // The first readInt is the range start and the second is the range end.
                    DownloadAidlListener rangeListener = getSegmentByRange(data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeStrongBinder(rangeListener != null ? rangeListener.asBinder() : null);
                    return true;
                case 5:
                    data.enforceInterface("yb.com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    DownloadAidlListener indexListener = getSegmentByIndex(data.readInt());
                    reply.writeNoException();
                    reply.writeStrongBinder(indexListener != null ? indexListener.asBinder() : null);
                    return true;
                case 6:
                    data.enforceInterface("yb.com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    DownloadNotificationListener downloadNotificationListener = getEventBinder();
                    reply.writeNoException();
                    reply.writeStrongBinder(downloadNotificationListener != null ? downloadNotificationListener.asBinder() : null);
                    return true;
                case 7:
                    data.enforceInterface("yb.com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    NotificationClickCallback aidlNotificationCallback = getNetworkBinder();
                    reply.writeNoException();
                    reply.writeStrongBinder(aidlNotificationCallback != null ? aidlNotificationCallback.asBinder() : null);
                    return true;
                case 8:
                    data.enforceInterface("yb.com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    AidlStorageDepend aidlStorageDepend = getStorageBinder();
                    reply.writeNoException();
                    reply.writeStrongBinder(aidlStorageDepend != null ? aidlStorageDepend.asBinder() : null);
                    return true;
                case 9:
                    data.enforceInterface("yb.com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    AidlDownloadHeaderDepend aidlDownloadHeaderDepend = getHeaderBinder();
                    reply.writeNoException();
                    reply.writeStrongBinder(aidlDownloadHeaderDepend != null ? aidlDownloadHeaderDepend.asBinder() : null);
                    return true;
                case 10:
                    data.enforceInterface("yb.com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    IDownloadForbiddenHandler iDownloadForbiddenHandler = getSpeedBinder();
                    reply.writeNoException();
                    reply.writeStrongBinder(iDownloadForbiddenHandler != null ? iDownloadForbiddenHandler.asBinder() : null);
                    return true;
                case 11:
                    data.enforceInterface("yb.com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    RetryDelayCalculator iRetryDelayTimeAidlCalculator = getRetryDelayCalculator();
                    reply.writeNoException();
                    reply.writeStrongBinder(iRetryDelayTimeAidlCalculator != null ? iRetryDelayTimeAidlCalculator.asBinder() : null);
                    return true;
                case 12:
                    data.enforceInterface("yb.com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    AidlSegment aidlSegment = getSegmentBinder();
                    reply.writeNoException();
                    reply.writeStrongBinder(aidlSegment != null ? aidlSegment.asBinder() : null);
                    return true;
                case 13:
                    data.enforceInterface("yb.com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    IDownloadAidlMonitorDepend iDownloadAidlMonitorDepend = getRecordBinder();
                    reply.writeNoException();
                    reply.writeStrongBinder(iDownloadAidlMonitorDepend != null ? iDownloadAidlMonitorDepend.asBinder() : null);
                    return true;
                case 14:
                    data.enforceInterface("yb.com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    DownloadFileProvider downloadFileProvider = getCallbackBinder();
                    reply.writeNoException();
                    reply.writeStrongBinder(downloadFileProvider != null ? downloadFileProvider.asBinder() : null);
                    return true;
                case 15:
                    data.enforceInterface("yb.com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    AidlDownloadSettings aidlDownloadSettings = getSettingsBinder();
                    reply.writeNoException();
                    reply.writeStrongBinder(aidlDownloadSettings != null ? aidlDownloadSettings.asBinder() : null);
                    return true;
            }
            // Codes not listed here fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder, so handing it to writeStrongBinder hands out this
            // object.
            return this;
        }

        /**
         * Client side. Each method obtains two pooled Parcels, writes the descriptor token and
         * then the arguments, and makes a blocking transact with the code the stub expects. It
         * then rethrows any remote exception, reads the result, and recycles both parcels in
         * finally, even when transact or reading fails.
         */
        public static class DownloadTaskProxy implements DownloadTaskAidl {

            /**
             * This is the binder of the remote stub, and every transaction goes to it.
             */
            public IBinder remote;

            public DownloadTaskProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public yb.com.ss.android.socialbase.downloader.g.c getTaskInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("yb.com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    // Flags 0 make this a two-way call that waits for the reply.
                    remote.transact(1, _data, _reply, 0);
                    // Rethrows an exception that the stub side wrote in place of the no-exception
                    // header. Otherwise the reply is left positioned at the result.
                    _reply.readException();
                    // The presence flag is read first. A zero means null, and nothing more is
                    // read.
                    return _reply.readInt() != 0
                            ? yb.com.ss.android.socialbase.downloader.g.c.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    // Recycling in finally returns both parcels to the pool on every path. The
                    // reply is unusable afterwards, so the result must already be fully read
                    // before this runs.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not this proxy, so writing the proxy into another
                // Parcel passes along the original remote.
                return remote;
            }

            @Override
            public AidlDownloadConfig getConfigBinder() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("yb.com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    // A null binder in the reply gives null from asInterface. Otherwise it gives a
                    // proxy, or the local object when the binder is in this process.
                    return AidlDownloadConfig.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public DownloadNotificationListener getEventBinder() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("yb.com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    remote.transact(6, _data, _reply, 0);
                    _reply.readException();
                    return DownloadNotificationListener.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public NotificationClickCallback getNetworkBinder() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("yb.com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    remote.transact(7, _data, _reply, 0);
                    _reply.readException();
                    return NotificationClickCallback.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public AidlStorageDepend getStorageBinder() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("yb.com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    remote.transact(8, _data, _reply, 0);
                    _reply.readException();
                    return AidlStorageDepend.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public AidlDownloadHeaderDepend getHeaderBinder() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("yb.com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    remote.transact(9, _data, _reply, 0);
                    _reply.readException();
                    return AidlDownloadHeaderDepend.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IDownloadForbiddenHandler getSpeedBinder() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("yb.com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    remote.transact(10, _data, _reply, 0);
                    _reply.readException();
                    return IDownloadForbiddenHandler.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public RetryDelayCalculator getRetryDelayCalculator() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("yb.com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    remote.transact(11, _data, _reply, 0);
                    _reply.readException();
                    return RetryDelayCalculator.RetryDelayCalculatorStub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public AidlSegment getSegmentBinder() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("yb.com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    remote.transact(12, _data, _reply, 0);
                    _reply.readException();
                    return AidlSegment.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IDownloadAidlMonitorDepend getRecordBinder() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("yb.com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    remote.transact(13, _data, _reply, 0);
                    _reply.readException();
                    return IDownloadAidlMonitorDepend.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public DownloadFileProvider getCallbackBinder() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("yb.com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    remote.transact(14, _data, _reply, 0);
                    _reply.readException();
                    return DownloadFileProvider.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public AidlDownloadSettings getSettingsBinder() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("yb.com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    remote.transact(15, _data, _reply, 0);
                    _reply.readException();
                    return AidlDownloadSettings.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public DownloadAidlListener getSegmentByIndex(int index) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("yb.com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    // The index is the only argument, and the stub reads it in case 5.
                    _data.writeInt(index);
                    remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    return DownloadAidlListener.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getSegmentSize(int totalCount) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("yb.com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    _data.writeInt(totalCount);
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public DownloadAidlListener getSegmentByRange(int start, int end) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("yb.com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    // Start is written before end, matching the stub's left-to-right reads for
                    // code 4.
                    _data.writeInt(start);
                    _data.writeInt(end);
                    remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    return DownloadAidlListener.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
