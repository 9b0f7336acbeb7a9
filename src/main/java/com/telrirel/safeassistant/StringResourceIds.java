/*
 * Gathers sixteen fixed int constants named as string resource ids; as static final primitives
 * they are compile-time constants copied into any code that uses them.
 */
package com.telrirel.safeassistant;

/**
 * String resource ids.
 */
public final class StringResourceIds {
    /**
     * The numbering follows the names, not the values: 01 sits between 09 and 10 by value, and the
     * pairs 06 and 07 and 13 and 14 are in reverse numeric order.
     */
    public static final int STRING_RES_ID_01 = 2131820784;
    public static final int STRING_RES_ID_02 = 2131820645;
    public static final int STRING_RES_ID_03 = 2131820646;
    public static final int STRING_RES_ID_04 = 2131820647;
    public static final int STRING_RES_ID_05 = 2131820649;
    public static final int STRING_RES_ID_06 = 2131820682;
    public static final int STRING_RES_ID_07 = 2131820681;
    public static final int STRING_RES_ID_08 = 2131820717;
    public static final int STRING_RES_ID_09 = 2131820783;
    public static final int STRING_RES_ID_10 = 2131820785;
    public static final int STRING_RES_ID_11 = 2131820786;
    public static final int STRING_RES_ID_12 = 2131820795;
    public static final int STRING_RES_ID_13 = 2131820815;
    public static final int STRING_RES_ID_14 = 2131820800;
    public static final int STRING_RES_ID_15 = 2131820817;
    public static final int STRING_RES_ID_16 = 2131820820;
}
