package com.telrirel.safeassistant;

/**
 * A pooled record: cleared by reset before reuse, filled again from arguments.
 */
public interface Reusable {
    void reset();

    void fill(Object... args);
}
