/*
 * Static list helpers: an empty list, the last index, and shrinking small lists to immutable
 * standard forms.
 */
package com.telrirel.safeassistant

open class CollectionUtils : SingletonLists() {
    companion object {
        @JvmStatic
        fun <T> emptyList(): List<T> =
            kotlin.collections.emptyList()
        @JvmStatic
        fun <T> lastIndex(list: List<T>): Int =
            list.size - 1
        // Shares one instance for empty and single-element lists
        @JvmStatic
        fun <T> optimizeReadOnlyList(list: List<T>): List<T> {
            // Size 2 or more returns the same list instance, unchanged.
            when (list.size) {
                0 ->
                    return CollectionUtils.emptyList()
                1 ->
                    return SingletonLists.toSingletonList(list[0])
                else ->
                    return list
            }
        }
        @JvmStatic
        fun throwIndexOverflow() {
            // Throws on every call and never returns normally.
            throw ArithmeticException("Index overflow has happened.")
        }
    }
}
