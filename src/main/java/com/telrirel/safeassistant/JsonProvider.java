/*
 * Contract for objects that can render themselves as a JSONObject.
 */
package com.telrirel.safeassistant;

import org.json.JSONObject;

public interface JsonProvider {
    JSONObject toJson();
}
