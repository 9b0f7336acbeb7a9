/*
 * Declares an empty interface with no methods or constants.
 */
package com.telrirel.safeassistant;

public interface MarkerInterface2 {
}
