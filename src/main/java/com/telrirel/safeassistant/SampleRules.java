/*
 * Process-wide registry that maps every event type to its sampling rule, with ALARM given an
 * AlarmSampling, plus one random per-user seed shared by all checks. Static helpers route through
 * the lazily created singleton to checkSample or checkAlarm, which hand the seed to the rule for
 * that type. updateConfig parses a remote JSON string and passes each event type's sub-object to
 * its rule, skipping blank or repeated configs. init or refreshSeed should run before sampling,
 * because until then the seed is 0.
 */
package com.telrirel.safeassistant;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * Config of sample rules.
 */
public class SampleRules {

    public Map<EventType, EventTypeSampling> rulesByType;
    /**
     * 当前用户的seed.
     */
    public int sampleSeed;

    public String lastConfig;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    public static volatile SampleRules instance;
    public static final String logTag = null;

    public SampleRules() {
        rulesByType = new HashMap<>();
        for (EventType eventType : EventType.values()) {
            if (eventType == EventType.ALARM) {
                rulesByType.put(eventType, new AlarmSampling(eventType,
                        eventType.getDefaultSampleRate()));
            } else {
                rulesByType.put(eventType, new EventTypeSampling(eventType,
                        eventType.getDefaultSampleRate()));
            }
        }
    }

    public static SampleRules getInstance() {
        if (instance == null) {
            synchronized (SampleRules.class) {
                if (instance == null) {
                    instance = new SampleRules();
                }
            }
        }

        return instance;
    }

    public static boolean isAllowed(EventType eventType, String module, String monitorPoint) {
        // Same as checkAllowed, called with null dimensions.
        return getInstance().checkSample(eventType, module, monitorPoint, null);
    }

    /**
     * 判断AlarmLog是否应该采样.
     */
    public static boolean isAlarmAllowed(String module, String monitorPoint, Boolean expectedValue,
                                         Map<String, String> dimensions) {
        return getInstance().checkAlarm(module, monitorPoint, expectedValue, dimensions);
    }

    public static boolean checkAllowed(EventType eventType, String module, String monitorPoint,
                                       Map<String, String> dimensions) {
        return getInstance().checkSample(eventType, module, monitorPoint, dimensions);
    }

    public boolean checkAlarm(String module, String monitorPoint, Boolean expectedValue,
                              Map<String, String> dimensions) {
        EventTypeSampling ruleEvent = rulesByType.get(EventType.ALARM);
        // Returns false, which drops the alarm, if the ALARM slot does not hold an AlarmSampling.
        if (ruleEvent != null && ruleEvent instanceof AlarmSampling) {
            AlarmSampling alarmRule = (AlarmSampling) ruleEvent;
            return alarmRule.shouldSampleAlarm(sampleSeed, module, monitorPoint, expectedValue, dimensions);
        }

        return false;
    }


    public void init(Context context) {
        refreshSeed();
    }

    public void setRate(EventType eventType, int rate) {
        EventTypeSampling rule = rulesByType.get(eventType);
        if (rule != null) {
            rule.setSampleRate(rate);
        }
    }

    /**
     * 更新远程配置.
     *
     * @param config
     */
    public void updateConfig(String config) {
        Logger2.d("SampleRules", "config:", config);
        synchronized (this) {
            // Skip empty configs and configs that were already applied.
            if (StringUtil.isBlank(config) || (lastConfig != null && lastConfig.equals(config))) {
                return;
            }
        }
        try {
            JSONObject jsonConfig = new JSONObject(config);
            for (EventType eventType : EventType.values()) {
                // Top-level keys are the event type names from toString, and types with no key
                // keep their current rule.
                JSONObject eventTypeLevel = jsonConfig.optJSONObject(eventType.toString());
                EventTypeSampling rule = rulesByType.get(eventType);
                if (eventTypeLevel != null && rule != null) {
                    Logger2.d(logTag, eventType, eventTypeLevel);
                    rule.updateConfig(eventTypeLevel);
                }
            }

            lastConfig = config;
        } catch (Throwable throwable) {
            Logger2.d("SampleRules", "updateConfig failed:", throwable);
        }
    }

    /**
     * 判断是否应该采样.
     */
    public boolean checkSample(EventType eventType, String module, String monitorPoint,
                               Map<String, String> dimensions) {

        EventTypeSampling rule = rulesByType.get(eventType);

        if (rule != null) {
            return rule.shouldSample(sampleSeed, module, monitorPoint, dimensions);
        }

        // Reached when no rule is mapped, for example for a null event type.
        return false;
    }

    public void refreshSeed() {
        Random random = new Random(System.currentTimeMillis());
        // The seed is in 0..9999, and a record passes a plain rate check when the seed is below
        // the rate.
        sampleSeed = random.nextInt(10000);
    }
}
