/*
 * Exposes a single integer count for whoever implements it.
 */
package com.telrirel.safeassistant;

public interface Countable {

  int count();
}
