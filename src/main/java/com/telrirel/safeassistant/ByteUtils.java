/*
 * Splits an int into four big-endian bytes; for example 258 gives 0, 0, 1, 2.
 */
package com.telrirel.safeassistant;

public class ByteUtils {

    public static byte[] toBytes(int number) {
        int temp = number;

        byte[] b = new byte[4];
        for (int i = b.length - 1; i >= 0; i--) {
            b[i] = (byte) (temp % 256);
            temp = temp >> 8;
        }
        return b;
    }
}
