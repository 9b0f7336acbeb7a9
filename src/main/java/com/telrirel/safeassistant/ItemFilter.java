/*
 * Single-method predicate that returns true or false for a given StringListHandler.
 */
package com.telrirel.safeassistant;

public interface ItemFilter {
    boolean accept(StringListHandler handler);
}
