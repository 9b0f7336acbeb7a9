/*
 * Declares an empty public class with no fields or methods.
 */
package com.telrirel.safeassistant;

public class Placeholder {
}
