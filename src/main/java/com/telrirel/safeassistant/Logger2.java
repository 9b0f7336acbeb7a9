package com.telrirel.safeassistant;

/**
 * The analytics debug switch.
 */
public class Logger2 {
    public static boolean debug;

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }
}
