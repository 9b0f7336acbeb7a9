/*
 * Callback that hands a DialogParams, an AdInfo and a Config to the implementer on completion.
 */
package com.telrirel.safeassistant;

public interface CompletionListener {
  void onComplete(DialogParams p, AdInfo callId, Config data);
}
