/*
 * Declares one operation that merges four nullable values into a nullable result.
 */
package com.telrirel.safeassistant

interface QuadCombiner {
    fun combine(a: Any?, b: Any?, c: Any?, d: Any?): Any?
}
