/*
 * Offers static argument checks; checkArgument throws IllegalArgumentException with no message.
 */
package com.telrirel.safeassistant;

import java.util.Objects;

/**
 * 参数校验：<code>checkArgument()</code>
 */
public final class Preconditions {

    /**
     * 判断参数为真, 否则抛异常
     *
     * @param expression 布尔表达式
     */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Throws NullPointerException on null; otherwise returns the argument, so it can wrap an
     * assignment.
     */
    public static <T> T requireNonNull(T obj) {
        return Objects.requireNonNull(obj);
    }
}
