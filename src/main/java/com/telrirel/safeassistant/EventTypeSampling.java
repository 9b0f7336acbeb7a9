/*
 * Holds the sampling rate for one event type plus optional per-module overrides, and decides
 * whether a record with a given user seed is sampled. updateConfig rebuilds the module map from a
 * JSON node, giving each new module the freshly updated event-type rate, and pushes any positive
 * cacheCount into the event type. shouldSample defers to a module rule when one exists for that
 * module, and otherwise compares the seed against the event type's own rate.
 */
package com.telrirel.safeassistant;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventTypeSampling extends AbstractSampling<JSONObject> {

    public EventType eventType;
    /**
     * 配置的采样规则.
     */
    public Map<String, ModuleSampling> modules;

    public EventTypeSampling(EventType type, int sampleRatio) {
        super(sampleRatio);
        eventType = type;
        modules = Collections.synchronizedMap(new HashMap<String, ModuleSampling>());
    }

    /**
     * 在某种抽样之后，是否允许采样.
     */
    public boolean shouldSample(int seed, String module, String monitorPoint, Map<String, String> dimensions) {
        if (modules != null) {
            ModuleSampling eventTypeRules = modules.get(module);
            if (eventTypeRules != null) {
                return eventTypeRules.shouldSample(seed, monitorPoint, dimensions);
            }
        }

        // With no module rule, seeds run 0..9999, so at a rate of 2500 seed 1234 passes and seed
        // 5000 does not.
        return seed < sampleRate;
    }


    /**
     * 更新至最新的配置.
     *
     * @param jsonObject eventType子节点.
     */
    public void updateConfig(JSONObject jsonObject) {
        updateSampleRate(jsonObject);
        updateTriggerCount(jsonObject);
        // Modules missing from the new config lose their override and fall back to the event-type
        // rate, and a failure mid-loop keeps only the modules parsed so far.
        modules.clear();
        try {
            JSONArray metrics = jsonObject.optJSONArray("metrics");
            if (metrics != null) {
                int count = metrics.length();
                for (int i = 0; i < count; i++) {
                    JSONObject metric = metrics.getJSONObject(i);
                    String module = metric.optString("module");
                    if (StringUtil.isNotBlank(module)) {
                        // A module listed twice reuses its rule, so the later entry is applied on
                        // top of the earlier one.
                        ModuleSampling rule = modules.get(module);
                        if (rule == null) {
                            // sampleRate was refreshed above, so each new module starts from the
                            // new event-type rate.
                            rule = new ModuleSampling(module, sampleRate);
                            modules.put(module, rule);
                        }

                        rule.updateConfig(metric);
                    }
                }
            }
        } catch (Exception e) {

        }
    }


    public void setSampleRate(int rate) {
        sampleRate = rate;
    }

    /**
     * 从logjson中，更新eventTypeTriggerCount.
     *
     * @param logJSON eventTypeLevel子节点
     */
    public void updateTriggerCount(JSONObject logJSON) {
        Logger2.d("EventTypeSampling", "[updateEventTypeTriggerCount]", this, logJSON);
        if (logJSON == null) {
            return;
        }
        try {
            // optInt yields 0 when cacheCount is missing or not numeric, and the positive check
            // below ignores that value.
            int triggerCount = logJSON.optInt("cacheCount");
            if (triggerCount > 0 && eventType != null) {
                eventType.setTriggerCount(triggerCount);
            }
        } catch (Throwable e) {
            Logger2.w("EventTypeSampling", "updateTriggerCount", e);
        }
    }
}
