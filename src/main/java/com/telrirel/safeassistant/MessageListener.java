/*
 * Declares a single callback that receives one message payload as a String.
 */
package com.telrirel.safeassistant;

public interface MessageListener {
    void onMessage(String jsonPayload);
}
