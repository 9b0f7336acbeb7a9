/*
 * Read-only view of a download's chunk count, byte counts, offset and total size.
 */
package com.telrirel.safeassistant;

public interface DownloadProgress {
    int getChunkCount();

    long getDownloadedBytes();

    long getCurrentOffset();

    long getSize();
}
