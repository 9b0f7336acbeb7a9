/*
 * Callbacks receiving an AdEvent, annotated non-null, when prepared and when sent.
 */
package com.telrirel.safeassistant;

import androidx.annotation.NonNull;

 public interface EventListener {

    void onEventPrepared(@NonNull AdEvent event);

    void onEventSent(@NonNull AdEvent event);
}
