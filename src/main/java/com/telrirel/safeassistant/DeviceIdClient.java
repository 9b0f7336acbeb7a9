/*
 * Binds explicitly to an external device-identifier service by package and class name. The
 * constructor then blocks for up to two seconds on a latch before telling an IdCallback whether a
 * service instance arrived. The static accessors let the connection object store the bound
 * interface and reach the latch. Once binding finishes, the getters forward calls to that
 * interface. They return null or false when no interface is held or when a call throws, and
 * unbindService drops the binding.
 */
package com.telrirel.safeassistant;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class DeviceIdClient {
    private static final String ZUI_SERVICE_PACKAGE = "com.zui.deviceidservice";
    private static final String ZUI_SERVICE_ACTION = "com.zui.deviceidservice.DeviceidService";
    public Context context = null;
    public IDeviceIdInterface deviceIdService;
    /**
     * The latch starts at one; the constructor waits for it to reach zero or time out.
     */
    public CountDownLatch connectedLatch = new CountDownLatch(1);
    public IdCallback callback;
    public DeviceIdClient(Context context, IdCallback callback) {
        try {
            this.context = context;
            this.callback = callback;
            Intent intent = new Intent();
            intent.setClassName(ZUI_SERVICE_PACKAGE, ZUI_SERVICE_ACTION);
            // Java runs field initializers before the constructor body, so serviceConnection
            // already exists here even though it is declared further down.
            boolean isBindSuccess = this.context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            if (!isBindSuccess) {
                notifyResult(false);
                LogUtil.info("bindService Failed!");
            } else {
                LogUtil.info("bindService Successful!");

                // The boolean result of await is ignored. Success depends only on whether
                // deviceIdService was set by the time waiting ends.
                connectedLatch.await(2000, TimeUnit.MILLISECONDS);
                if (deviceIdService != null) {
                    notifyResult(true);
                } else {
                    notifyResult(false);
                }
            }
        } catch (Throwable e) {
            LogUtil.error(e);
            notifyResult(false);
        }
    }

    public ServiceConnection serviceConnection = new DeviceIdServiceConnection(this);

    public static IDeviceIdInterface setDeviceIdService(DeviceIdClient client, IDeviceIdInterface service) {
        client.deviceIdService = service;
        return service;
    }

    public static CountDownLatch getConnectedLatch(DeviceIdClient client) {
        return client.connectedLatch;
    }

    /**
     * Any exception from the callback, including a null callback, is caught and logged, so the
     * constructor never throws because of it.
     */
    public final void notifyResult(boolean isSuccess) {
        try {
            if (isSuccess) {
                callback.onServiceReady(deviceIdService);
            } else {
                callback.onServiceFailed();
            }
        } catch (Throwable e) {
            LogUtil.error(e);
        }
    }

    public final String getDeviceIdValue() {
        try {
            if (deviceIdService != null) {
                return deviceIdService.getDeviceId();
            }
        } catch (Throwable e) {
            LogUtil.error(e);
        }

        return null;
    }

    public final boolean isDeviceIdSupported() {
        try {
            if (deviceIdService == null) {
                return false;
            }
            return deviceIdService.isIdTrackingEnabled();
        } catch (Throwable e) {
            LogUtil.error(e);
        }
        return false;
    }

    public final String getSecondaryDeviceId() {
        try {
            if (deviceIdService != null) {
                return deviceIdService.getOaid();
            }
        } catch (Throwable e) {
            LogUtil.error(e);
        }

        return null;
    }

    public final String getIdForPackage() {
        // The id is requested for this app's own package name. A null or empty name logs "empty
        // pkg" and returns null without calling the service.
        String thisPackageName = context.getPackageName();
        String idForPackage = null;
        if (thisPackageName != null && !thisPackageName.equals("")) {
            try {
                if (deviceIdService != null) {
                    idForPackage = deviceIdService.getDeviceIdForPackage(thisPackageName);
                }
            } catch (Throwable e) {
                LogUtil.error(e);
            }

        } else {
            LogUtil.info("empty pkg");
        }
        return idForPackage;

    }


    public final String getSecondaryIdForPackage() {
        String CallerPkgName = context.getPackageName();
        String secondaryIdForPackage = null;
        if (CallerPkgName != null && !CallerPkgName.equals("")) {
            try {
                if (deviceIdService != null) {
                    secondaryIdForPackage = deviceIdService.getOaidForPackage(CallerPkgName);
                }
            } catch (Throwable e) {
                LogUtil.error(e);
            }
        } else {
            LogUtil.info("empty pkg");
        }
        return secondaryIdForPackage;
    }

    public final void unbindService() {
        try {
            context.unbindService(serviceConnection);
            LogUtil.info("unBind Service");
        } catch (Throwable e) {
            LogUtil.error(e);
        }
        // The service field is cleared even when unbinding throws, so every getter afterwards
        // returns null or false.
        deviceIdService = null;
    }

}
