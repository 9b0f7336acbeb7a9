/*
 * Static helpers: a null check that throws with a given message, and three-way comparisons of int
 * and long.
 */
package com.telrirel.safeassistant;

import java.util.Objects;

public final class ComparisonUtils {
    public static <T> T requireNonNull(T t, String message) {
        return Objects.requireNonNull(t, message);
    }
    
    /**
     * Compares rather than subtracts, so extremes cannot overflow: compareInt(Integer.MIN_VALUE,
     * 1) gives -1, while MIN_VALUE - 1 would wrap to a positive value.
     */
    public static int compareInt(int x, int y) {
        return (x < y) ? -1 : ((x == y) ? 0 : 1);
    }

    public static int compareLong(long x, long y) {
        return (x < y) ? -1 : ((x == y) ? 0 : 1);
    }
}
