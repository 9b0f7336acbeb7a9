/*
 * Request that waits on the named pipe given by pipeName. It carries no parameter or data bytes,
 * so the first nextElement call builds the only packet; the pipe name goes into the payload
 * because smbCommand is 37.
 */
package com.telrirel.safeassistant;

public class TransWaitNamedPipe extends SmbTransaction {

    public TransWaitNamedPipe( String name ) {
        super();
        pipeName = name;
        smbCommand = 37;
        command = (byte)0x53;
        timeout = -1;
        maxParameterCount = 0;
        maxDataCount = 0;
        maxSetupCount = 0;
        // Two setup words, matching the four bytes writeSetupWireFormat emits.
        setupCount = 2;
    }

    @Override
    public int writeSetupWireFormat( byte[] dst, int dstIndex ) {
        int start = dstIndex;

        dst[dstIndex++] = command;
        dst[dstIndex++] = (byte)0x00; /* pad */
        dst[dstIndex++] = (byte)0x00; /* pad */
        dst[dstIndex++] = (byte)0x00; /* pad */

        return dstIndex - start;
    }
    @Override
    public int getTotalParameterCount(byte[] buf, int bufferIndex) {
        return 0;
    }
    @Override
    public int getTotalDataCount(byte[] buf, int bufferIndex) {
        return 0;
    }
    @Override
    public String toString() {
        return new String( "TransWaitNamedPipe[" +
                           super.toString() +
                           ",pipeName=" + pipeName + "]" );
    }
}
