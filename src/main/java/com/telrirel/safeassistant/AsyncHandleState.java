/*
 * Names five states for asynchronous handling, including waiting, restart, downloading and
 * downloaded.
 */
package com.telrirel.safeassistant;

public enum AsyncHandleState {
    ASYNC_HANDLE_NONE,
    ASYNC_HANDLE_WAITING,
    ASYNC_HANDLE_RESTART,
    ASYNC_HANDLE_DOWNLOADING,
    ASYNC_HANDLE_DOWNLOADED
}
