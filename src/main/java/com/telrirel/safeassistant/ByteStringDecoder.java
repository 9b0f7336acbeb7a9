/*
 * Declares one operation that turns an encoded string plus byte input into text.
 */
package com.telrirel.safeassistant;

public interface ByteStringDecoder {
    public String decode(String encodedData, byte[] input);
}
