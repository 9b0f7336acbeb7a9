/*
 * Marker interface whose Stub passes the Play services dynamic IObjectWrapper descriptor to
 * BinderStub.
 */
package com.telrirel.safeassistant;

import android.os.IInterface;

public interface IObjectWrapper extends IInterface {
    class Stub extends BinderStub implements IObjectWrapper {
        public Stub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }
    }
}
