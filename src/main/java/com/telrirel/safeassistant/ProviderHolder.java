/*
 * A shared static array of two keys: a PrimaryKey, then a SecondaryKey.
 */
package com.telrirel.safeassistant;

public final class ProviderHolder {

    public static final BaseKey[] providers = {
        new PrimaryKey(BaseKey.fromString("")),
        new SecondaryKey(BaseKey.fromString(""))
    };
}
