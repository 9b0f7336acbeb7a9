/*
 * Binds to the Samsung DeviceIdService component with the given context and reports the result
 * once through IdCallback. bind blocks the calling thread for up to two seconds on a one-shot
 * latch that the connection can reach through getLatch. Success depends only on whether the
 * service field is non-null when the wait ends. getDeviceId and isBound read that same field, and
 * unbind takes the context to release the connection.
 */
package com.telrirel.safeassistant;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class SamsungIdClient {

    public SamsungIdInterface service = null;
    public Context context;
    public IdCallback callback;
    public CountDownLatch latch = new CountDownLatch(1);


    public ServiceConnection connection = new BinderServiceConnection(this);

    public SamsungIdClient() {
    }

    public static CountDownLatch getLatch(SamsungIdClient client) {
        return client.latch;
    }

    /**
     * Returns null both when no service is connected and when the remote call throws
     * RemoteException.
     */
    public final String getDeviceId() {
        try {
            if (service != null) {
                return service.getDeviceId();
            }
        } catch (RemoteException e) {
        }
        return null;
    }



    /**
     * Pass the context that was used for bind. Android rejects unbinding a connection that is not
     * registered.
     */
    public final void unbind(Context mContext) {
        if (connection != null && mContext != null) {
            mContext.unbindService(connection);
        }
    }


    public final void bind(Context ctx, IdCallback callback) {
        try {
            this.callback = callback;
            this.context = ctx;
            Intent intent = new Intent();
            intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
            // The context field is set just above, so a null ctx makes this line throw and ends in
            // the failure callback.
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                DebugLog.info("sumsang off");
                notifyResult(false);
            } else {
                // Wait up to two seconds for the service connection.
                latch.await(2000, TimeUnit.MILLISECONDS);
                if (service == null) {
                    notifyResult(false);
                } else {
                    notifyResult(true);
                }
            }
        } catch (Throwable e) {
            DebugLog.error(e);
            notifyResult(false);
        }
    }

    public final boolean isBound() {
        return service != null;
    }


    public final void notifyResult(boolean succ) {
        try {
            if (succ)
                callback.onSuccess(service);
            else
                callback.onFailure();
        } catch (Throwable e) {
            DebugLog.error(e);
        }
    }

}
