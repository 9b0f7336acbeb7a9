/*
 * SeekableReader over a local file opened read-only. The caller positions with seekTo, reads,
 * checks length and closes. Each call passes straight to one RandomAccessFile.
 */
package com.telrirel.safeassistant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

// 基于 RandomAccessFile 的本地文件只读读取器，支持定位到任意 offset 读取
public class RandomAccessFileReader implements SeekableReader {
    // 直接复用 RandomAccessFile，避免重复实现
    public final RandomAccessFile file;

    public RandomAccessFileReader(File file) throws FileNotFoundException {
        // 以只读方式打开文件
        this.file = new RandomAccessFile(file, "r");
    }

    @Override
    public void seekTo(long offset, long length) throws IOException {
        // 把文件指针定位到指定 offset 字节偏移量，length 不参与定位
        file.seek(offset);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // As with RandomAccessFile.read, this can return fewer bytes than requested, and returns
        // -1 at end of file.
        return file.read(buffer, offset, length);
    }
    @Override
    public void close() throws IOException {
        file.close();
    }

    @Override
    public long length() throws IOException {
        return file.length();
    }
}
