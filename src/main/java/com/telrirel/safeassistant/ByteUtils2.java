/*
 * Reads and writes 16-, 32- and 64-bit integers at an index in a byte array, in big- or
 * little-endian order. Writers return the byte count so callers can advance their index, and no
 * method checks bounds.
 */
package com.telrirel.safeassistant;

public class ByteUtils2 {

    public static short readShortBE(byte[] dest, int srcIndex) {
        // Masking with 0xFF stops sign extension, so bytes 0x12,0x34 give 0x1234 and not a
        // negative int.
        return (short)(((dest[srcIndex] & 0xFF) << 8) | (dest[srcIndex + 1] & 0xFF));
    }

    public static short readShortLE(byte[] dest, int srcIndex) {
        return (short)((dest[srcIndex] & 0xFF) | ((dest[srcIndex + 1] & 0xFF) << 8));
    }

    public static int readIntLE(byte[] dest, int srcIndex) {
        return (dest[srcIndex] & 0xFF) |
                ((dest[srcIndex + 1] & 0xFF) << 8) |
                ((dest[srcIndex + 2] & 0xFF) << 16) |
                ((dest[srcIndex + 3] & 0xFF) << 24);
    }

    public static int writeIntBE(int value, byte[] dest, int dstIndex) {
        dest[dstIndex++] = (byte)((value >> 24) & 0xFF);
        dest[dstIndex++] = (byte)((value >> 16) & 0xFF);
        dest[dstIndex++] = (byte)((value >> 8) & 0xFF);
        dest[dstIndex++] = (byte)((value & 0xFF));
        return 4;
    }

    public static int writeLongLE(long value, byte[] dest, int dstIndex) {
        // The low 32 bits go first and the high 32 bits go at dstIndex + 4, so all 8 bytes end up
        // little-endian.
        writeIntLE((int)(value & 0xFFFFFFFFL), dest, dstIndex);
        writeIntLE((int)((value >> 32) & 0xFFFFFFFFL), dest, dstIndex + 4);
        return 8;
    }

    public static int writeIntLE(int value, byte[] dest, int dstIndex) {
        dest[dstIndex++] = (byte)((value & 0xFF));
        dest[dstIndex++] = (byte)((value >> 8) & 0xFF);
        dest[dstIndex++] = (byte)((value >> 16) & 0xFF);
        dest[dstIndex++] = (byte)((value >> 24) & 0xFF);
        return 4;
    }
}
