/*
 * Converts a byte array to lowercase hexadecimal with two characters per byte, returning null for
 * a null array and "" for an empty one.
 */
package com.telrirel.safeassistant;

public class HexUtil {

    public static String toHex(byte[] data) {
        if (data == null) {
            return null;
        } else {
            char[] out = new char[data.length * 2];
            char[] hex = "0123456789abcdef".toCharArray();

            for (int i = 0; i < data.length; ++i) {
                // Masking with 255 removes sign extension, so the byte -1 becomes 255 and is
                // written as "ff".
                int digit = data[i] & 255;
                out[i * 2] = hex[digit >>> 4];
                out[i * 2 + 1] = hex[digit & 15];
            }

            return new String(out);
        }
    }
}
