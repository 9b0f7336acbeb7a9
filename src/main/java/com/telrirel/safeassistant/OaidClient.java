/*
 * Collects four identifiers from a DeviceIdClient into the oaid, vaid, aaid and udid fields and
 * reports the outcome to an OaidCallback2. setListener must run first, because it creates the
 * helper. onServiceConnected then checks support, copies each ID with empty values mapped to "",
 * and reports success only when the OAID is non-empty. It unbinds the helper in a finally block.
 * The IDs stay in public fields that getTag and the callback's receiver can read.
 */
package com.telrirel.safeassistant;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.text.TextUtils;

public final class OaidClient implements RequestController, IdCallback
{

    public Context context;

    public String oaid = "";
    public String udid = "";
    public String aaid = "";
    public String vaid = "";
    public boolean supported = false;

    public OaidCallback2 callback;

    public OaidClient(Context context, OaidCallback2 listener) {
        this.callback = listener;
        this.context = context;
    }

    public DeviceIdClient helper;

    /**
     * Stores the argument as the callback and creates the helper, which isConnected and
     * onServiceConnected need before they can return data.
     */
    @Override
    public final void setListener(OaidCallback2 listener)
    {
        this.callback = listener;
        // Each call builds a fresh helper bound to this client as its IdCallback; close and
        // isConnected act only on the latest one.
        helper = new DeviceIdClient(context, this);
    }

    @Override
    public final IBinder asBinder()
    {
        return null;
    }

    @Override
    public final boolean isActive()
    {
        return false;
    }

    @Override
    public final void onServiceConnected(IInterface service)
    {
        try
        {
            // Without a helper isConnected returns false, so the listener is told of failure with
            // a null result.
            this.supported = isConnected();
            if(supported)
            {
                this.oaid = helper.getDeviceIdValue();
                if(TextUtils.isEmpty(this.oaid))
                    this.oaid = "";
                this.vaid = helper.getSecondaryIdForPackage();
                if(TextUtils.isEmpty(this.vaid))
                    this.vaid = "";
                this.aaid = helper.getIdForPackage();
                if(TextUtils.isEmpty(this.aaid))
                    this.aaid = "";
                this.udid = helper.getSecondaryDeviceId();
                if(TextUtils.isEmpty(this.udid))
                    this.udid = "";

                // Success depends only on a non-empty OAID; the other three IDs may still be
                // empty.
                if(!TextUtils.isEmpty(this.oaid)) {
                    callback.onResult(true, this);
                } else {
                    callback.onResult(false, null);
                }
            } else
            {
                callback.onResult(false, null);
            }
        } catch (Throwable e)
        {
            // A Throwable here, including one thrown by the callback, is only logged; the listener
            // is not notified of it.
            Logger5.logThrowable(e);
        } finally
        {
            // Runs on every path, so the helper is unbound whether or not reading the IDs
            // succeeded.
            close();
        }
    }

    @Override
    public final String getTag()
    {
        return this.oaid;
    }

    @Override
    public final boolean isConnected()
    {
        if(helper != null) {
            return helper.isDeviceIdSupported();
        }
        return false;
    }

    @Override
    public final void close() {
        if(helper != null) {
            helper.unbindService();
        }
    }

    @Override
    public final void notifyFailure()
    {
        // Unlike the failure paths in onServiceConnected, this passes the client itself rather
        // than null, with its fields at whatever values they last held.
        if (callback != null)
            callback.onResult(false, this);
    }

}
