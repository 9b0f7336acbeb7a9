/*
 * Runs one worker that takes chunk objects in turn. For each one it opens a ranged request or
 * reuses a supplied ContentSource, checks the status, and hands the stream to a
 * ChunkResponseHandler. downloadChunk retries the same chunk while the delegate's FlowAction
 * allows it; otherwise it asks the delegate to pause, restart or delete and returns false. run()
 * asks delegate.getTaskInfo for the next chunk after each success. cancel() and stop() set
 * volatile flags that the worker checks between steps.
 */
package com.telrirel.safeassistant;

import android.annotation.SuppressLint;

import java.io.IOException;
import java.util.List;

public class ChunkRunnable implements Runnable {
    public yb.com.ss.android.socialbase.downloader.g.b currentChunk;
    public yb.com.ss.android.socialbase.downloader.g.c downloadInfo;
    public ChunkResponseHandler responseHandler;
    public ContentSource connection;
    /**
     * Volatile because cancel() and stop() write these from other threads while the worker reads
     * them through isStopped().
     */
    public volatile boolean cancelled;
    public volatile boolean stopped;
    public final DownloadManagerDelegate delegate;
    public DownloadInfoStore downloadDao;
    public yb.com.ss.android.socialbase.downloader.g.b initialChunk;
    /**
     * Recomputed on every pass of downloadChunk. It is true only when a connection was handed to
     * the four-argument constructor and not yet released.
     */
    public boolean hasExistingConnection = false;

    /**
     * If downloadTask is null, downloadInfo stays null.
     */
    public ChunkRunnable(yb.com.ss.android.socialbase.downloader.g.b chunk, DownloadTask downloadTask, DownloadManagerDelegate delegate) {
        this.initialChunk = chunk;
        if (downloadTask != null) {
            this.downloadInfo = downloadTask.getDownloadInfo();
        }
        this.delegate = delegate;
        this.downloadDao = DownloadComponentManager.getDownloadConfigProviderOrDefault();
        this.initialChunk.OooOOO0(this);
    }

    /**
     * cancel() and stop() both make isStopped() true. cancel() calls responseHandler.stop(), while
     * stop() calls responseHandler.cancel().
     */
    public void cancel() {
        this.cancelled = true;
        if (responseHandler != null) {
            responseHandler.stop();
        }
    }

    /**
     * Has no effect until downloadChunk has created a responseHandler.
     */
    public void updateBounds(long start, long end) {
        if (responseHandler == null) {
            return;
        }
        responseHandler.setChunkBounds(start, end);
    }

    /**
     * The target is the result of chunk.OooOo0o() when chunk.OooOo0O() holds, and chunk itself
     * otherwise. For the target, bytes are written only if OooOoO() holds; then its offset is set
     * and its progress stored. The else branch runs only when OooOo0o() returned null, and it
     * stores bytes under chunk's own Oooo0OO().
     */
    public final void updateProgress(yb.com.ss.android.socialbase.downloader.g.b chunk, long currentOffset) {
        yb.com.ss.android.socialbase.downloader.g.b target = chunk.OooOo0O() ? chunk.OooOo0o() : chunk;
        if (target != null) {
            if (target.OooOoO()) {
                downloadDao.updateChunkBytes(target.OooOoo(), target.OooOOOO(), currentOffset);
            }
            target.OooOOo0(currentOffset);
            downloadDao.updateChunkProgress(
                    target.OooOoo(), target.Oooo0OO(), target.OooOOOO(), currentOffset);
        } else if (chunk.OooOo0O()) {
            downloadDao.updateChunkBytes(chunk.OooOoo(), chunk.Oooo0OO(), currentOffset);
        }
    }

