/*
 * Writes through a BufferedOutputStream over a RandomAccessFile's descriptor, so buffered writes,
 * seek and setLength share one file position. Bytes still in the buffer land wherever the position
 * is when they are flushed, so call sync before seek. sync flushes, then forces the data to disk.
 */
package com.telrirel.safeassistant;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileWriter2 implements Closeable {

    public FileDescriptor fileDescriptor;

    public BufferedOutputStream outputStream;

    public RandomAccessFile file;

    public FileWriter2(File file, int bufferSize) throws yb.com.ss.android.socialbase.downloader.e.a {
        try {
            this.file = new RandomAccessFile(file, "rw");
            fileDescriptor = this.file.getFD();
            if (bufferSize > 0) {
                // A positive size is clamped to 8192..131072: 4096 becomes 8192 and 200000 becomes
                // 131072. Zero or a negative size uses the stream's default.
                if (bufferSize < 8192) {
                    bufferSize = 8192;
                } else if (bufferSize > 128 * 1024) {
                    bufferSize = 128 * 1024;
                }
                outputStream = new BufferedOutputStream(new
                        FileOutputStream(this.file.getFD()), bufferSize);
            } else {
                outputStream = new BufferedOutputStream(new
                        FileOutputStream(this.file.getFD()));
            }
        } catch (IOException e) {
            // Any open or descriptor failure is rethrown wrapped, with 1039 as the first argument.
            throw new yb.com.ss.android.socialbase.downloader.e.a(1039, e);
        }
    }

    public void setLength(long newLength) throws IOException {
        file.setLength(newLength);
    }

    public void sync() throws IOException {
        if (outputStream != null) {
            outputStream.flush();
        }
        if (fileDescriptor != null) {
            fileDescriptor.sync();
        }
    }

    public void seek(long offset) throws IOException {
        file.seek(offset);
    }

    public void write(byte[] buffer, int byteOffset, int size)
            throws IOException {
        outputStream.write(buffer, byteOffset, size);
    }

    @Override
    public void close() throws IOException {
        try {
            // The flush pushes out buffered bytes, and the finally block still closes both streams
            // if the flush throws.
            outputStream.flush();
        } finally {
            IO.closeQuietly(file, outputStream);
        }
    }
}
