/*
 * Marker interface that declares no methods and only tags the types that implement it.
 */
package com.telrirel.safeassistant;

public interface Marker {
}
