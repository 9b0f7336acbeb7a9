/*
 * A response packet that parses three fixed-offset fields from a buffer and writes nothing;
 * readWireFormat fills the data fields, which toString prints.
 */
package com.telrirel.safeassistant;

public class PacketWithBody extends AndXPacket
{
    public byte[] buffer;
    public int bufferIndex;
    public int dataCompactionMode;
    public int dataLength;
    public int dataOffset;

    public PacketWithBody()
    {
    }

    public PacketWithBody(byte[] buffer, int bufferIndex)
    {
        this.buffer = buffer;
        this.bufferIndex = bufferIndex;
    }

    @Override
    public int readWireFormat(byte[] buffer, int bufferIndex)
    {
        // Relative to start, the compaction mode is read at +2, the length at +6 and the offset at
        // +8, then the index skips to +20, so the method always reports 20 bytes consumed.
        int start = bufferIndex;
        bufferIndex += 2;
        dataCompactionMode = SmbPacket.readInt2(buffer, bufferIndex);
        bufferIndex += 4;
        dataLength = SmbPacket.readInt2(buffer, bufferIndex);
        bufferIndex += 2;
        dataOffset = SmbPacket.readInt2(buffer, bufferIndex);
        bufferIndex += 12;
        return bufferIndex - start;
    }

    @Override
    public int writeBytes(byte[] dst, int dstIndex)
    {
        // Contributes no bytes; the parameter-word and byte readers below also return 0.
        return 0;
    }

    @Override
    public int writeParameterWords(byte[] dst, int dstIndex)
    {
        return 0;
    }

    @Override
    public int readBytes(byte[] dst, int dstIndex)
    {
        return 0;
    }

    @Override
    public String toString()
    {
        return new String("SmbComReadAndXResponse[" + super.toString() + ",dataCompactionMode=" + dataCompactionMode + ",dataLength=" + dataLength + ",dataOffset=" + dataOffset + "]");
    }
}
