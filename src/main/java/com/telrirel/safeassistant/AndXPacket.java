/*
 * Encodes and decodes an SMB message whose body may be followed by a second, chained message in
 * the same buffer. decode and encode handle the shared header, then hand the body to parseAndxBody
 * or writeAndxBody and store the whole size in length. The AndX fields (next command byte,
 * reserved byte, two-byte offset) open the parameter words. The offset is counted from
 * headerStart, so headerStart must be set before either body method runs. Subclasses supply the
 * parameter and data sections and, by overriding andxExtraLength, allow chaining on encode.
 */
package com.telrirel.safeassistant;

public abstract class AndXPacket extends SmbPacket {

    /**
     * -1 means no chained command. Parsing and writing reset it to -1 whenever no chain follows.
     */
    public byte andxCommand = -1;
    /**
     * Offset of the chained message from headerStart. It is read on decode and computed on encode.
     */
    public int andxOffset = 0;
    public SmbPacket andxPacket = null;

    public AndXPacket() {
    }

    /**
     * The chained command comes from the given packet; a null argument leaves this packet
     * unchained.
     */
    public AndXPacket(SmbPacket andxPacket) {
        if (andxPacket != null) {
            this.andxPacket = andxPacket;
            andxCommand = andxPacket.command;
        }
    }

    /**
     * Gives the batching depth allowed before the given chained command. Because it is 0 here,
     * writeAndxBody chains only when a subclass returns more.
     */
    public int andxExtraLength(byte andxCommand) {
        return 0;
    }

    @Override
    public int decode(byte[] buffer, int bufferIndex) {
        headerStart = bufferIndex;
        // readHeaderWireFormat returns the header size, so bodyStart is an absolute index into
        // buffer.
        int bodyStart = readHeaderWireFormat(buffer, bufferIndex) + bufferIndex;
        // length covers the header, the body and any chained message, measured from bufferIndex.
        return length = bodyStart + parseAndxBody(buffer, bodyStart) - bufferIndex;
    }

    @Override
    public int encode(byte[] buffer, int bufferIndex) {
        headerStart = bufferIndex;
        int bodyStart = writeHeaderWireFormat(buffer, bufferIndex) + bufferIndex;
        int totalLength = length = bodyStart + writeAndxBody(buffer, bodyStart) - bufferIndex;
        MessageSigner messageSigner = signer;
        // Signing runs only after the full length is known, over the bytes starting at
        // headerStart.
        if (messageSigner != null) {
            messageSigner.sign(buffer, headerStart, totalLength, this, response);
        }
        return length;
    }

    /**
     * Reads the words and bytes of this packet and of any chained packet.
     */
    public int parseAndxBody(byte[] buffer, int bufferIndex) {
        // The first body byte is the word count, and the AndX fields start right after it.
        int index = bufferIndex + 1;
        if ((wordCount = buffer[bufferIndex]) != 0) {
            andxCommand = buffer[index];
            // The command is at index, a reserved byte at index+1 and the offset at index+2. An
            // offset of 0 counts as no chain even when the command byte is set.
            if ((andxOffset = SmbPacket.readInt2(buffer, index + 2)) == 0) {
                andxCommand = -1;
            }
            // With two or fewer words only the AndX fields are present, so no parameter words are
            // read.
            if (wordCount > 2) {
                readParameterWordsWireFormat(buffer, index + 4);
                // an extended NT create response carries 8 more words
                if (command == -94 && ((NtCreateAndXResponse) this).isExtended) {
                    wordCount += 8;
                }
            }
            // wordCount counts two-byte words. For example, 3 words starting at bufferIndex 0 put
            // the byte count at index 7.
            index += wordCount * 2;
        }
        int count = byteCount = SmbPacket.readInt2(buffer, index);
        int end = index + 2;
        if (count != 0) {
            readBytesWireFormat(buffer, end);
            end += byteCount;
        }
        // An error reply ends the chain, so nothing after this body is parsed.
        int error = errorCode;
        if (error == 0) {
            byte nextCommand = andxCommand;
            if (nextCommand != -1) {
                SmbPacket next = andxPacket;
                if (next == null) {
                    andxCommand = -1;
                    throw new RuntimeException("no andx command supplied with response");
                }
                // The offset is relative to the shared header. For example, headerStart 4 and
                // offset 60 put the chained body at 64.
                int start = headerStart;
                int nextIndex = andxOffset + start;
                // the chained packet shares this packet's header
                next.headerStart = start;
                next.command = nextCommand;
                next.errorCode = error;
                next.flags = flags;
                next.flags2 = flags2;
                next.tid = tid;
                next.pid = pid;
                next.uid = uid;
                next.mid = mid;
                next.useUnicode = useUnicode;
                // A chained AndX packet recurses, so chains of any depth are read. A plain one has
                // its count, words, byte count and bytes read inline.
                if (next instanceof AndXPacket) {
                    end = nextIndex + ((AndXPacket) next).parseAndxBody(buffer, nextIndex);
                } else {
                    int pos = nextIndex + 1;
                    int nextWordCount = next.wordCount = buffer[nextIndex];
                    if (nextWordCount != 0 && nextWordCount > 2) {
                        pos += next.readParameterWordsWireFormat(buffer, pos);
                    }
                    andxPacket.byteCount = SmbPacket.readInt2(buffer, pos);
                    end = pos + 2;
                    SmbPacket chained = andxPacket;
                    if (chained.byteCount != 0) {
                        chained.readBytesWireFormat(buffer, end);
                        end += andxPacket.byteCount;
                    }
                }
                andxPacket.received = true;
            } else {
                andxCommand = -1;
                andxPacket = null;
            }
        } else {
            andxCommand = -1;
            andxPacket = null;
        }
        // end now points past the last chained message, so the returned size includes the whole
        // chain.
        return end - bufferIndex;
    }

