package com.telrirel.safeassistant;

/**
 * Told when an ad view's close button is tapped.
 */
public interface Releasable {

    void release();
}
