/*
 * Declares no fields or methods, so it adds no behavior of its own.
 */
package com.telrirel.safeassistant;

public class UnusedPlaceholder {
}
