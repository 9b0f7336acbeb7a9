/*
 * Wraps one value, null included, as an immutable one-element list; CollectionUtils uses this for
 * single-element lists.
 */
package com.telrirel.safeassistant

import java.util.Collections

open class SingletonLists {
    companion object {
        @JvmStatic
        fun <T> toSingletonList(o: T): List<T> =
            Collections.singletonList(o)
    }
}
