/*
 * Implements TraceDispatcher with no behaviour: isTracked returns false for every scene key, and
 * the timing-end, timing-fail and event-record callbacks discard their arguments, so this class
 * records nothing.
 */
package com.telrirel.safeassistant;

import org.json.JSONObject;

public final class NoOpAppMonitorCallback extends TraceDispatcher {

    @Override
    public boolean isTracked(String sceneKey) {
        return false;
    }

    @Override
    public void onTimingEnd(long traceId, long timestamp, String tag, String key, String value, int extra, JSONObject payload) {
    }

    @Override
    public void onTimingFail(long traceId, long timestamp, String tag, String key, String value, int extra, JSONObject payload) {
    }

    @Override
    public void onEventRecord(String eventName, JSONObject label, JSONObject dimension, JSONObject measure) {
    }
}
