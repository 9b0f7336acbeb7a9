/*
 * Feeds a ChunkReader from an InputStream through one BufferNode that is reused. Each read()
 * refills that same node, so a node it returns holds valid data only until the next call, and
 * recycle does nothing.
 */
package com.telrirel.safeassistant;

import java.io.IOException;
import java.io.InputStream;

/**
 * A {@link ChunkReader} that pulls from an {@link InputStream}
 */
public class BufferedStreamSource implements ChunkReader {
    public final InputStream stream;

    public final BufferNode buffer;

    public BufferedStreamSource(InputStream input, int cacheSize) {
        this.stream = input;
        buffer = new BufferNode(cacheSize);
    }

    @Override
    public BufferNode read() throws IOException {
        // count takes the value InputStream.read returns, which is -1 at end of stream.
        buffer.count = stream.read(buffer.data);
        return buffer;
    }

    @Override
    public void close() {
        StreamUtils.closeQuietly(stream);
    }

    @Override
    public void recycle(BufferNode buffer) {}
}
