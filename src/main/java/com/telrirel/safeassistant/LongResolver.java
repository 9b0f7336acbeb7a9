/*
 * Maps an id and an int timestamp to a long value.
 */
package com.telrirel.safeassistant;

public interface LongResolver {
    long resolve(int id, int timestamp);
}
