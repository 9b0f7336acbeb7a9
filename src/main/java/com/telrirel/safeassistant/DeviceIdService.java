/*
 * Binder interface for asking a system service for a device id string. Stub.asInterface returns
 * the service's in-process implementation when the binder has one, or else wraps the binder in
 * Proxy2. Proxy2 marshals each getDeviceId call into a Parcel and sends it through the remote
 * binder.
 */
package com.telrirel.safeassistant;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceIdService extends IInterface {
    String getDeviceId() throws RemoteException;

    abstract class Stub extends Binder implements DeviceIdService {

        public static DeviceIdService asInterface(IBinder service) {
            if (service == null) {
                return null;
            }
            // The descriptor must match the one the service registered; the proxy writes the same
            // token, so both sides agree on it.
            IInterface iInterface = service.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService");
            if (iInterface != null && iInterface instanceof DeviceIdService) {
                return (DeviceIdService) iInterface;
            }
            return new Proxy2(service);
        }

        public static class Proxy2 implements DeviceIdService {

            public IBinder remote;

            public Proxy2(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public String getDeviceId() throws RemoteException {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");

                    // Code 1 is Binder's first call transaction, the slot the service's first
                    // method uses.
                    int tr = 1;
                    // Flags 0 make this a blocking call that waits for the reply Parcel to be
                    // filled.
                    remote.transact(tr, data, reply, 0);

                    // Rethrows any exception the service wrote into the reply, so a failure
                    // surfaces before the string is read.
                    reply.readException();

                    result = reply.readString();
                } finally {
                    // The finally block recycles both Parcels even when transact or readException
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
