/*
 * Mutable pair of ints. The one-argument constructor leaves second at its default of zero.
 */
package com.telrirel.safeassistant;

public class IntPair {
    public int first;
    public int second;

    public IntPair(int first) {
        this.first = first;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }

    public IntPair(int first,int second) {
        this.first = first;
        this.second = second;
    }
}
