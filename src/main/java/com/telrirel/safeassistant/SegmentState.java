/*
 * Pairs a segment index with an enabled flag; the constructor sets both, getters read them, and
 * only enabled has a setter.
 */
package com.telrirel.safeassistant;

public class SegmentState {
    public int index;
    public boolean enabled;

    public SegmentState(int index, boolean enabled) {
        this.index = index;
        this.enabled = enabled;
    }

    public int getIndex() {
        return index;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
