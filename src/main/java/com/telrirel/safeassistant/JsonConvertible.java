/*
 * Contract for objects filled from a JSONObject that also report a name.
 */
package com.telrirel.safeassistant;

import org.json.JSONObject;

public interface JsonConvertible {

    void fromJson(JSONObject entity);

    String getName();
}
