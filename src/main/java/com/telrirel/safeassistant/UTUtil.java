/*
 * Turns pooled records and monitor events into upload payloads. commit goes through
 * UTAnalytics2.commit. commitEvent and commitBatch serialize events into a JSON object with meta
 * info and a data array, store it under the event type's tag key, and send the tags straight to
 * ReportUploader through commitNoFlowback. Records, events, dimension sets and JSON arrays are
 * borrowed from and returned to ObjectPool2, so none of them may be used after it is offered back.
 */
package com.telrirel.safeassistant;

import com.alibaba.mtl.appmonitor.model.UTDimensionValueSet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UTUtil {
    /**
     * 上屏UTRecord.
     */
    public static void commit(ResettableRecord record) {
        if (record == null) {
            return;
        }
        UTAnalytics2.commit(record.name,
                String.valueOf(record.status),
                record.key,
                record.category,
                record.type,
                record.tags);
        // The record can be pooled right away because UTAnalytics2 copies the tags before queueing
        // the commit.
        ObjectPool2.getInstance().offer(record);
    }

    /**
     * 上屏alarmEvent等类型的log.
     */
    public static void commitEvent(UTDimensionValueSet dimension, MonitorEvent event) {
        Integer eventId = dimension.getEventId();
        if (eventId != null) {
            EventType eventType = EventType.fromEventId(eventId);
            ResettableRecord record = ObjectPool2.getInstance().poll(ResettableRecord.class);
            // A single event always goes out with status and EVENTID set to 6699, whatever the
            // dimension's own event id, which is kept only in _event_id.
            record.status = 6699;
            if (dimension.getMap() != null) {
                record.tags.putAll(dimension.getMap());
            }
            Map<String, Object> jsonObject = new HashMap<String, Object>();
            jsonObject.put("meta", MetaInfo.getMetaInfo());
            jsonObject.put("_event_id", eventId);
            PooledJsonArray data = ObjectPool2.getInstance().poll(PooledJsonArray.class);
            data.put(event.toJson());
            // The event is pooled as soon as it is serialized, and only its JSON copy is used
            // after this.
            ObjectPool2.getInstance().offer(event);
            jsonObject.put("data", data);

            JSONObject logContent = new JSONObject(jsonObject);
            // The string is built before data goes back to the pool, so reuse of the array does
            // not change it.
            String content = logContent.toString();
            record.tags.put(eventType.getTagKey(), content);
            record.tags.put(ArgKey.EVENTID.toString(), String.valueOf(6699));
            // commitNoFlowback pools the record, so it must not be touched after this call.
            commitNoFlowback(record);

            ObjectPool2.getInstance().offer(data);
        }
    }

    /**
     * 直接上传, 不做采样和额外信息添加.
     */
    public static void commitNoFlowback(ResettableRecord record) {
        Logger2.d("UTUtil", "upload without flowback. args:", record.tags);
        // Sends the tags directly and bypasses UTAnalytics2.commit.
        ReportUploader.getInstance().send(record.tags);
        ObjectPool2.getInstance().offer(record);
    }

    /**
     * 批量上传.
     */
    public static void commitBatch(Map<UTDimensionValueSet, List<MonitorEvent>> events) {
        StringBuilder arg1 = new StringBuilder();
        StringBuilder arg2 = new StringBuilder();

        for (Map.Entry<UTDimensionValueSet, List<MonitorEvent>> entry : events.entrySet()) {
            // Clean buffers.
            arg1.setLength(0);
            // The buffers are reused across entries and reset here, so each record lists only its
            // own pages and monitor points.
            arg2.setLength(0);

            UTDimensionValueSet dimensions = entry.getKey();
            List<MonitorEvent> savedEvents = entry.getValue();
            // Empty lists and dimension sets without an event id produce no record, but their
            // dimension set is still pooled.
            if (savedEvents.size() == 0) {
                ObjectPool2.getInstance().offer(dimensions);
                continue;
            }

            Integer eventId = dimensions.getEventId();
            if (eventId == null) {
                ObjectPool2.getInstance().offer(dimensions);
                continue;
            }

            EventType eventType = EventType.fromEventId(eventId);
            ResettableRecord record = ObjectPool2.getInstance().poll(ResettableRecord.class);
            // Unlike commitEvent, the status here is the real event id.
            record.status = eventId;

            if (dimensions.getMap() != null) {
                record.tags.putAll(dimensions.getMap());
            }

            Map<String, Object> jsonObject = new HashMap<String, Object>();
            jsonObject.put("meta", MetaInfo.getMetaInfo());
            PooledJsonArray data = ObjectPool2.getInstance().poll(PooledJsonArray.class);

            int count = 0;
            for (MonitorEvent event : savedEvents) {
                data.put(event.toJson());
                // Pages and monitor points are joined with commas in event order, so events
                // (pageA, mp1) and (pageB, mp2) give "pageA,pageB" and "mp1,mp2".
                if (count == 0) {
                    arg1.append(event.page);
                    arg2.append(event.monitorPoint);
                } else {
                    arg1.append(",");
                    arg1.append(event.page);
                    arg2.append(",");
                    arg2.append(event.monitorPoint);
                }
                ++count;
                ObjectPool2.getInstance().offer(event);
            }

            jsonObject.put("data", data);
            JSONObject logContent = new JSONObject(jsonObject);
            String content = logContent.toString();
            record.tags.put(eventType.getTagKey(), content);

            String pageString = arg1.toString();
            String monitorPointString = arg2.toString();
            record.tags.put(ArgKey.ARG1.toString(), pageString);
            record.tags.put(ArgKey.ARG2.toString(), monitorPointString);
            // The joined strings also fill key and category, alongside the ARG1 and ARG2 tags.
            record.key = pageString;
            record.category = monitorPointString;
            commitNoFlowback(record);

            ObjectPool2.getInstance().offer(data);
            ObjectPool2.getInstance().offer(dimensions);
        }
    }
}
