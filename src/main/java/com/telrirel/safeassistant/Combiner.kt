/*
 * Declares one operation that merges two nullable values into a nullable result.
 */
package com.telrirel.safeassistant

interface Combiner {
    fun combine(a: Any?, b: Any?): Any?
}
