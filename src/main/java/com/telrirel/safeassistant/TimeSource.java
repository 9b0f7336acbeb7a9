/*
 * Supplies the current time in milliseconds through a replaceable source.
 */
package com.telrirel.safeassistant;

public interface TimeSource {
    long getTimeMillis();
}
