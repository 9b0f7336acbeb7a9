/*
 * Reads and writes the fixed 12-byte header, question entries and resource records of a
 * name-service message, using big-endian 16- and 32-bit helpers. Subclasses decide, through the
 * abstract hooks, how question sections and each resource record's data are handled. Every read
 * and write method takes a buffer and a start offset and returns the number of bytes it consumed
 * or wrote, so callers chain them by adding the result to the offset. Parsed values live in the
 * public fields, which toString renders with symbolic names for known codes.
 */
package com.telrirel.safeassistant;

import java.net.InetAddress;

public abstract class DnsMessage {

    public NbtAddress[] addresses;

    public InetAddress address;

    public NetbiosName nameQuestion;

    public int additionalCount;

    public int answerCount;

    public int authorityCount;

    public boolean isAuthAnswer;

    public boolean isBroadcast = true;

    public boolean isRecurAvailable;

    public boolean isRecurDesired = true;

    public boolean isReserved;

    public boolean isResponse;

    public boolean isTruncated;

    public int nameTrnId;

    public int opCode;

    public NetbiosName questionRecord;

    public int questionClass = 1;

    public int questionCount = 1;

    public int questionType;

    public int rClass;

    public int rDataLength;

    public int recordIndex;

    public int recordType;

    public int resultCode;

    public int ttl;

    /**
     * Big-endian: bytes 0x01, 0x02 give 258, and the result is always 0 to 65535.
     */
    public static int readUnsignedShort(byte[] buf, int i) {
        return ((buf[i + 1] & 255) << 0) + ((buf[i] & 255) << 8);
    }

    /**
     * Big-endian 32-bit read; a first byte of 0x80 or more yields a negative int.
     */
    public static int readInt(byte[] buf, int i) {
        return (buf[i + 3] & 255) + ((buf[i + 2] & 255) << 8) + ((buf[i + 1] & 255) << 16) + ((buf[i] & 255) << 24);
    }

    /**
     * Returns the same unsigned value as readUnsignedShort, never a negative one.
     */
    public static int readShort(byte[] buf, int i) {
        return readUnsignedShort(buf, i);
    }

    /**
     * Writes i big-endian at offset i2, dropping bits above 16; 0x1234 puts 0x12 then 0x34.
     */
    public static void writeUnsignedShort(int i, byte[] buf, int i2) {
        byte b = (byte) (i & 255);
        buf[i2 + 1] = b;
        buf[i2] = (byte) ((i >> 8) & 255);
    }

    public int readMessage(byte[] buf, int i) {
        // readHeader always returns 12, so questions are read starting 12 bytes past i.
        int readHeader = i + readHeader(buf, i);
        return (readHeader + readQuestions(buf, readHeader)) - i;
    }

    public int readHeader(byte[] buf, int i) {
        int i2 = i + 2;
        this.nameTrnId = readUnsignedShort(buf, i);
        // Flag byte: bit 7 response, bits 6-3 opcode, bit 2 authoritative, bit 1 truncated, bit 0
        // recursion desired; 0x85 gives a response with opcode 0, authoritative and recursion
        // desired.
        byte b = buf[i2];
        this.isResponse = (b & 128) != 0;
        this.opCode = (b & 120) >> 3;
        this.isAuthAnswer = (b & 4) != 0;
        this.isTruncated = (b & 2) != 0;
        this.isRecurDesired = (b & 1) != 0;
        // Second flag byte: bit 7 recursion available, bit 4 broadcast, low four bits result code;
        // bits 6 and 5 are not read.
        byte b2 = buf[i2 + 1];
        this.isRecurAvailable = (b2 & 128) != 0;
        this.isBroadcast = (b2 & 16) != 0;
        this.resultCode = b2 & 15;
        this.questionCount = readUnsignedShort(buf, i + 4);
        this.answerCount = readUnsignedShort(buf, i + 6);
        this.authorityCount = readUnsignedShort(buf, i + 8);
        this.additionalCount = readUnsignedShort(buf, i + 10);
        return 12;
    }

    public abstract int readQuestions(byte[] buf, int i);

    public int readQuestion(byte[] buf, int i) {
        // nameQuestion must be set before reading; its readName returns the encoded name's length,
        // after which type and class follow as two 16-bit values.
        int readName = i + this.nameQuestion.readName(buf, i);
        this.questionType = readUnsignedShort(buf, readName);
        int i2 = readName + 2;
        this.questionClass = readUnsignedShort(buf, i2);
        return (i2 + 2) - i;
    }

    public int readRecord(byte[] buf, int i) {
        int i1;
        // A compressed name pointer refers back to the question name
        if ((buf[i] & 192) == 192) {
            // The pointer's target offset is not read; the two bytes are skipped whatever they
            // point to.
            this.questionRecord = this.nameQuestion;
            i1 = i + 2;
        } else {
            // Otherwise questionRecord must already hold a name object to parse into.
            i1 = i + this.questionRecord.readName(buf, i);
        }
        this.recordType = readUnsignedShort(buf, i1);
        int i2 = i1 + 2;
        this.rClass = readUnsignedShort(buf, i2);
        int i3 = i2 + 2;
        // After type and class come a 32-bit TTL and a 16-bit data length, so the fixed part after
        // the name is 10 bytes.
        this.ttl = readInt(buf, i3);
        int i4 = i3 + 4;
        int readUnsignedShort = readUnsignedShort(buf, i4);
        this.rDataLength = readUnsignedShort;
        int i5 = i4 + 2;
        // One address slot per six bytes of data: a length of 18 gives 3 slots, and a remainder
        // gets no slot.
        this.addresses = new NbtAddress[readUnsignedShort / 6];
        int i6 = i5 + readUnsignedShort;
        int i7 = 0;
        // recordIndex is set to 0, 1, 2 and so on before each readResourceRecord call so the
        // subclass knows which slot to fill; each call must return a positive count for the loop
        // to advance, and a zero data length makes no call.
        while (true) {
            this.recordIndex = i7;
            if (i5 >= i6) {
                // The count includes whatever readResourceRecord consumed, which may run past the
                // declared data length.
                return i5 - i;
            }
            i5 += readResourceRecord(buf, i5);
            i7 = this.recordIndex + 1;
        }
    }

