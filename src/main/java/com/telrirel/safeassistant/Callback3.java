/*
 * Single-method callback whose onComplete() carries no result or error.
 */
package com.telrirel.safeassistant;

public interface Callback3 {
    void onComplete();
}
