/*
 * Single-method contract that turns a long into an int.
 */
package com.telrirel.safeassistant;

public interface LongIntMapper {
    int apply(long value);
}
