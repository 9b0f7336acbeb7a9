/*
 * Holds one shared OaidHelper2, created when the class loads, and returns it to every caller.
 */
package com.telrirel.safeassistant;

public final class Defaults {

    public static OaidHelper2 instance = new OaidHelper2((byte) 0);

    public static OaidHelper2 getInstance() {
        return instance;
    }
}
