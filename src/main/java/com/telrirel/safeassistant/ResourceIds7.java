/*
 * Holds three public static int arrays of three, one and two entries; final fixes the references,
 * not the elements.
 */
package com.telrirel.safeassistant;

public final class ResourceIds7 {

    public static final int[] attrIdsFirst = {
            2130968959, 2130968961, 2130968962
    };

    public static final int[] attrIdsSecond = {
            2130969278
    };

    public static final int[] attrIdsThird = {
            2130969466, 2130969467
    };
}
