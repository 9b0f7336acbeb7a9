/*
 * Base for SMB transaction requests whose parameter and data bytes in buffer may not fit one
 * packet. It works as an Enumeration: each nextElement call sizes the next packet by setting
 * parameterCount, dataCount, their offsets, pads and displacements, and the write methods then
 * serialize that packet from those fields. The first call prepares the primary request; later
 * calls switch smbCommand to a secondary code and advance the displacements past what was already
 * sent. Subclasses report the totals and the setup words; reset re-arms the enumeration.
 */
package com.telrirel.safeassistant;

import java.util.Enumeration;

public abstract class SmbTransaction extends SmbPacket implements Enumeration {

    /**
     * Largest transaction payload: the configured jcifs buffer size (65535 by default) less 512
     * bytes, so 65023 by default.
     */
    public static final int TRANSACTION_BUF_SIZE =
        Config2.getInt( "jcifs.smb.client.transaction_buf_size", 65535 ) - 512;

    public int totalParameterCount;
    public int totalDataCount;
    public int maxParameterCount = 1024;
    public int maxDataCount = TRANSACTION_BUF_SIZE;
    public byte maxSetupCount;
    public int flags = 0;
    public int timeout = 0;
    public int parameterCount;
    public int parameterOffset;
    public int parameterDisplacement;
    public int dataCount;
    public int dataOffset;
    public int dataDisplacement;
    public int setupCount = 1;
    public int pad = 0;
    public int pad1 = 0;
    public boolean hasMore = true;
    public boolean firstElement = true;
    public byte[] buffer;       // transaction buffer
    public int dataBufferOffset;
    public int paramOffset;
    public int remainingBytes;  // upper bound for the size of one packet
    public byte command;
    public String pipeName = "";
    /**
     * Start of the setup words in a primary request; the first parameter offset is computed from
     * here.
     */
    public int setupStartOffset = 61;

    /**
     * Re-arms the enumeration so the next nextElement call builds a primary packet again.
     */
    @Override
    public void reset() {
        super.reset();
        hasMore = firstElement = true;
    }

    public abstract int getTotalDataCount(byte[] buf, int bufferIndex);
    public abstract int getTotalParameterCount(byte[] buf, int bufferIndex);
    public abstract int writeSetupWireFormat(byte[] buf, int offset);

