/*
 * Decides whether a throwable raised on a given thread should be handled.
 */
package com.telrirel.safeassistant;

public interface ExceptionFilter {

    boolean shouldHandle(Throwable ex, Thread thread);
}
