/*
 * Keeps one process-wide application Context; only the first init call with a non-null argument
 * sets it, and later calls just log a warning.
 */
package com.telrirel.safeassistant;

import android.content.Context;
import android.util.Log;

import javax.annotation.CheckReturnValue;

/**
 * Holds the application context.
 */
@CheckReturnValue
public final class ContextHolder {

  public static Context appContext;

  public static synchronized void init(Context context) {
    // A null argument leaves appContext null, so a later call can still set it.
    if (appContext == null) {
      if (context != null) {
        appContext = context.getApplicationContext();
      }
    } else {
      Log.w("GoogleCertificates", "GoogleCertificates has been initialized already");
    }
  }
}
