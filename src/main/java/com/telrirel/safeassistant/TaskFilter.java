/*
 * Lets an implementer allow or refuse starting, pausing and stopping a Disposable.
 */
package com.telrirel.safeassistant;

public interface TaskFilter {
    boolean canStart(Disposable disposable);

    boolean canPause(Disposable disposable);

    boolean canStop(Disposable disposable);
}
