/*
 * An SMB response with no parameter or data section: each read and write hook reports zero bytes,
 * so nothing beyond what SmbPacket handles is parsed or written.
 */
package com.telrirel.safeassistant;

public class SmbBlankResponse extends SmbPacket {

    @Override
    public int readParameters(byte[] buf, int i) {
        return 0;
    }

    @Override
    public int writeData(byte[] buf, int i) {
        return 0;
    }

    @Override
    public int writeParameters(byte[] buf, int i) {
        return 0;
    }

    @Override
    public String toString() {
        return new String("SmbComBlankResponse[" + super.toString() + "]");
    }

    @Override
    public int readData(byte[] buf, int i) {
        return 0;
    }
}