    /**
     * Returns true when download() finished, when backupChunk.OooOoOO() already holds, or when an
     * error arrives after stopping. Returns false when stopped before connecting, or after the
     * delegate was told to pause, restart or delete. The loop only repeats when the FlowAction is
     * not RETURN.
     */
    public final boolean downloadChunk(yb.com.ss.android.socialbase.downloader.g.b chunk) {
        while (true) {
            yb.com.ss.android.socialbase.downloader.g.b backupChunk =
                    chunk.OooOo0O() && chunk.OooOo() ? chunk.OooOo0o() : null;
            // backupChunk is used only when its Oooo0OO() equals chunk's.
            if (backupChunk != null && backupChunk.Oooo0OO() != chunk.Oooo0OO()) {
                backupChunk = null;
            }

            if (backupChunk != null && backupChunk.OooOoOO()) {
                return true;
            }

            long chunkStart = chunk.Oooo000();
            long chunkEnd = chunk.Oooo00o();
            long lastFlushOffset = chunk.Oooo000();
            // With a backupChunk, the range and lastFlushOffset come from it. lastFlushOffset
            // keeps the range start for rollback on failure.
            if (backupChunk != null) {
                lastFlushOffset = backupChunk.Oooo000();
                chunkStart = backupChunk.Oooo000();
                chunkEnd = backupChunk.Oooo00o();
            }

            // Set to true only once a handler exists, so the catch knows whether handler byte
            // counts can be read.
            boolean shouldRetry = false;
            long bytesUntilWrite = 0;
            try {
                if (isStopped()) {
                    return false;
                }

                String url = getUrl();
                hasExistingConnection = connection != null;
                chunk.OooOOo(hasExistingConnection);

                try {
                    if (!hasExistingConnection) {
                        // Builds range headers from chunkStart to chunkEnd, tags them with a
                        // "Chunk-Index" header carrying chunk.Oooo0OO(), and adds the throttle
                        // header.
                        List<yb.com.ss.android.socialbase.downloader.g.e> headers = DownloadUtils2.buildRangeHeaders(
                                downloadInfo.OooOOO0(), downloadInfo.o00000o0(), chunkStart, chunkEnd);
                        headers.add(new yb.com.ss.android.socialbase.downloader.g.e("Chunk-Index",
                                String.valueOf(chunk.Oooo0OO())));
                        DownloadUtils2.addThrottleHeader(headers, downloadInfo);
                        connection = DownloadComponentManager.executeHeadRequest(
                                downloadInfo.o00O0O0O(), downloadInfo.OooOOO(), url, headers);
                    }
                } catch (yb.com.ss.android.socialbase.downloader.e.a e) {
                    throw e;
                } catch (Throwable e) {
                    DownloadUtils2.rethrowAsDownloadException(e, "ChunkRunnableConnection");
                } finally {
                    // Report a connection that answered with a non-2xx status
                    if (connection != null && delegate != null) {
                        // Errors while reading the status here are printed and dropped, so any
                        // exception from the try above still propagates.
                        try {
                            int statusCode = connection.read();
                            if (statusCode < 200 || statusCode >= 300) {
                                delegate.addListener(connection);
                            }
                        } catch (Throwable ignored) {
                            ignored.printStackTrace();
                        }
                    }
                }

                if (isStopped()) {
                    return false;
                }

                // A request step that produced no connection becomes error 1022.
                if (connection == null) {
                    throw new yb.com.ss.android.socialbase.downloader.e.a(
                            1022,
                            new IOException("download can't continue, chunk connection is null"));
                }

                // A connection supplied through the constructor skips this status check. For new
                // connections, a status that isOkOrPartialStatus rejects becomes error 1002, with
                // the code in the message.
                if (!hasExistingConnection) {
                    try {
                        int responseCode = connection.read();
                        if (!DownloadUtils2.isOkOrPartialStatus(responseCode)) {
                            throw new yb.com.ss.android.socialbase.downloader.e.a(
                                    1002,
                                    String.format("Http response error , code is : %s ", String.valueOf(responseCode)));
                        }
                    } catch (yb.com.ss.android.socialbase.downloader.e.a e) {
                        throw e;
                    } catch (Throwable e) {
                        DownloadUtils2.rethrowAsDownloadException(e, "ChunkRunnableGetResponseCode");
                    }
                }

                responseHandler = new ChunkResponseHandler(downloadInfo, url, connection, chunk, delegate);
                if (backupChunk != null) {
                    long retainBytes = backupChunk.OooOOoo(false);
                    // For example, start 1000 and end 1999 give 1000 bytes. An end of 0, or an end
                    // below the start, keeps the value from OooOOoo(false).
                    if (chunkEnd != 0 && chunkEnd >= chunkStart) {
                        retainBytes = chunkEnd - chunkStart + 1;
                    }
                    responseHandler.resetProgress(backupChunk.Oooo000(), backupChunk.Oooo00o(), retainBytes);
                }
                // From here on, a failure inside download() has handler progress that the catch
                // can use.
                shouldRetry = true;

                responseHandler.download();
                return true;
            } catch (yb.com.ss.android.socialbase.downloader.e.a e) {
                // Errors that arrive after cancel or stop are reported as success, so run() only
                // breaks instead of pausing the task.
                if (isStopped()) {
                    return true;
                }
                // A range error restarts with false; a resumable error with code 1051 restarts
                // with true.
                if (DownloadUtils2.isRangeError(e)) {
                    delegate.restartTask(e, false);
                    return false;
                } else if (delegate.canResume(e)) {
                    if (DownloadUtils2.isErrorCode1051(e)) {
                        delegate.restartTask(e, true);
                        return false;
                    }
                    if (shouldRetry) {
                        if (this.responseHandler == null) {
                            delegate.pauseTask(e);
                            return false;
                        }

                        // With flag 32, for example, 5000 bytes downloaded and 4096 saved give
                        // 904, and 4096 is stored. A negative difference is clamped to 0 and
                        // nothing is stored.
                        if (BitFlagUtils.hasFlag(32)) {
                            bytesUntilWrite = responseHandler.getDownloadedBytes() - responseHandler.getLastSavedOffset();
                            if (bytesUntilWrite > 0) {
                                updateProgress(chunk, responseHandler.getLastSavedOffset());
                            } else if (bytesUntilWrite < 0) {
                                bytesUntilWrite = 0;
                            }
                        } else {
                            // Without flag 32, progress is rolled back to the range start. For
                            // example, start 1000 and 5000 downloaded give 4000 bytes reported.
                            bytesUntilWrite = responseHandler.getDownloadedBytes() - lastFlushOffset;
                            updateProgress(chunk, lastFlushOffset);
                        }
                    } else {
                        bytesUntilWrite = 0;
                    }

                    FlowAction flowAction;
                    // Flag 16 lets the delegate see which chunk failed. Otherwise only the error
                    // and the byte count are passed.
                    if (BitFlagUtils.hasFlag(16)) {
                        flowAction = this.delegate.createSegment(chunk, e, bytesUntilWrite);
                    } else {
                        flowAction = delegate.getSegment(e, bytesUntilWrite);
                    }
                    if (flowAction != FlowAction.RETURN) {
                        // Retry this chunk on the next loop pass
                        chunk.OooOOo(false);
                        // Nulling the connection makes hasExistingConnection false on the next
                        // pass, so a fresh ranged request is sent.
                        releaseConnection();
                    } else {
                        return false;
                    }
                } else if (downloadInfo.OoooOoo() && !downloadInfo.Ooooo00() && downloadInfo.o000Oo0() > 1 && DownloadUtils2.shouldRetry(e, downloadInfo)) {
                    delegate.deleteTask(e);
                    return false;
                } else {
                    delegate.pauseTask(e);
                    return false;
                }
            } catch (Throwable e) {
                if (isStopped()) {
                    return true;
                }
                // Any e.a thrown by rethrowAsDownloadException goes to pauseTask; false is
                // returned either way.
                try {
                    DownloadUtils2.rethrowAsDownloadException(e, "downloadChunkInner");
                } catch (yb.com.ss.android.socialbase.downloader.e.a fatalError) {
                    delegate.pauseTask(fatalError);
                }
                return false;
            } finally {
                // Runs on every exit and before each retry, so a connection supplied through the
                // constructor serves at most one pass.
                releaseConnection();
            }
        }
    }

