/*
 * Builds an SMB TRANS2 query-path-information request. It fixes the transaction header counts and
 * writes the setup word and the parameter block (information level, reserved bytes and file name);
 * the data block is empty.
 */
package com.telrirel.safeassistant;

public class QueryPathInformationRequest extends SmbTransaction {
    public int informationLevel;

    public QueryPathInformationRequest(String fileName, int informationLevel) {
        this.fileName = fileName;
        this.informationLevel = informationLevel;
        // 50 (0x32) is the SMB TRANSACTION2 command and 5 is its QUERY_PATH_INFORMATION
        // subcommand; the reply may carry up to 2 parameter bytes and 40 data bytes.
        this.smbCommand = 50;
        this.command = 5;
        this.totalDataCount = 0;
        this.maxParameterCount = 2;
        this.maxDataCount = 40;
        this.maxSetupCount = 0;
    }

    @Override
    public int writeSetupWireFormat(byte[] dst, int dstIndex) {
        dst[dstIndex] = this.command;
        dst[dstIndex + 1] = 0;
        return 2;
    }

    @Override
    public int getTotalParameterCount(byte[] dst, int dstIndex) {
        SmbPacket.writeInt2(this.informationLevel, dst, dstIndex);
        int index = dstIndex + 2;
        // four reserved bytes
        dst[index++] = 0;
        dst[index++] = 0;
        dst[index++] = 0;
        dst[index++] = 0;
        // Returns the total bytes written: 2 for the level, 4 reserved, plus whatever writeString
        // reports, so a name taking 10 bytes gives 16.
        return index + writeString(this.fileName, dst, index) - dstIndex;
    }

    @Override
    public int getTotalDataCount(byte[] dst, int dstIndex) {
        return 0;
    }

    @Override
    public String toString() {
        return new String("Trans2QueryPathInformation[" + super.toString() + ",informationLevel=0x" + HexFormatter.toHex(this.informationLevel, 3) + ",filename=" + this.fileName + "]");
    }
}
