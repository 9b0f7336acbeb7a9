/*
 * Binds to the com.huawei.hwid OPENIDS_SERVICE and reports the result once per bind call through
 * IdCallback. bind blocks the calling thread for up to two seconds on a one-shot latch. The
 * connection object, built with this client, can set hwService through setService and reach the
 * latch through getLatch. The call succeeds only if hwService is non-null when the wait ends.
 * unbind releases the connection afterwards.
 */
package com.telrirel.safeassistant;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class HuaweiIdClient {

    public Context context;
    public IdCallback callback;
    public AppNameService hwService = null;
    /**
     * A CountDownLatch cannot be reset, so once it has counted down, later bind calls on this
     * client do not wait.
     */
    public CountDownLatch latch = new CountDownLatch(1);
    public long bindTime = 0;
    public ServiceConnection connection = new OaidServiceConnection(this);

    public HuaweiIdClient(Context context) {
        this.context = context;
    }

    public static AppNameService setService(HuaweiIdClient client, AppNameService service) {
        client.hwService = service;
        return service;
    }

    public static CountDownLatch getLatch(HuaweiIdClient client) {
        return client.latch;
    }

   /**
    * Call only after a successful bind, because Android rejects unbinding a connection that is not
    * registered.
    */
   public final void unbind() {
        if (connection != null && context != null) {
            context.unbindService(connection);
        }
    }

    public final void bind(IdCallback callback) {
        long time = System.currentTimeMillis();
        try {
            this.callback = callback;
            String hwidPkg = "com.huawei.hwid";
            // Throws NameNotFoundException when the package is not installed. The outer catch
            // turns that into a failure callback.
            context.getPackageManager().getPackageInfo(hwidPkg, 0);
            Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
            intent.setPackage(hwidPkg);
            bindTime = System.currentTimeMillis();
            DebugLog.info("hua wei lala  : " + bindTime);
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                notifyResult(false);
                return;
            }
            // Wait up to two seconds for the service connection.
            latch.await(2000, TimeUnit.MILLISECONDS);
            // A null service means the connection did not arrive within the wait, or arrived
            // without a service.
            if (hwService == null) {
                notifyResult(false);
            } else {
                DebugLog.info("lalala " + Long.toString(System.currentTimeMillis() - time));
                notifyResult(true);
            }
        } catch (Throwable e1) {
            DebugLog.error(e1);
            notifyResult(false);
        }
    }


    /**
     * Exceptions thrown by the callback are logged and do not propagate to bind.
     */
    public final void notifyResult(boolean succ) {
        try {
            if (succ)
                callback.onSuccess(hwService);
            else
                callback.onFailure();
        } catch (Throwable e) {
            DebugLog.error(e);
        }
    }

}
