/*
 * Binder interface with one method, computeDelay, which takes two ints and returns a long.
 * RetryDelayCalculatorStub answers transaction code 1 by calling the local implementation, and
 * RetryDelayCalculatorProxy sends that transaction to a remote binder. Both sides must use the
 * same descriptor and code, and must write and read the two ints in the same order.
 */
package com.telrirel.safeassistant;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RetryDelayCalculator extends IInterface {

    long computeDelay(int retryCount, int totalRetryCount) throws RemoteException;

    abstract class RetryDelayCalculatorStub extends Binder implements RetryDelayCalculator {

        public RetryDelayCalculatorStub() {
            attachInterface(this, "yb.com.ss.android.socialbase.downloader.depend.IRetryDelayTimeAidlCalculator");
        }

        /**
         * A null binder gives null. A binder in this process that implements this interface is
         * returned directly. Anything else is wrapped in a RetryDelayCalculatorProxy.
         */
        public static RetryDelayCalculator asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface localInterface = obj.queryLocalInterface("yb.com.ss.android.socialbase.downloader.depend.IRetryDelayTimeAidlCalculator");
            return (localInterface == null || !(localInterface instanceof RetryDelayCalculator))
                    ? new RetryDelayCalculatorProxy(obj)
                    : (RetryDelayCalculator) localInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only code 1 does work. The descriptor query is answered directly, and every other
            // code goes to Binder's default handling.
            if (code != 1) {
                if (code == INTERFACE_TRANSACTION) {
                    reply.writeString("yb.com.ss.android.socialbase.downloader.depend.IRetryDelayTimeAidlCalculator");
                    return true;
                }
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface("yb.com.ss.android.socialbase.downloader.depend.IRetryDelayTimeAidlCalculator");
            // retryCount is read first because Java evaluates call arguments left to right, which
            // matches the proxy's write order.
            long res = computeDelay(data.readInt(), data.readInt());
            reply.writeNoException();
            reply.writeLong(res);
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class RetryDelayCalculatorProxy implements RetryDelayCalculator {

            public IBinder remote;

            public RetryDelayCalculatorProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public long computeDelay(int retryCount, int totalRetryCount) throws RemoteException {
                // Makes a blocking two-way call with flags 0. readException rethrows any exception
                // the stub side reported before the long is read. Both parcels are recycled in
                // finally, whether the transaction succeeds or throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("yb.com.ss.android.socialbase.downloader.depend.IRetryDelayTimeAidlCalculator");
                    _data.writeInt(retryCount);
                    _data.writeInt(totalRetryCount);
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
