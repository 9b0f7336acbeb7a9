/*
 * Four ordered speed ratings, POOR to EXCELLENT, with UNKNOWN last.
 */
package com.telrirel.safeassistant;

public enum SpeedLevel {
    POOR,
    MODERATE,
    GOOD,
    EXCELLENT,
    UNKNOWN
}