    public abstract int readResourceRecord(byte[] buf, int i);

    public int writeHeader(byte[] buf, int i) {
        writeUnsignedShort(this.nameTrnId, buf, i);
        int i2 = i + 2;
        // isResponse adds -128, which as a byte sets bit 7; opCode is shifted into bits 6-3 and
        // masked, so opCode 7 contributes 56.
        buf[i2] = (byte) ((this.isResponse ? -128 : 0) + ((this.opCode << 3) & 120) + (this.isAuthAnswer ? 4 : 0) + (this.isTruncated ? 2 : 0) + (this.isRecurDesired ? 1 : 0));
        // resultCode keeps only its low four bits; values above 15 lose their upper bits.
        buf[i2 + 1] = (byte) ((this.isRecurAvailable ? -128 : 0) + (this.isBroadcast ? 16 : 0) + (this.resultCode & 15));
        writeUnsignedShort(this.questionCount, buf, i + 4);
        writeUnsignedShort(this.answerCount, buf, i + 6);
        writeUnsignedShort(this.authorityCount, buf, i + 8);
        writeUnsignedShort(this.additionalCount, buf, i + 10);
        return 12;
    }

    public int writeMessage(byte[] buf, int i) {
        int writeHeader = i + writeHeader(buf, i);
        return (writeHeader + writeQuestions(buf, writeHeader)) - i;
    }

    public abstract int writeQuestions(byte[] buf, int i);

    public int writeQuestion(byte[] buf, int i) {
        // As in readQuestion, nameQuestion must be set, and the length writeName returns decides
        // where type and class are written.
        int writeName = i + this.nameQuestion.writeName(buf, i);
        writeUnsignedShort(this.questionType, buf, writeName);
        int i2 = writeName + 2;
        writeUnsignedShort(this.questionClass, buf, i2);
        return (i2 + 2) - i;
    }

    @Override
    public String toString() {
        String hex;
        String hex2;
        String hex3;
        int i = this.opCode;
        String str = "QUERY";
        // Only opCodes 0 and 7 get names; others print as decimal.
        if (i == 0) {
            str = "QUERY";
        } else if (i != 7) {
            str = Integer.toString(i);
        } else {
            str = "WACK";
        }
        int i2 = this.resultCode;
        if (i2 != 1 && i2 != 2 && i2 != 4 && i2 != 5 && i2 != 6 && i2 != 7) {
            hex = "0x" + HexUtil.toHex(this.resultCode, 1);
        }
        int i3 = this.questionType;
        String str2 = "NBSTAT";
        // questionType 32 prints NB, 33 prints NBSTAT, and anything else prints as 0x with four
        // hex digits.
        if (i3 != 32) {
            if (i3 != 33) {
                str2 = "0x" + HexUtil.toHex(this.questionType, 4);
            } else {
                str2 = "NBSTAT";
            }
        } else {
            str2 = "NB";
        }
        String str3;
        int i4 = this.recordType;
        // recordType names: 1 A, 2 NS, 10 NULL, 32 NB, 33 NBSTAT; others print in hex.
        if (i4 != 1) {
            if (i4 != 2) {
                if (i4 != 10) {
                    if (i4 != 32) {
                        if (i4 != 33) {
                            str3 = "0x" + HexUtil.toHex(this.recordType, 4);
                        } else {
                            str3 = "NBSTAT";
                        }
                    } else {
                        str3 = "NB";
                    }
                } else {
                    str3 = "NULL";
                }
            } else {
                str3 = "NS";
            }
        } else {
            str3 = "A";
        }
        int i5 = this.questionClass;
        // Class 1 prints as IN for both the question and the record class.
        if (i5 == 1) {
            hex2 = "IN";
        } else {
            hex2 = "0x" + HexUtil.toHex(this.questionClass, 4);
        }
        int i6 = this.rClass;
        if (i6 != 1) {
            hex3 = "0x" + HexUtil.toHex(this.rClass, 4);
        } else {
            hex3 = "IN";
        }
        // resultCode is printed as its raw decimal value.
        return new String("nameTrnId=" + this.nameTrnId + ",isResponse=" + this.isResponse + ",opCode=" + str + ",isAuthAnswer=" + this.isAuthAnswer + ",isTruncated=" + this.isTruncated + ",isRecurAvailable=" + this.isRecurAvailable + ",isRecurDesired=" + this.isRecurDesired + ",isBroadcast=" + this.isBroadcast + ",resultCode=" + this.resultCode + ",questionCount=" + this.questionCount + ",answerCount=" + this.answerCount + ",authorityCount=" + this.authorityCount + ",additionalCount=" + this.additionalCount + ",questionName=" + this.nameQuestion + ",questionType=" + str2 + ",questionClass=" + hex2 + ",recordName=" + this.questionRecord + ",recordType=" + str3 + ",recordClass=" + hex3 + ",ttl=" + this.ttl + ",rDataLength=" + this.rDataLength);
    }
}
