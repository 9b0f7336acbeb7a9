package com.telrirel.safeassistant;

/**
 * Holds a generated resource id.
 */
public final class ResourceConstants {

    public static final int resId;

    static {
        resId = 2131493089;
    }
}
