/*
 * Declares an empty class with no fields, methods or state.
 */
package com.telrirel.safeassistant

class Marker3 {
}
