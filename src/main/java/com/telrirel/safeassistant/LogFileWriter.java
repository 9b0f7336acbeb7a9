/*
 * Appends text lines to one file in the app's cache directory, keeping a buffered writer and its
 * file channel open between calls. Each append holds an exclusive FileLock on the channel while it
 * writes and flushes. closeQuietly drops both handles, so the next append reopens the file in
 * append mode. LogUploader relies on this before it reads and deletes the file.
 */
package com.telrirel.safeassistant;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class LogFileWriter {
    public static LogFileWriter instance;
    /**
     * Opened together with fileChannel from the same FileOutputStream. Both are null before the
     * first append and after closeQuietly.
     */
    public BufferedWriter bufferedWriter;
    public FileChannel fileChannel;

    public static LogFileWriter getInstance() {
        if (instance == null) {
            synchronized (LogFileWriter.class) {
                if (instance == null) {
                    instance = new LogFileWriter();
                }
            }
        }
        return instance;
    }

    /**
     * Closing the channel also closes the shared stream. Both fields are then nulled so appendLine
     * reopens the file on its next call.
     */
    public void closeQuietly() {
        try {
            if (fileChannel != null) {
                fileChannel.close();
                fileChannel = null;
            }
            if (bufferedWriter != null) {
                bufferedWriter.close();
                bufferedWriter = null;
            }
        } catch (IOException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Closes the handles before deleting, so no open writer keeps writing to the removed file. A
     * failed delete is ignored.
     */
    public void deleteLogFile(Context context)
    {
        closeQuietly();
        String logFilePath = getLogFilePath(context);
        File file = new File(logFilePath);
        if (file.exists())
        {
            file.delete();
        }
    }

    /**
     * Called with the log file itself; parent directories are created only when that file does not
     * exist.
     */
    public final void createParentDirsIfMissing(File file) {
        if (file != null && !file.exists()) {
            createParentDirs(file);
        }
    }

    /**
     * Steps run in order: ensure directories, open the handles once, lock, write the line and a
     * newline, flush, release. Flushing while the lock is held puts each line into the file whole.
     * Open and write failures are printed and rethrown to AnalyticsManager.writeLine.
     */
    public void appendLine(String line, Context context) throws Exception
    {
        String logFilePath = getLogFilePath(context);
        File file = new File(logFilePath);
        createParentDirsIfMissing(file);
        // Opening only when both handles are null lets appends reuse them. Append mode keeps the
        // lines already in the file.
        if (fileChannel == null && bufferedWriter == null)
        {
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(logFilePath, true);
                fileChannel =  fileOutputStream.getChannel();
                bufferedWriter = new BufferedWriter(new OutputStreamWriter(fileOutputStream));
            } catch (IOException ex)
            {
                ex.printStackTrace();
                throw ex;
            }
        }
        FileLock fileLock = null;
        try {
            if (fileChannel != null) {
                // FileChannel.lock blocks until no other process holds a lock on the file.
                fileLock = fileChannel.lock();
            }
            bufferedWriter.write(line);
            bufferedWriter.newLine();
            bufferedWriter.flush();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
        finally {
            if (fileLock != null) {
                try {
                    fileLock.release();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    throw ex;
                }
            }
        }
    }

    public String getLogFilePath(Context context)
    {
        // The file name comes from EncryptedStrings. Appending, reading for upload and deleting
        // all use this same path.
        return context.getCacheDir().getAbsolutePath() + File.separator + EncryptedStrings.decrypt("");
    }

    /**
     * Returns the result of mkdirs, which is false if creation fails. appendLine ignores this
     * result, and the open that follows fails instead.
     */
    public boolean createParentDirs(File file) {
        File parent = file.getParentFile();
        if (!parent.exists()) {
            return parent.mkdirs();
        } else {
            return true;
        }
    }
}