    /**
     * Writes the words and bytes of this packet and, when batching allows, of the chained packet.
     */
    public int writeAndxBody(byte[] dst, int dstIndex) {
        // Layout: word count at dstIndex, command at +1, reserved byte at +2, offset at +3 and +4,
        // and parameters from +5.
        int offsetIndex = dstIndex + 3;
        // This is the parameter bytes written plus the 4 AndX bytes. For example, 10 parameter
        // bytes give 14, a word count of 7, and the byte count at dstIndex+15.
        int paramLength = (wordCount = writeParameterWordsWireFormat(dst, offsetIndex + 2)) + 4;
        wordCount = paramLength;
        int countIndex = paramLength + 1 + dstIndex;
        dst[dstIndex] = (byte) ((wordCount = paramLength / 2) & 0xff);
        int count = writeBytesWireFormat(dst, countIndex + 2);
        this.byteCount = count;
        int countHighIndex = countIndex + 1;
        // The byte count is stored low byte first.
        dst[countIndex] = (byte) (count & 0xff);
        dst[countHighIndex] = (byte) (count >> 8 & 0xff);
        int end = countHighIndex + 1 + count;
        SmbPacket next = andxPacket;
        // batchLevel grows by one per link, so chaining stops once the depth reaches
        // andxExtraLength for the next command.
        if (next != null && SmbConfig.USE_BATCHING && batchLevel < andxExtraLength(next.command)) {
            andxPacket.batchLevel = batchLevel + 1;
            dst[dstIndex + 1] = andxCommand;
            dst[dstIndex + 2] = 0;
            // The offset is written only now, once end is known, and is relative to headerStart as
            // parseAndxBody expects.
            SmbPacket.writeInt2(andxOffset = end - headerStart, dst, offsetIndex);
            SmbPacket chained = andxPacket;
            chained.useUnicode = useUnicode;
            int chainedEnd;
            if (chained instanceof AndXPacket) {
                // Only an AndX chained packet gets this packet's uid; both kinds get its unicode
                // flag.
                chained.uid = uid;
                chainedEnd = end + ((AndXPacket) chained).writeAndxBody(dst, end);
            } else {
                chained.wordCount = chained.writeParameterWordsWireFormat(dst, end);
                SmbPacket plain = andxPacket;
                int chainedParamLength = plain.wordCount;
                int chainedCountIndex = chainedParamLength + 1 + end;
                // For a plain chained packet the count byte goes at end, and its byte count
                // follows its parameter bytes, low byte first.
                dst[end] = (byte) ((plain.wordCount = chainedParamLength / 2) & 0xff);
                plain.byteCount = plain.writeBytesWireFormat(dst, chainedCountIndex + 2);
                int chainedCountHighIndex = chainedCountIndex + 1;
                int chainedByteCount = andxPacket.byteCount;
                dst[chainedCountIndex] = (byte) (chainedByteCount & 0xff);
                dst[chainedCountHighIndex] = (byte) (chainedByteCount >> 8 & 0xff);
                chainedEnd = chainedCountHighIndex + 1 + chainedByteCount;
            }
            return chainedEnd - dstIndex;
        }
        // Without a chain, the command byte is -1 and the chained packet is dropped, with a fixed
        // value in the two offset bytes.
        andxCommand = -1;
        andxPacket = null;
        dst[dstIndex + 1] = -1;
        dst[dstIndex + 2] = 0;
        dst[offsetIndex] = -34;
        offsetIndex++;
        dst[offsetIndex] = -34;
        return end - dstIndex;
    }

    @Override
    public String toString() {
        return new String(super.toString() + ",andxCommand=0x" + HexUtils.toHexString(andxCommand, 2)
                + ",andxOffset=" + andxOffset);
    }
}
