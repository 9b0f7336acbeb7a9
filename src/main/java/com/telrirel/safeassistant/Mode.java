/*
 * Holds a mode and a priority, with chained setters. mode starts as MODE_NONE, and isActive is
 * true only when mode equals MODE_ACTIVE.
 */
package com.telrirel.safeassistant;

public class Mode {

    public int mode = MODE_NONE;

    public static int MODE_NONE = 0;

    public static int MODE_ACTIVE = 1;

    public static int MODE_PASSIVE = 2;

    public int priority;

    public Mode setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public boolean isActive() {
        return mode == MODE_ACTIVE;
    }

    public int getPriority() {
        return priority;
    }

    public Mode setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
