/*
 * Three sync stages: none, started and succeeded, and the constructor does nothing.
 */
package com.telrirel.safeassistant;

public enum SyncState {
    SYNC_NONE,
    SYNC_START,
    SYNC_SUCCESS;

    SyncState() {
    }
}
