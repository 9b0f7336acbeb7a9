package com.telrirel.safeassistant;

public interface ProgressFilter {

    /**
     * @return true to report the new progress, otherwise false.
     */
    boolean shouldPublish(long current, long total, Callback3 callback);
}
