/*
 * Function from T to R whose apply may throw any checked Exception.
 */
package com.telrirel.safeassistant;

public interface ThrowingFunction<T, R> {
    R apply(T value) throws Exception;
}
