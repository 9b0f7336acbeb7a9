/*
 * Callback with no arguments and no result, invoked through run.
 */
package com.telrirel.safeassistant;

public interface Action {
    void run();
}
