/*
 * Callback that receives a boolean result and returns a boolean reply.
 */
package com.telrirel.safeassistant;

public interface BooleanCallback {

    boolean onResult(boolean z);
}
