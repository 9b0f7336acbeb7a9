/*
 * Declares one readiness check, isReady, for implementers to answer.
 */
package com.telrirel.safeassistant;

public interface Checkable {
    boolean isReady();
}
