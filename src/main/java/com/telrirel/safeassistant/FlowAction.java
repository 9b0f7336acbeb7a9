/*
 * Two outcomes a step can signal: return or continue.
 */
package com.telrirel.safeassistant;

public enum FlowAction {
    RETURN,
    CONTINUE
}
