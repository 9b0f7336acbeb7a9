/*
 * Bridges a caller's OaidCallback2 to the shared SafeServiceManager singleton: setListener stores
 * the callback and starts binding, and the manager's later onServiceConnected or onFailed calls
 * report the connection state through that callback. getTag reads the id only while connected, and
 * close unbinds.
 */
package com.telrirel.safeassistant;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;

public final class SafeServiceBinder implements RequestController,
        IdCallback {
    public OaidCallback2 callback;
    public Context context;

    public SafeServiceBinder(Context context, OaidCallback2 callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void setListener(OaidCallback2 callback) {
        this.callback = callback;
        // The callback is stored before binding so it is already in place when the manager reports
        // back.
        SafeServiceManager.getInstance().bindService(context, this);
    }

    @Override
    public final void onServiceConnected(IInterface iInterface) {
        if (callback != null)
            callback.onResult(SafeServiceManager.getInstance().isConnected(), this);
    }

    @Override
    public final boolean isActive() {
        return false;
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }

    @Override
    public final String getTag() {
        if (!SafeServiceManager.getInstance().isConnected()) {
            // Both the disconnected case and a null id give an empty string, so getTag never
            // returns null.
            return "";
        }
        String id = SafeServiceManager.getInstance().getId();
        return id == null ? "" : id;
    }

    @Override
    public final boolean isConnected() {
        return SafeServiceManager.getInstance().isConnected();
    }

    @Override
    public final void close() {
        SafeServiceManager.getInstance().unbindService(context);
    }

    @Override
    public final void onFailed() {
        if (callback != null) {
            Logger5.error("failed here");
            callback.onResult(false, this);
        }
    }
}
