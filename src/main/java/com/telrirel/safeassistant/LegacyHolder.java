/*
 * Eagerly created singleton whose release method does nothing.
 */
package com.telrirel.safeassistant;

@Deprecated
public class LegacyHolder {
    public static LegacyHolder instance = new LegacyHolder();

    public static LegacyHolder getInstance() {
        return instance;
    }

    public void release() { }
}
