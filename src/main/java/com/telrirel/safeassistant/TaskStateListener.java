package com.telrirel.safeassistant;

/**
 * A listener that notifies task state changes.
 */
public interface TaskStateListener {

    void onTaskStarted(DownloadTask task, int state);

    void onTaskWaiting(DownloadTask task, int state);
}
