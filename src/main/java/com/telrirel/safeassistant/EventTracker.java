package com.telrirel.safeassistant;

/**
 * The screens' events: each becomes an event line in AnalyticsManager's cache file, which the
 * upload round sends. The flag the screens pass is kept as the label.
 */
public class EventTracker {

    public static void track(String eventId, boolean flag) {
        EventRecord record = new EventRecord();
        record.setCategory("event");
        record.setAction(eventId);
        record.setLabel(String.valueOf(flag));
        AnalyticsManager.getInstance().saveRecord(record);
    }
}
