package com.telrirel.safeassistant;

/**
 * Marker interface.
 */

public interface Marker2 {
}
