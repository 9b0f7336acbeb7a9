package com.telrirel.safeassistant;

/** Told by DownloadChunk when a host chunk's first piece gets its new content length. */
public interface ChunkUpdater {
    void updateChunkContentLength(long endOffset, long contentLength);
}
