/*
 * Holds one upload batch: a header, launch and terminate events, page records, and v1, v3 and log
 * events. When read back from storage it holds only the encrypted blob and its fail count. toJson
 * assembles the payload, merging page records into the v3 list and adding each page's key and
 * rounded duration to the terminate entry. toContentValues stores the encrypted JSON, and building
 * an event from JSON is not supported and only logs.
 */
package com.telrirel.safeassistant;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yb.com.bytedance.embedapplog.AppLog;

/**
 * 埋点数据
 */
public class PackEvent extends BaseEvent {

    /**
     * 数据
     */
    public byte[] blobData;

    /**
     * 发送失败次数
     */
    public int failCount;

    public int sentCount;

    public JSONObject header;
    public LaunchEvent launch;
    public TerminateEvent terminate;
    public JSONArray events; // v1 event
    public JSONArray eventsV3; // v3 event
    public JSONArray logData;
    public JSONArray pageList;

    /**
     * The session id is stored in timestamp, so it is the batch's time value until fromCursor
     * overwrites it.
     */
    public void setData(long sessionId, JSONObject header, LaunchEvent launch, TerminateEvent terminate,
                        JSONArray pageList, JSONArray events_v1, JSONArray events_v3, JSONArray logData) {
        this.timestamp = sessionId;
        this.header = header;
        this.launch = launch;
        this.terminate = terminate;
        this.pageList = pageList;
        this.events = events_v1;
        this.eventsV3 = events_v3;
        this.logData = logData;
    }

    @Override
    @NonNull
    public String getTypeName() {
        return "pack";
    }

    @Override
    public BaseEvent fromJson(@NonNull JSONObject jsonObject) {
        // Reports an unexpected call and returns null, because a batch is never rebuilt from JSON.
        TrackerLog.logUnexpected(null);
        return null;
    }

    @NonNull
    @Override
    public BaseEvent fromCursor(@NonNull Cursor cursor) {
        // Columns are read by index in the order of getColumns, so local_time_ms becomes timestamp
        // and _fail becomes failCount.
        this.timestamp = cursor.getLong(0);
        this.blobData = cursor.getBlob(1);
        this.failCount = cursor.getInt(2);
        // A stored record carries only the blob, so the structured fields are cleared to keep
        // stale data from a reused instance out of it.
        header = null;
        launch = null;
        terminate = null;
        pageList = null;
        events = null;
        eventsV3 = null;
        logData = null;
        return this;
    }

    @Override
    public void toContentValues(@NonNull ContentValues values) {
        // The row records when it was written, not the session id held in timestamp.
        values.put("local_time_ms", System.currentTimeMillis());
        values.put("_data", AppLog.toEncryptByte(toJsonObject().toString()));
    }

    @Override
    public String[] getColumns() {
        // Name and type alternate in pairs, and the trailing index comments give the column
        // positions that fromCursor reads; _full is not written by toContentValues.
        return new String[] {
                "local_time_ms", "integer",  /* 0 */
                "_data", "blob",     /* 1 */
                "_fail", "integer",  /* 2 */
                "_full", "integer",  /* 3 */
        };
    }

    @Override
    public void fillJson(@NonNull JSONObject result) {
        TrackerLog.logUnexpected(null);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject event = new JSONObject();
        event.put("magic_tag", "ss_app_log");
        event.put("header", header);
        // The shared server time sync value is embedded in every payload.
        event.put("time_sync", ServerTimeSync.timeSync);
        int eventSize = 0;
        int pageSize = 0;
        int eventV3Size = 0;
        int logDataSize = 0;
        if (launch != null) {
            JSONArray launchList = new JSONArray();
            // The single launch event is wrapped in a one-element array.
            launchList.put(launch.toJsonObject());
            event.put("launch", launchList);
        }
        if (terminate != null) {
            JSONObject terminateJson = terminate.toJsonObject();
            int pageCnt = pageList != null ? pageList.length(): 0;
            // 每个页面的 page_key 与停留秒数附加到 terminate 中
            JSONArray activityList = new JSONArray();
            for (int  i = 0; i < pageCnt; ++i) {
                JSONArray activityItem = new JSONArray();
                // Each page entry is a JSON string whose params field is itself a JSON string, so
                // two parses are needed.
                JSONObject paramsObj = new JSONObject(new JSONObject(pageList.optString(i)).optString("params"));
                activityItem.put(0, paramsObj.optString("page_key", ""));
                // Milliseconds are rounded up to whole seconds: 1500 gives 2, 1000 gives 1 and 0
                // gives 0.
                activityItem.put(1, (paramsObj.optInt("duration", 0) + 999) / 1000);
                activityList.put(activityItem);
            }
            // The activites key is added only when at least one page exists.
            if (pageCnt > 0) {
                terminateJson.put("activites", activityList);
            }
            JSONArray terminateList = new JSONArray();
            terminateList.put(terminateJson);
            event.put("terminate", terminateList);
        }

        if (events != null) {
            eventSize = events.length();
        }
        if (eventSize > 0) {
            event.put("event", events);
        }

        if (pageList != null) {
            pageSize = pageList.length();
        }

        // Pages are added to the stored eventsV3 array itself, and when that array is null the
        // field becomes pageList. After this call the field holds the merged list.
        if (eventsV3 == null) {
            eventsV3 = pageList;
        } else {
            // 页面事件追加到 v3 事件之后
            if (pageSize > 0) {
                for (int i = 0; i < pageSize; i++) {
                    eventsV3.put(pageList.get(i));
                }
            }
        }

        if (eventsV3 != null) {
            eventV3Size = eventsV3.length();
        }
        if (eventV3Size > 0) {
            event.put("event_v3", eventsV3);
        }

        if (logData != null) {
            logDataSize = logData.length();
        }
        if (logDataSize > 0) {
            event.put("log_data", logData);
        }

        // The summary uses la and te when launch or terminate is absent, followed by the page, v1,
        // v3 and log counts.
        TrackerLog.info("wP {" + (launch == null ? "la" : launch) + ", " + (terminate == null ? "te" : terminate) + ", p: " + pageSize + ", v1: " + eventSize + ", v3: " + eventV3Size + "}" + ", m: " + logDataSize + "}", null);
        return event;
    }

}
