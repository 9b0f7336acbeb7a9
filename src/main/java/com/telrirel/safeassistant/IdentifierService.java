/*
 * Binder interface with one remote call returning an identifier for a package, model type and
 * version.
 */
package com.telrirel.safeassistant;

import android.os.IInterface;
import android.os.RemoteException;

public interface IdentifierService extends IInterface {

    String queryIdentifier(String packageName, String modelType,
                           String ver) throws RemoteException;
}