    /**
     * Safe to call repeatedly, since the field is nulled after release.
     */
    public final void releaseConnection() {
        if (connection != null) {
            connection.release();
            connection = null;
        }
    }

    public final boolean isStopped() {
        return cancelled || stopped;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void run() {
        // Lowers this thread to background priority before any network work.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        currentChunk = initialChunk;
        try {
            while (true) {
                // Each chunk from getTaskInfo gets this runnable through OooOOO0, as initialChunk
                // did in the constructor.
                currentChunk.OooOOO0(this);
                if (!downloadChunk(currentChunk)) {
                    currentChunk.OooOOO(false);
                    break;
                }
                currentChunk.OooOOO(false);
                if (isStopped()) {
                    break;
                }
                // The next chunk is looked up by the current one's Oooo0OO(). A null result ends
                // the loop.
                currentChunk = delegate.getTaskInfo(currentChunk.Oooo0OO());
                if (isStopped() || currentChunk == null) {
                    break;
                }
                try {
                    // Pauses 50 ms between chunks; an interruption is printed and the loop goes
                    // on.
                    Thread.sleep(50L);
                } catch (Throwable ignored) {
                    ignored.printStackTrace();
                }
            }
        } finally {
            // Runs even if downloadChunk throws, so the delegate always receives
            // removeListener(this).
            if (currentChunk != null) {
                currentChunk.OooOOO(false);
            }
            releaseConnection();
            delegate.removeListener(this);
        }
    }

    public void stop() {
        stopped = true;
        if (responseHandler != null) {
            responseHandler.cancel();
        }
    }

    public final String getUrl() {
        return downloadInfo.OooOo00();
    }

    /**
     * The supplied connection is used on the first pass without a new request or a status check.
     */
    public ChunkRunnable(yb.com.ss.android.socialbase.downloader.g.b downloadChunk, DownloadTask downloadTask, ContentSource connection, DownloadManagerDelegate delegate) {
        this(downloadChunk, downloadTask, delegate);
        this.connection = connection;
    }
}
