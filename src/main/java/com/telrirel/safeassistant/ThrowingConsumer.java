/*
 * Single-method callback whose accept may throw any exception, leaving the handling to the caller.
 */
package com.telrirel.safeassistant;

/**
 * 可抛出异常的Consumer接口
 */
public interface ThrowingConsumer<T> {
    void accept(T feature) throws Exception;
}
