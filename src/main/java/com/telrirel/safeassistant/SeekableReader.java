package com.telrirel.safeassistant;

import java.io.IOException;

/** Read-only source that can be positioned at any byte offset (RandomAccessFileReader). */
public interface SeekableReader {
    void seekTo(long offset, long length) throws IOException;

    int read(byte[] buffer, int offset, int length) throws IOException;

    void close() throws IOException;

    long length() throws IOException;
}
