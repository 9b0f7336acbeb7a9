/*
 * Takes a bound service's binder, wraps it as the identifier interface on the owning client, and
 * releases the client's latch so a waiting caller can go on; a disconnect clears the interface
 * again.
 */
package com.telrirel.safeassistant;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class BinderConnection implements ServiceConnection {
    public OpenIdClient owner;

    public BinderConnection(OpenIdClient client) {
        owner = client;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // Errors here are swallowed, and the latch is then not counted down.
        try {
            owner.idService = IdentifierServiceStub.asInterface(service);
            if (OpenIdClient.getLatch(owner) != null) {
                OpenIdClient.getLatch(owner).countDown();
                return;
            }
        } catch (Throwable th) {
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        owner.idService = null;
    }
}
