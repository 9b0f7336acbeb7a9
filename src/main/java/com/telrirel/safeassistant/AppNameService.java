/*
 * Declares an Android IInterface whose single call returns an app name.
 */
package com.telrirel.safeassistant;

import android.os.IInterface;

public interface AppNameService extends IInterface {
    String getName();
}
