/*
 * Builds an SMB READ_ANDX request that can chain another packet through the AndX mechanism. It
 * writes only a parameter block, with no setup or data bytes. The 64-bit file offset is split
 * across that block: the first part near the start, the upper 32 bits at the end.
 */
package com.telrirel.safeassistant;

public class ReadAndXRequest extends AndXPacket {
    /**
     * Read once when the class loads, from the configuration key shown, with a default of 1.
     */
    public static final int READ_AND_X_CLOSE_FLAG = Config2.getInt("jcifs.smb.client.ReadAndX.Close", 1);
    public int remaining;
    public int fid;
    public long offset;
    public int minCount;
    public int maxCount;

    public ReadAndXRequest(int fid, long offset, int maxCount, SmbPacket andx) {
        super(andx);
        this.fid = fid;
        this.offset = offset;
        // minCount is given the same value as maxCount.
        this.minCount = maxCount;
        this.maxCount = maxCount;
        this.smbCommand = 46;
    }

    @Override
    public int writeTrans2Data(byte[] dst, int dstIndex) {
        return 0;
    }

    @Override
    public int writeSetup(byte[] dst, int dstIndex) {
        return 0;
    }

    @Override
    public int andxExtraLength(byte b) {
        // A chained command byte of 4 (SMB CLOSE) gets the configured value; any other chained
        // command gets 0.
        return b == 4 ? READ_AND_X_CLOSE_FLAG : 0;
    }

    @Override
    public int writeParameters(byte[] dst, int dstIndex) {
        int index = dstIndex;
        SmbPacket.writeInt2(this.fid, dst, index);
        index += 2;
        SmbPacket.writeInt4(this.offset, dst, index);
        index += 4;
        SmbPacket.writeInt2(this.maxCount, dst, index);
        index += 2;
        SmbPacket.writeInt2(this.minCount, dst, index);
        index += 2;
        SmbPacket.writeInt4(0L, dst, index);
        index += 4;
        SmbPacket.writeInt2(this.remaining, dst, index);
        index += 2;
        // upper 32 bits of the offset
        SmbPacket.writeInt4(this.offset >> 32, dst, index);
        index += 4;
        // Always 20 for this fixed layout: fid 2, offset 4, maxCount 2, minCount 2, four zero
        // bytes, remaining 2, upper offset 4.
        return index - dstIndex;
    }

    @Override
    public int writeData(byte[] dst, int dstIndex) {
        return 0;
    }

    @Override
    public String toString() {
        return new String("" + super.toString() + "" + this.fid + ",offset=" + this.offset + ",maxCount=" + this.maxCount + ",minCount=" + this.minCount + ",remaining=" + this.remaining + ",offset=" + this.offset + "]");
    }
}
