/*
 * Declares one operation that maps a nullable value to a nullable result.
 */
package com.telrirel.safeassistant

interface Transformer {
    fun transform(value: Any?): Any?
}
