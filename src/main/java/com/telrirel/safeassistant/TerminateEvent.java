/*
 * Event that records when a session stops and how long it lasted. It is only written out through
 * toJson. Loading from JSON or a Cursor, filling ContentValues and fillJson only log the call and
 * change nothing.
 */
package com.telrirel.safeassistant;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class TerminateEvent
  extends BaseEvent
{
  public long duration;
  public long stopTimestamp;
  public TerminateEvent() {}
  
  @Override
  public BaseEvent fromJson(@NonNull JSONObject paramJSONObject)
  {
    // Parsing is not supported for this event, so the object is returned unchanged.
    TeaLogger.logUnexpected(null);
    return this;
  }
  
  @Override
  @NonNull
  public BaseEvent fromCursor(@NonNull Cursor paramCursor)
  {
    TeaLogger.logUnexpected(null);
    return this;
  }
  
  @Override
  public void fillContentValues(@NonNull ContentValues paramContentValues)
  {
    TeaLogger.logUnexpected(null);
  }
  
  @Override
  public void fillJson(@NonNull JSONObject paramJSONObject)
  {
    TeaLogger.logUnexpected(null);
  }
  
  @Override
  public JSONObject toJson()
    throws JSONException
  {
    JSONObject localJSONObject = new JSONObject();
    localJSONObject.put("local_time_ms", this.context);
    localJSONObject.put("tea_event_index", this.teaEventIndex);
    localJSONObject.put("session_id", this.sessionId);
    localJSONObject.put("stop_timestamp", this.stopTimestamp);
    // Duration is held in milliseconds and sent in whole seconds; integer division drops the
    // remainder, so 2500 becomes 2.
    localJSONObject.put("duration", this.duration / 1000L);
    localJSONObject.put("datetime", this.dateTime);
    // The A/B fields are added only when non-empty; a null or empty value leaves the key out.
    if (!TextUtils.isEmpty(this.abVersion)) {
      localJSONObject.put("ab_version", this.abVersion);
    }
    if (!TextUtils.isEmpty(this.abSdkVersion)) {
      localJSONObject.put("ab_sdk_version", this.abSdkVersion);
    }
    return localJSONObject;
  }
  
  @Override
  public String describe()
  {
    return super.describe() + " duration:" + this.duration;
  }
  
  @Override
  public String[] getParamNames()
  {
    // Returns null rather than a list of parameter names.
    return null;
  }
  
  @Override
  @NonNull
  public String getEventName()
  {
    return "terminate";
  }
}
