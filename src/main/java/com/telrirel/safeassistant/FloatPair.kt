/*
 * Keeps the first two constructor floats as read-only properties; the third is not stored.
 */
package com.telrirel.safeassistant

class FloatPair(first: Float, second: Float, unused: Float) {
    val first: Float
    val second: Float
    init {
        this.first = first
        this.second = second
    }
}
