/*
 * Collects four identifier strings and a support flag from an identifier service once a binding is
 * made, then hands itself to an OaidCallback2 listener. setListener starts binding through
 * ServiceBinder2 with this object as the IdCallback; onInterfaceAvailable reads every value,
 * unbinds and reports, while onFailed reports false without unbinding. The RequestController
 * methods read the stored values back, for instance getTag gives vaid and isConnected gives
 * limitTracking.
 */
package com.telrirel.safeassistant;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;

public final class OpenIdResult implements RequestController, IdCallback {
    /**
     * Each id starts empty and stays at its previous value if its query throws; a null reply
     * becomes an empty string.
     */
    public String oaid = "";
    public String vaid = "";
    public String aaid = "";
    public String udid = "";

    public boolean limitTracking = false;
    public OaidCallback2 listener;
    public ServiceBinder2 connector;

    public OpenIdResult(Context paramContext, OaidCallback2 paramCallback) {
        this.listener = paramCallback;
        this.connector = new ServiceBinder2(paramContext);
    }

    @Override
    public void onInterfaceAvailable(IInterface paramIInterface) {
        String str2;
        IdentifierService2 identifierService1 = (IdentifierService2) paramIInterface;
        boolean bool;
        // Each query has its own try block, so one failing call leaves only its own field
        // unchanged and the remaining queries still run.
        try {
            String str1 = identifierService1.getDeviceId();
            oaid = str1;
            if (str1 == null) {
                str1 = "";
            }
            oaid = str1;
        } catch (Throwable throwable) {

        }
        try {
            str2 = identifierService1.getAdvertisingId();
            vaid = str2;
            if (str2 == null) {
                str2 = "";
            }
            vaid = str2;
        } catch (Throwable throwable) {

        }
        try {
            str2 = identifierService1.getSerialId();

            aaid = str2;
            if (str2 == null) {
                str2 = "";
            }
            aaid = str2;
        } catch (Throwable throwable) {

        }
        try {
            str2 = identifierService1.getUniqueId();

            udid = str2;
            if (str2 == null) {
                str2 = "";
            }
            udid = str2;
        } catch (Throwable throwable) {

        }
        try {
            // limitTracking holds the isSupported result, which is also what isConnected returns
            // and what the listener receives.
            bool = identifierService1.isSupported();
            limitTracking = bool;
        } catch (Throwable ex) {

        }
        // The binding is released before the listener is called, so every value the listener reads
        // is already copied into the fields.
        ServiceBinder2 marketSupport = this.connector;
        if (marketSupport != null)
            marketSupport.unbind();
        OaidCallback2 OaidCallback = this.listener;
        if (OaidCallback != null)
            OaidCallback.onResult(this.limitTracking, this);
    }

    @Override
    public void onFailed() {
        // Reports false with this object, whose fields still hold their earlier values; the
        // binding is not released here.
        OaidCallback2 OaidCallback = this.listener;
        if (OaidCallback != null)
            OaidCallback.onResult(false, this);
    }

    @Override
    public boolean isActive() {
        // Always false for this class.
        return false;
    }

    @Override
    public boolean isConnected() {
        return this.limitTracking;
    }

    @Override
    public void close() {
        ServiceBinder2 betaService = this.connector;
        if (betaService != null)
            betaService.unbind();
    }

    @Override
    public String getTag() {
        return this.vaid;
    }

    /**
     * Stores the argument as the listener and starts binding with this object as the callback.
     */
    @Override
    public void setListener(OaidCallback2 paramCallback) {
        this.listener = paramCallback;
        this.connector.bind(this);
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }
}
