/*
 * Checks whether the device's identifier service package is installed, binds to its service, and
 * queries it for an identifier tied to this app's package name, signing-certificate hash and a
 * caller-given app id. connect must run first: it records the callback, sets serviceAvailable from
 * the install check, binds through a BinderConnection, blocks up to three seconds on a one-shot
 * latch, then reports through notifyResult whether idService is set. getIdentifier depends on
 * serviceAvailable and idService from that step and caches the package name and hash across calls.
 * unbind releases the binding.
 */
package com.telrirel.safeassistant;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class OpenIdClient {
    public IdCallback callback;
    public ServiceConnection connection;
    /**
     * One-shot latch of count 1; once it has been counted down, later waits in connect return at
     * once.
     */
    public CountDownLatch latch;
    public String packageName;
    public Context context;
    /**
     * Set only by connect from the install check; getIdentifier returns an empty string while it
     * is false.
     */
    public boolean serviceAvailable;
    public IdentifierService idService;
    /**
     * Lower-case hex SHA-1 of the first signing certificate, computed once and cached; it stays
     * null, and is computed again on the next call, if computing it fails.
     */
    public String signatureHash;

    public OpenIdClient() {
        this.idService = null;
        this.packageName = null;
        this.signatureHash = null;
        this.latch = new CountDownLatch(1);
        this.connection = new BinderConnection(this);
        this.serviceAvailable = false;
    }

    /**
     * Static accessor for the latch that connect waits on.
     */
    public static CountDownLatch getLatch(OpenIdClient openIdClient) {
        return openIdClient.latch;
    }

    /**
     * The service counts as installed only if its package resolves with a version code of at least
     * 1; API 28 and later read the long version code, earlier levels the int one. A missing
     * package is logged and gives false.
     */
    public static boolean isServiceInstalled(Context context) {
        try {
            boolean z = true;
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.heytap.openid", 0);
            if (Build.VERSION.SDK_INT
                    >= 28) {
                if (packageInfo == null || packageInfo.getLongVersionCode() < 1) {
                    z = false;
                }
                return z;
            }
            boolean z2 = true;
            if (packageInfo == null || packageInfo.versionCode <= 0) {
                z2 = false;
            }
            return z2;
        } catch (PackageManager.NameNotFoundException e) {
            Logger5.logError(e);
            return false;
        }
    }


    /**
     * Returns an empty string, never null, on every failure path: service not available, no hash,
     * empty appId, an empty reply, or any exception.
     */
    public final String getIdentifier(Context context, String appId) {
        try {
            if (!this.serviceAvailable) {
                return "";
            }
            if (TextUtils.isEmpty(this.packageName))
                this.packageName = context.getPackageName();
            if (TextUtils.isEmpty(signatureHash)) {
                String str = null;
                Signature[] signatures;
                try {
                    signatures = context.getPackageManager().getPackageInfo(this.packageName, PackageManager.GET_SIGNATURES).signatures;
                } catch (Throwable e) {
                    Logger5.logError(e);
                    signatures = null;
                }
                // Only the first signature is hashed, so the hash depends on signature order when
                // there are several.
                if (signatures != null && signatures.length > 0) {
                    byte[] certBytes = signatures[0].toByteArray();
                    try {
                        MessageDigest digest = MessageDigest.getInstance("SHA1");
                        if (digest != null) {
                            byte[] hash = digest.digest(certBytes);
                            // lower-case hex, two digits per byte
                            StringBuilder builder = new StringBuilder();
                            for (int i = 0; i < hash.length; i++) {
                                // OR-ing with 0x100 forces three hex digits so the last two always
                                // make a two-digit pair, e.g. byte -1 gives 0x1ff, "1ff", then
                                // "ff"; byte 0x0a gives "10a", then "0a".
                                builder.append(Integer.toHexString(hash[i] & 0xff | 0x100).substring(1, 3));
                            }
                            str = builder.toString();
                        }
                    } catch (Throwable e) {
                        Logger5.logError(e);
                    }
                }
                signatureHash = str;
            }
            // The remote query runs only when hash, appId and package name are all non-empty.
            if (!TextUtils.isEmpty(signatureHash) && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(this.packageName)) {
                String id = this.idService.queryIdentifier(this.packageName, signatureHash, appId);
                if (TextUtils.isEmpty(id))
                    return "";
                return id;
            }
            return "";
        } catch (Throwable e) {
            Logger5.logError(e);
            return "";
        }
    }

    public final void unbind(Context context) {
        ServiceConnection connection = this.connection;
        // Skips unbinding when either the connection or the context is null.
        if (connection != null && context != null) {
            context.unbindService(this.connection);
        }
    }

    /**
     * Blocks the calling thread for up to three seconds while waiting for the binding.
     */
    public final void connect(Context context, IdCallback idCallback) {
        try {
            this.callback = idCallback;
            this.context = context;
            boolean z = isServiceInstalled(context);
            this.serviceAvailable = z;
            if (!z) {
                notifyResult(false);
                return;
            }
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"));
            intent.setAction("action.com.heytap.openid.OPEN_ID_SERVICE");
            // If bindService refuses the intent, failure is reported at once without waiting on
            // the latch.
            if (!context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE)) {
                notifyResult(false);
                return;
            }
            this.latch.await(3000L, TimeUnit.MILLISECONDS);
            // Success depends only on whether idService is non-null once the wait ends, whether
            // the latch was counted down or the three seconds ran out.
            notifyResult(this.idService != null);
        } catch (Throwable e) {
            Logger5.logError(e);
            notifyResult(false);
        }
    }

    public final boolean isServiceAvailable() {
        return this.serviceAvailable;
    }

    /**
     * true hands idService to onInterfaceAvailable, false calls onFailed; any exception from the
     * callback, including a null callback, is logged rather than thrown.
     */
    public final void notifyResult(boolean z) {
        try {
            if (z) {
                this.callback.onInterfaceAvailable(this.idService);
            } else {
                this.callback.onFailed();
            }
        } catch (Throwable e) {
            Logger5.logError(e);
        }
    }
}
