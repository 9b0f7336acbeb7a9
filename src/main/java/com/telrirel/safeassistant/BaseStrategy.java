/*
 * JSON-convertible base whose getIds returns null unless a subclass overrides it.
 */
package com.telrirel.safeassistant;

public abstract class BaseStrategy implements JsonConvertible {
    public int[] getIds() {
        return null;
    }
}
