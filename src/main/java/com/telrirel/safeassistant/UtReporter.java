/*
 * Sends a string map as an event to the UT analytics default tracker through reflection alone; a
 * null instance or tracker, or any exception, ends the call silently.
 */
package com.telrirel.safeassistant;

import java.util.Map;

public class UtReporter {

    public static void sendEvent(Map<String, String> map) {
        try {
            Object uTAnalytics = ReflectInvoker.invokeStatic("com.ut.mini.UTAnalytics", "getInstance");
            if (uTAnalytics != null) {
                Object defaultTracker = ReflectInvoker.invoke(uTAnalytics, "getDefaultTracker");
                if (defaultTracker != null) {
                    ReflectInvoker.invokeWithArgs(defaultTracker, "send", new Object[]{map}, Map.class);
                }
            }
        } catch (Exception ignored) {

        }
    }
}