    /**
     * Writes the transaction word block. Command 38 packets leave out the max counts, setup count,
     * flags and timeout and instead carry the parameter and data displacements; other commands end
     * with the setup count and the subclass's setup words.
     */
    @Override
    public int writeParameterWordsWireFormat(byte[] dst, int dstIndex) {
        int start = dstIndex;

        SmbPacket.writeInt2( totalParameterCount, dst, dstIndex );
        dstIndex += 2;
        SmbPacket.writeInt2( totalDataCount, dst, dstIndex );
        dstIndex += 2;
        if( smbCommand != 38 ) {
            SmbPacket.writeInt2( maxParameterCount, dst, dstIndex );
            dstIndex += 2;
            SmbPacket.writeInt2( maxDataCount, dst, dstIndex );
            dstIndex += 2;
            dst[dstIndex++] = maxSetupCount;
            dst[dstIndex++] = 0;
            SmbPacket.writeInt2( flags, dst, dstIndex );
            dstIndex += 2;
            SmbPacket.writeInt4( timeout, dst, dstIndex );
            dstIndex += 4;
            dst[dstIndex++] = 0;
            dst[dstIndex++] = 0;
        }
        SmbPacket.writeInt2( parameterCount, dst, dstIndex );
        dstIndex += 2;
        SmbPacket.writeInt2( parameterOffset, dst, dstIndex );
        dstIndex += 2;
        if( smbCommand == 38 ) {
            SmbPacket.writeInt2( parameterDisplacement, dst, dstIndex );
            dstIndex += 2;
        }
        SmbPacket.writeInt2( dataCount, dst, dstIndex );
        dstIndex += 2;
        // A packet carrying no data reports a data offset of 0.
        SmbPacket.writeInt2( dataCount == 0 ? 0 : dataOffset, dst, dstIndex );
        dstIndex += 2;
        if( smbCommand == 38 ) {
            SmbPacket.writeInt2( dataDisplacement, dst, dstIndex );
            dstIndex += 2;
        } else {
            dst[dstIndex++] = (byte) setupCount;
            dst[dstIndex++] = 0;
            dstIndex += writeSetupWireFormat( dst, dstIndex );
        }
        return dstIndex - start;
    }
    /**
     * Writes the byte payload in wire order: the pipe name for a command 37 request, then the zero
     * pad and this packet's parameter slice, then pad1 and its data slice.
     */
    @Override
    public int writeDataWireFormat(byte[] dst, int dstIndex) {
        int start = dstIndex;
        int i;

        if( smbCommand == 37 && !isResponse()) {
            i = writeString( pipeName, dst, dstIndex );
            dstIndex += i;
        }

        if( parameterCount > 0 ) {
            for( i = pad;i-- > 0; ) {
                dst[dstIndex++] = 0; /* must be 0 */
            }
            System.arraycopy( buffer, paramOffset, dst, dstIndex, parameterCount );
            dstIndex += parameterCount;
        }
        if( dataCount > 0 ) {
            for( i = pad1; i-- > 0; ) {
                dst[dstIndex++] = 0; /* must be 0 */
            }
            System.arraycopy( buffer, dataBufferOffset, dst, dstIndex, dataCount );
            // Advancing dataBufferOffset makes the next packet copy the following chunk of data.
            dataBufferOffset += dataCount;
            dstIndex += dataCount;
        }
        return dstIndex - start;
    }
    @Override
    public int readParametersWireFormat(byte[] buffer, int bufferIndex) { return 0; }
    @Override
    public int readDataWireFormat(byte[] buffer, int bufferIndex) { return 0; }
    @Override
    public boolean hasMoreElements() {
        return hasMore;
    }
    @Override
    public Object nextElement() {

        if( firstElement ) {
            firstElement = false;
            // With the default setupCount of 1 this is 61 + 2 + 2 = 65, which the pad below rounds
            // up to the even offset 66.
            parameterOffset = setupStartOffset + 2 * setupCount + 2;
            if( smbCommand == -96 ) {
                parameterOffset += 2;
            } else if( smbCommand == 37 && !isResponse()) {
                parameterOffset += stringWireLength( pipeName, parameterOffset );
            }
            // Pad is 1 for an odd offset and 0 for an even one, keeping the parameters on a 2-byte
            // boundary.
            pad = (parameterOffset) % 2;
            pad = pad == 0 ? 0 : 2 - pad;
            parameterOffset += pad;
            totalParameterCount = getTotalParameterCount(buffer, paramOffset);
            // Data is taken from buffer directly after the totalParameterCount parameter bytes.
            dataBufferOffset = totalParameterCount;
            // remainingBytes caps the whole packet, so the space left after the header goes first
            // to parameters and then to data. With remainingBytes 1000, offset 66, 10 parameter
            // bytes and 2000 data bytes, parameterCount is 10, dataOffset 76 and dataCount 924, so
            // more remains to send.
            int available = remainingBytes - parameterOffset;

            parameterCount = Math.min( totalParameterCount, available );

            available -= parameterCount;
            dataOffset = parameterOffset + parameterCount;
            pad1 = ( dataOffset ) % 2;
            pad1 = pad1 == 0 ? 0 : 2 - pad1;
            dataOffset += pad1;
            totalDataCount = getTotalDataCount(buffer, dataBufferOffset);
            dataCount =
                available < totalDataCount ? available : totalDataCount;
        } else {
            // follow-up packets are sent as secondary requests
            if( smbCommand != -96 ) {
                smbCommand = 38;
            } else {
                smbCommand = -95;
            }
            // Secondary packets start parameters at 51, padded to 52 when the parameter total
            // still exceeds the displacement recorded so far.
            parameterOffset = 51;
            if( totalParameterCount - parameterDisplacement > 0 ) {
                pad = parameterOffset % 2;
                pad = pad == 0 ? 0 : 2 - pad;
                parameterOffset += pad;
            }
            // Displacements grow by the counts of the previous packet, so they equal the bytes
            // already sent before this one.
            parameterDisplacement += parameterCount;
            int available = remainingBytes - parameterOffset - pad;

            parameterCount =
                available < ( totalParameterCount - parameterDisplacement ) ?
                    available :
                    ( totalParameterCount - parameterDisplacement );

            available -= parameterCount;
            dataOffset = parameterOffset + parameterCount;

            pad1 = ( dataOffset ) % 2;
            pad1 = pad1 == 0 ? 0 : 2 - pad1;
            dataOffset += pad1;

            dataDisplacement += dataCount;
            // Data gets the space left after the parameters and pad1, capped by the data not yet
            // sent.
            dataCount =
                available - pad1 < ( totalDataCount - dataDisplacement ) ?
                    available - pad1 :
                    ( totalDataCount - dataDisplacement );
        }

        // Enumeration ends once this packet reaches both totals; when both totals are 0 the first
        // call already ends it.
        if( parameterCount + parameterDisplacement >=
                totalParameterCount &&
                dataCount + dataDisplacement >= totalDataCount ) {
            hasMore = false;
        }
        return this;
    }
    @Override
    public String toString() {
        return new String( super.toString() +
                           ",totalParameterCount=" + totalParameterCount +
                           ",totalDataCount=" + totalDataCount +
                           ",maxParameterCount=" + maxParameterCount +
                           ",maxDataCount=" + maxDataCount +
                           ",maxSetupCount=" + (int) maxSetupCount +
                           ",flags=0x" + HexUtil2.toHexString( flags, 2 ) +
                           ",timeout=" + timeout +
                           ",parameterCount=" + parameterCount +
                           ",parameterOffset=" + parameterOffset +
                           ",parameterDisplacement=" + parameterDisplacement +
                           ",dataCount=" + dataCount +
                           ",dataOffset=" + dataOffset +
                           ",dataDisplacement=" + dataDisplacement +
                           ",setupCount=" + setupCount +
                           ",pad=" + pad +
                           ",pad1=" + pad1 );
    }
}
