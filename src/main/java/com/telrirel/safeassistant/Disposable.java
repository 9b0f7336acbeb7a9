package com.telrirel.safeassistant;

/** A running task or subscription that can be cancelled once (the Rx copies: observers, schedulers, TaskFilter). */
public interface Disposable {
    void dispose();

    boolean isDisposed();
}
