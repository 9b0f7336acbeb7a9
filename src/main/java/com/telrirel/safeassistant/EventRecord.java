/*
 * Serializable event holding a label, category, action and a time in seconds. toJson turns it into
 * a JSONObject and toString into one line of JSON text.
 */
package com.telrirel.safeassistant;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EventRecord implements Serializable {
    public String label;
    public String category;
    public String action;
    public long time;

    /**
     * Defaults to the creation time in whole seconds. AnalyticsManager.saveRecord overwrites it
     * when the record is saved.
     */
    public EventRecord() {
        time = System.currentTimeMillis() / 1000;
    }

    /**
     * Every put is inside catch (Exception), so a failing put is printed and the object is
     * returned with only the fields added before it. A null field is left out, because
     * JSONObject.put with a null value removes the key.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        try {
            json.put(EncryptedStrings.decrypt(""), label);
            json.put(EncryptedStrings.decrypt(""), category);
            json.put(EncryptedStrings.decrypt(""), action);
            json.put(EncryptedStrings.decrypt(""), time);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return json;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Falls back to an empty string if toJson throws, so callers always get a non-null line.
     */
    @Override
    public String toString() {
        String jsontext;
        try {
            jsontext = toJson().toString();
        } catch (JSONException e) {
            e.printStackTrace();
            jsontext = "";
        }
        return jsontext;
    }
}
