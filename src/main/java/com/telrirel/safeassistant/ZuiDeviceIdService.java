/*
 * Obtains an OAID string from an external system service. createIntent returns an explicit Intent
 * naming that service's package and class. The callback turns the bound IBinder into the service
 * interface with Stub.asInterface and then calls getOaid.
 */
package com.telrirel.safeassistant;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

public final class ZuiDeviceIdService extends ServiceBinder<ZuiDeviceIdInterface> {
    public ZuiDeviceIdService() {
        super("com.zui.deviceidservice");
    }

    @Override
    public Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
        return intent;
    }

    @Override
    public ServiceConnector.ServiceAction<ZuiDeviceIdInterface, String> createTaskCallback() {
        return new ServiceConnector.ServiceAction<ZuiDeviceIdInterface, String>() {
            @Override
            public String apply(ZuiDeviceIdInterface service) throws RemoteException {
                // A missing service interface yields null instead of throwing.
                if (service == null) {
                    return null;
                }
                String oaid = service.getOaid();
                return oaid;
            }

            @Override
            public ZuiDeviceIdInterface toService(IBinder iBinder) {
                return ZuiDeviceIdInterface.Stub.asInterface(iBinder);
            }
        };
    }
}
