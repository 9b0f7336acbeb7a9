/*
 * Wraps a byte array as a key, giving the base class a copy of its first 25 bytes while getBytes
 * returns the whole array.
 */
package com.telrirel.safeassistant;

import java.util.Arrays;

public final class ByteKey extends BaseKey {

    public final byte[] bytes;

    public ByteKey(byte[] bytes) {
        // copyOfRange pads with zeros when the array is shorter than 25 bytes, so a 10-byte input
        // yields a 25-byte prefix ending in 15 zero bytes.
        super(Arrays.copyOfRange(bytes, 0, 25));
        this.bytes = bytes;
    }

    @Override
    public final byte[] getBytes() {
        return bytes;
    }
}
