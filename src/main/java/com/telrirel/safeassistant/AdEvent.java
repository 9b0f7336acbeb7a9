/*
 * Assembles analytics events, flagged as ads or not, from values set on Builder. Builder.build()
 * fills a default category and merges the extras map into extJson. For V3 events it also derives
 * an event name and a flat parameter object. It then replaces extJson with a wrapper object before
 * constructing AdEvent. The AdEvent constructor reads the builder through its static getters, so
 * an event's extJson is that wrapper, not the JSON passed to setExtJson.
 */
package com.telrirel.safeassistant;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AdEvent {
    public final String tag;
    public final String label;
    public final boolean isAd;
    public final long adId;
    public final String logExtra;
    public final long extValue;
    public final JSONObject extJson;
    public final List<String> clickTrackUrls;
    public final int eventSource;
    public final boolean isV3;
    public String category;
    public final String v3EventName;
    public final JSONObject v3EventParams;
    public final Object extraObject;


    /**
     * Copies each value through the Builder's static getters without processing anything itself,
     * so a builder that never went through build() yields raw, unwrapped fields and no V3 data.
     */
    public AdEvent(Builder builder) {
        category = Builder.getCategory(builder);
        tag = Builder.getTag(builder);
        label = Builder.getLabel(builder);
        isAd = Builder.isAd(builder);
        // adId is filled from the builder's value field, which setValue sets.
        adId = Builder.getValue(builder);
        logExtra = Builder.getLogExtra(builder);
        extValue = Builder.getExtValue(builder);
        extJson = Builder.getExtJson(builder);
        clickTrackUrls = Builder.getClickTrackUrls(builder);
        eventSource = Builder.getEventSource(builder);
        extraObject = Builder.getExtraObject(builder);
        isV3 = Builder.isV3(builder);
        v3EventName = Builder.getV3EventName(builder);
        v3EventParams = Builder.getV3EventParams(builder);
    }

    public String getTag() {
        return tag;
    }

    public String getLabel() {
        return label;
    }

    public boolean isAd() {
        return isAd;
    }

    public JSONObject getExtJson() {
        return this.extJson;
    }

    public boolean isV3() {
        return isV3;
    }

    @Override
    public String toString() {
       // A null clickTrackUrls, extraObject or v3EventParams prints as an empty string, while
       // other null fields print as "null".
       return "category: " + this.category + "\ttag: " + this.tag + "\tlabel: " + this.label + "\nisAd: " + this.isAd + "\tadId: " + this.adId + "\tlogExtra: " + this.logExtra + "\textValue: " + this.extValue +
               "\nextJson: " + this.extJson +
               "\nclickTrackUrl: " + (clickTrackUrls != null ? clickTrackUrls.toString() : "") + "\teventSource: " + this.eventSource +
               "\textraObject: " + (this.extraObject != null ? this.extraObject.toString() :"") +
               "\nisV3: " + this.isV3 +
               "\tV3EventName: " + this.v3EventName + "\tV3EventParams: " + (this.v3EventParams != null ? this.v3EventParams.toString() :"");
    }

    /**
     * Every field is public and some have no setter: extras must be assigned directly. refer
     * reaches the event only inside extJson or v3EventParams, because AdEvent has no field for it.
     */
    public static class Builder {
        public String category;
        public String tag;
        public String label;
        public boolean isAd = false;
        public long   value;
        public String logExtra;
        public long   extValue;
        public JSONObject extJson;
        public List<String> clickTrackUrls;
        public int eventSource;
        public boolean isV3 = false;

        public Map<String, Object> extras;
        public Object extraObject;
        public String refer;


        public String v3EventName;
        public JSONObject v3EventParams;

        /**
         * build() rewrites the builder's own category, extJson, v3EventName and v3EventParams. A
         * second call on the same builder therefore wraps the already wrapped extJson again.
         */
        public AdEvent build() {
            // 没有category，则使用默认的umeng
            if (TextUtils.isEmpty(category)) {
                category = "umeng";
            }
            JSONObject eventJson = new JSONObject();
            if (extJson == null) {
                extJson = new JSONObject();
            }
            // Any JSON error ends the remaining steps silently. extJson then stays the merged but
            // unwrapped object, because the reassignment is the last step, and v3EventParams may
            // be only partly filled.
            try {
                if (extras != null && !extras.isEmpty()) {
                    for (Map.Entry<String, Object> entry : extras.entrySet()) {
                        // Extras never override keys already present in extJson. For example,
                        // extJson {"a":1} with extras {a:2, b:3} becomes {"a":1,"b":3}. putOpt
                        // skips entries whose value is null.
                        if (!extJson.has(entry.getKey())) {
                            extJson.putOpt(entry.getKey(), entry.getValue());
                        }
                    }
                }
                if (isV3) {
                    // The label doubles as the V3 event name, and the parameters start as a flat
                    // copy of every key in the merged extJson.
                    v3EventName = label;
                    v3EventParams = new JSONObject();
                    Iterator<String> keys = extJson.keys();
                    while (keys.hasNext()) {
                        String next = keys.next();
                        v3EventParams.put(next, extJson.get(next));
                    }
                    // These builder fields overwrite same-named keys copied from extJson. With
                    // org.json, put with a null value removes the key, so a null category or tag
                    // leaves no such entry at all.
                    v3EventParams.put("category", category);
                    v3EventParams.put("tag", tag);
                    v3EventParams.put("value", value);
                    v3EventParams.put("ext_value", extValue);
                    if (!TextUtils.isEmpty(refer)) {
                        v3EventParams.put("refer", refer);
                    }

                    if (isAd) {
                        // A log_extra already copied from extJson takes precedence over the
                        // logExtra field, and an empty logExtra is never added.
                        if (!v3EventParams.has("log_extra") && !TextUtils.isEmpty(logExtra)) {
                            v3EventParams.put("log_extra", logExtra);
                        }
                        v3EventParams.put("is_ad_event", "1");
                    }
                }
                if (isAd) {
                    // Ad events carry the extra data as a serialized string under ad_extra_data,
                    // plus is_ad_event "1". Non-ad events instead nest the extJson object itself
                    // under "extra".
                    eventJson.put("ad_extra_data", extJson.toString());
                    if (!eventJson.has("log_extra") && !TextUtils.isEmpty(logExtra)) {
                        eventJson.put("log_extra", logExtra);
                    }
                    eventJson.put("is_ad_event", "1");
                } else {
                    eventJson.put("extra", extJson);
                }
                if (!TextUtils.isEmpty(refer)) {
                    eventJson.putOpt("refer", refer);
                }
                extJson = eventJson;
            } catch (Exception e) {
                // ignore
            }
            return new AdEvent(this);
        }

        public Builder setEventSource(int i) {
            this.eventSource = i;
            return this;
        }

        public Builder setValue(long adId) {
            this.value = adId;
            return this;
        }

        public Builder setExtraObject(Object obj) {
            this.extraObject = obj;
            return this;
        }

        public Builder setClickTrackUrls(List<String> list) {
            this.clickTrackUrls = list;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public static String getCategory(Builder builder) {
            return builder.category;
        }

        public static String getTag(Builder builder) {
            return builder.tag;
        }

        public static String getLabel(Builder builder) {
            return builder.label;
        }

        public static long getValue(Builder builder) {
            return builder.value;
        }

        public static boolean isAd(Builder builder) {
            return builder.isAd;
        }

        public static String getLogExtra(Builder builder) {
            return builder.logExtra;
        }

        public static Object getExtraObject(Builder builder) {
            return builder.extraObject;
        }

        public static JSONObject getExtJson(Builder builder) {
            return builder.extJson;
        }

        public static long getExtValue(Builder builder) {
            return builder.extValue;
        }

        public static List getClickTrackUrls(Builder builder) {
            return builder.clickTrackUrls;
        }

        public static int getEventSource(Builder builder) {
            return builder.eventSource;
        }

        public static String getV3EventName(Builder builder) {
            return builder.v3EventName;
        }

        public static boolean isV3(Builder builder) {
            return builder.isV3;
        }

        public static JSONObject getV3EventParams(Builder builder) {
            return builder.v3EventParams;
        }

        public static String getRefer(Builder builder) {
            return builder.refer;
        }

        public Builder setExtJson(JSONObject extJJson) {
            this.extJson = extJJson;
            return this;
        }

        public Builder setIsV3(boolean isV3) {
            this.isV3 = isV3;
            return this;
        }

        public Builder setExtValue(long extValue) {
            this.extValue = extValue;
            return this;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setIsAd(boolean isAd) {
            this.isAd = isAd;
            return this;
        }

        public Builder setLogExtra(String logExtra) {
            this.logExtra = logExtra;
            return this;
        }

        public Builder setRefer(String refer) {
            this.refer = refer;
            return this;
        }
    }
}
