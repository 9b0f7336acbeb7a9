/*
 * Binder interface giving a session object and a version number across processes.
 */
package com.telrirel.safeassistant;

import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteService extends IInterface {
    IRemoteObject getSession() throws RemoteException;

    int getVersion() throws RemoteException;
}
