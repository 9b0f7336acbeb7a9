/*
 * Declares a no-argument operation that returns a nullable value on each call.
 */
package com.telrirel.safeassistant

interface Provider {
    fun provide(): Any?
}
