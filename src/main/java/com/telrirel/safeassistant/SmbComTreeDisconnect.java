/*
 * Sets command 0x71 and has an empty body, so every parameter and data read or write handles 0
 * bytes.
 */
package com.telrirel.safeassistant;

public class SmbComTreeDisconnect extends SmbPacket {

    public SmbComTreeDisconnect() {
        command = 0x71;
    }

    @Override
    public int writeParameterWords(byte[] dest, int dstIndex) {
        return 0;
    }

    @Override
    public int writeDataBytes(byte[] dest, int dstIndex) {
        return 0;
    }

    @Override
    public int readParameterWords(byte[] src, int srcIndex) {
        return 0;
    }

    @Override
    public int readDataBytes(byte[] src, int srcIndex) {
        return 0;
    }

    @Override
    public String toString() {
        // Wraps the base string so logs show which packet type this is.
        return new String("SmbComTreeDisconnect[" + super.toString() + "]");
    }

}
