/*
 * A single no-argument callback, invoked when some work has completed.
 */
package com.telrirel.safeassistant;

public interface SimpleCallback {
    public void onComplete();
}
