/*
 * Evaluates an ordered list of JSON-configured rules against record dimensions and falls back to
 * the base rate check when none decides. updateConfig replaces that list from the "extra" array.
 */
package com.telrirel.safeassistant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExtraSampleRules extends AbstractSampling<JSONObject> {
    /**
     * 从Json中解析出来的采样规则列表.
     */
    public List<JsonRuleConfig> rules;

    public ExtraSampleRules(String name, int sampleRatio) {
        super(sampleRatio);
    }

    /**
     * 判断是否应该采样
     */
    public boolean shouldSample(int seed, Map<String, String> dimensions) {
        if (rules != null && dimensions != null) {
            for (JsonRuleConfig rule : rules) {
                // A null result means the rule does not apply, and the first non-null answer wins,
                // so array order sets priority.
                Boolean allowed = rule.evaluate(seed, dimensions);
                // 如果规则匹配的了，就是用规则.
                if (allowed != null) {
                    return allowed;
                }
            }
        }

        return isSampled(seed);
    }

    /**
     * 就收最新config
     */
    public void updateConfig(JSONObject ruleConfig) {
        updateSampleRate(ruleConfig);
        // Reset first, so an absent or empty "extra" array leaves no rules and shouldSample uses
        // only isSampled.
        rules = null;
        try {
            JSONArray extra = ruleConfig.optJSONArray("extra");
            if (extra != null) {
                int count = extra.length();
                for (int i = 0; i < count; i++) {
                    JSONObject json = extra.getJSONObject(i);
                    // Each rule is built with the rate updated just above.
                    JsonRuleConfig rule = new JsonRuleConfig(sampleRate);
                    if (rules == null) {
                        rules = new ArrayList<>();
                    }
                    rules.add(rule);
                    rule.parse(json);
                }
            }
        } catch (Exception e) {
        }
    }
}
