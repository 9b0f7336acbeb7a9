package com.telrirel.safeassistant;

public class PowerOfTwoUtils {
    /** The smallest power of two that is at least the given capacity (1 for 0 or less). */
    public static int tableSizeFor(int capacity) {
        return capacity <= 1 ? 1 : Integer.highestOneBit(capacity - 1) << 1;
    }
}
