/*
 * Declares a controller that reports readiness, takes progress and typed events, and resets.
 */
package com.telrirel.safeassistant;

public interface TaskController {
    boolean isReady();
    void onProgress(long progressValue);
    boolean handleEvent(int eventType, String eventData, long timestamp);
    void reset();
}
