/*
 * Process-wide static tallies of total and dropped counts, both starting at zero.
 */
package com.telrirel.safeassistant;

public class Counters {
    public static int totalCount = 0;
    public static int droppedCount = 0;
}
