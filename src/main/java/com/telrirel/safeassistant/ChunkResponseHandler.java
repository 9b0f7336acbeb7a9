/*
 * Streams one HTTP response into the download file at this chunk's offset, tracking how far it has
 * written and periodically persisting that progress. The constructor captures the chunk bounds and
 * sync settings; download() opens the writer, seeks to downloadedBytes, picks a reader through
 * createReader, then loops reading buffers and writing them. After each buffer it records progress
 * through reportToStore and maybeSync, and maybeSync calls flushProgress. stop() and cancel() set
 * volatile flags and release the source on another thread, which ends the loop. The finally block
 * does a last flush and the reportDownloadIo metrics, and a length check follows a normal finish.
 */
package com.telrirel.safeassistant;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ChunkResponseHandler {
    public final String url;
    /**
     * Absolute file offset where this handler began writing; downloadedBytes - rangeStart is the
     * number of bytes it has handled.
     */
    public long rangeStart;
    public volatile long rangeEnd;
    public final yb.com.ss.android.socialbase.downloader.g.c downloadInfo;
    public DownloadInfoStore responseListener;
    public DownloadProgressListener progressListener;
    public DownloadDetailListener progressReporter;
    public final yb.com.ss.android.socialbase.downloader.g.b chunkInfo;
    public final ContentSource responseSource;
    public final DownloadManagerDelegate lock;
    public FileWriter2 chunkWriter;
    /**
     * Absolute file offset of the next byte to write; starts at rangeStart and grows by each
     * written count.
     */
    public long downloadedBytes;

    public final AppStatusManager syncPolicy;
    public final SettingsStore settings;
    /**
     * True only when sync_strategy is 1; otherwise progress is synced by unflushed byte count
     * (default 0 selects the byte-based mode).
     */
    public final boolean syncByInterval;
    public final long fgSyncIntervalMs;
    public final long bgSyncIntervalMs;
    /**
     * Bytes expected from this response, counted from rangeStart; a negative value disables the
     * end-of-chunk stop in download().
     */
    public volatile long chunkLength;
    /**
     * Moves only after a successful writer sync in flushProgress, so it marks what is on disk.
     */
    public volatile long lastSavedOffset = 0;
    public volatile long lastSyncMillis = 0;

    /**
     * Volatile so the download thread sees flags set by stop() or cancel() from other threads.
     */
    public volatile boolean stopped;
    public volatile boolean cancelled;
    public yb.com.ss.android.socialbase.downloader.e.a lastException;
    /**
     * Whole download() time in nanoseconds; the read, write and sync counters below grow only when
     * monitorRw is set.
     */
    public long totalTimeNs;
    public long readTimeNs;
    public long writeTimeNs;
    public long syncTimeNs;
    public static String TAG = "ResponseHandler";
    public boolean concurrentRw;
    /**
     * When set, cancel() and the progress updates are serialized on lock, and no progress is
     * written once cancelled.
     */
    public final boolean useLock;

    public ChunkResponseHandler(yb.com.ss.android.socialbase.downloader.g.c downloadInfo, String url,
                                ContentSource responseSource, yb.com.ss.android.socialbase.downloader.g.b chunkInfo,
                                DownloadManagerDelegate lock) {
        this.downloadInfo = downloadInfo;
        this.url = url;
        // progressListener and progressReporter are set only when the provider is a
        // DefaultDownloadCache; otherwise they stay null, and reportToStore returns at once for a
        // null listener.
        DownloadInfoStore downloadCache = DownloadComponentManager.getDownloadConfigProviderOrDefault();
        this.responseListener = downloadCache;
        if (downloadCache instanceof DefaultDownloadCache) {
            DefaultDownloadCache memoryAndDatabaseCache = (DefaultDownloadCache) downloadCache;
            this.progressListener = memoryAndDatabaseCache.getMemoryCache();
            this.progressReporter = memoryAndDatabaseCache.getDownloadCache();
        }

        this.responseSource = responseSource;
        this.chunkInfo = chunkInfo;
        this.lock = lock;
        this.rangeStart = chunkInfo.Oooo000();
        this.downloadedBytes = rangeStart;
        // When chunkInfo.OooOo0O() is true the expected length comes from Oooo0(), otherwise from
        // OooOOoo(false).
        if (chunkInfo.OooOo0O()) {
            this.chunkLength = chunkInfo.Oooo0();
        } else {
            this.chunkLength = chunkInfo.OooOOoo(false);
        }
        this.rangeEnd = chunkInfo.Oooo00o();

        this.syncPolicy = AppStatusManager.getInstance();
        this.settings = SettingsStore.forTask(downloadInfo.o000o0o0());
        this.syncByInterval = (1 == settings.getInt("sync_strategy", 0));
        if (syncByInterval) {
            long fgInterval = settings.getInt("sync_interval_ms_fg", 5000);
            long bgInterval = settings.getInt("sync_interval_ms_bg", 1000);
            // Intervals are clamped to at least 500 ms; for example a setting of 200 becomes 500.
            fgSyncIntervalMs = Math.max(fgInterval, 500L);
            bgSyncIntervalMs = Math.max(bgInterval, 500L);
        } else {
            fgSyncIntervalMs = 0L;
            bgSyncIntervalMs = 0L;
        }
        monitorRw = (1 == settings.getIntValue("monitor_rw"));
        useLock = BitFlagUtils.hasFlag(65536);
    }

    /**
     * Idempotent; the flag is set before the source is released, so a read that then fails is
     * treated as a stop and download() returns quietly.
     */
    public void stop() {
        if (stopped) {
            return;
        }
        stopped = true;
        closeSourceAsync();
    }

    public long getDownloadedBytes() {
        return this.downloadedBytes;
    }

    /**
     * Concurrent reading needs rw_concurrent = 1, downloadInfo.o000Oo0() equal to 1 and o00000Oo()
     * above 20 MiB (20,971,520). If building the concurrent reader throws, it falls back to
     * BufferedStreamSource. The chosen mode is kept in concurrentRw for the metrics.
     */
    public final ChunkReader createReader(InputStream response) {
        int bufferSize = DownloadComponentManager.getBufferSize();
        boolean concurrentRw = (1 == settings.getInt("rw_concurrent", 0) && 1 == downloadInfo.o000Oo0()
                && downloadInfo.o00000Oo() > 20 * 1024 * 1024L);
        if (concurrentRw) {
            int maxBufferCount = settings.getInt("rw_concurrent_max_buffer_count", 4);
            try {
                ConcurrentChunkReader result = new ConcurrentChunkReader(response, bufferSize, maxBufferCount);
                this.concurrentRw = true;
                return result;
            } catch (Throwable throwable2) {
                throwable2.printStackTrace();
            }
        }
        BufferedStreamSource result = new BufferedStreamSource(response, bufferSize);
        this.concurrentRw = false;
        return result;
    }

    public final boolean monitorRw;

    /**
     * monitor_download_io picks the targets: 0 disables, 1 sends to the monitor logger, 2 to the
     * event sink, 3 to both. Nothing is sent before totalTimeNs is set positive.
     */
    public final void reportDownloadIo(double downloadMb) {
        int type = settings.getIntValue("monitor_download_io");
        if (0 == type || totalTimeNs <= 0) {
            return;
        }
        String errMsg = null;
        int statusCode = 0;
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String path = uri.getPath();
            String fileName = uri.getLastPathSegment();
            if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(fileName)) {
                try {
                    // Strips the last segment; for example path /a/b/file.apk with segment
                    // file.apk gives /a/b/.
                    path = path.substring(0, path.length() - fileName.length());
                } catch (Throwable throwable) { }
            }
            // Status 1 for stopped, 2 for cancelled, 1049 when an error happened without network,
            // the exception's OooO0O0() otherwise, and 0 for a clean finish.
            if (stopped) {
                statusCode = 1;
            } else if (cancelled) {
                statusCode = 2;
            } else if (null != lastException) {
                statusCode = !DownloadUtils2.isNetworkAvailable(DownloadComponentManager.getApplicationContext())
                        ? 1049 : lastException.OooO0O0();
                errMsg = lastException.OooO();
            }
            final boolean okHttpRetVal = (null != responseSource && (responseSource instanceof DownloadAidlExtension));
            // 0 when the source is a DownloadAidlExtension, else 1.
            int netLib = okHttpRetVal ? 0 : 1;
            // For example 2,500,000,000 ns gives 2.5 s, and 10 MB over that gives a speed of 4.0.
            final double spendTimeSec = (double) totalTimeNs / TimeUnit.SECONDS.toNanos(1);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("setting_tag", settings.getStringValue("setting_tag"));
            jsonObject.put("url_host", host);
            jsonObject.put("url_path", path);
            jsonObject.put("url_file", fileName);
            jsonObject.put("net_lib", netLib);
            jsonObject.put("status_code", statusCode);
            if (null != errMsg) {
                jsonObject.put("err_msg", DownloadUtils2.truncateMessage(errMsg,
                        settings.getInt("exception_msg_length", 500)));
            }
            jsonObject.put("download_sec", spendTimeSec);
            jsonObject.put("download_mb", downloadMb);
            if (spendTimeSec > 0) {
                jsonObject.put("download_speed", (double) (downloadMb / spendTimeSec));
            }
            jsonObject.put("rw_concurrent", (concurrentRw ? 1 : 0));
            if (monitorRw) {
                // Each value is a fraction of total time, e.g. 0.3 means 30% spent reading.
                jsonObject.put("rw_read_time", readTimeNs / (double) totalTimeNs);
                jsonObject.put("rw_write_time", writeTimeNs / (double) totalTimeNs);
                jsonObject.put("rw_sync_time", syncTimeNs / (double) totalTimeNs);
            }
            jsonObject.put("pkg_name", downloadInfo.OooO());
            jsonObject.put("name", downloadInfo.o000ooO0());
            if (1 == type || 3 == type) {
                MonitorLogger monitorLogger = DownloadComponentManager.getMonitorLogger();
                if (null != monitorLogger) {
                    monitorLogger.logEvent("download_io", jsonObject);
                }
            }
            if (2 == type || 3 == type) {
                DownloadEventSink eventLogger = DownloadComponentManager.getEventSink();
                if (null != eventLogger) {
                    eventLogger.onEvent(downloadInfo, "download_io", jsonObject);
                }
            }
        } catch (Throwable throwable) {
            // Any failure while building or sending the report is swallowed, so it cannot escape
            // download()'s finally block.
            throwable.printStackTrace();
        }
    }

    /**
     * Moves start and position together, so downloadedBytes - rangeStart restarts at 0 against the
     * new length.
     */
    public void resetProgress(long newStart, long newEnd, long contentLen) {
        downloadedBytes = newStart;
        rangeStart = newStart;
        rangeEnd = newEnd;
        chunkLength = contentLen;
    }

    /**
     * Changes only the end and expected length, keeping the current position.
     */
    public void setChunkBounds(long end, long contentLen) {
        rangeEnd = end;
        chunkLength = contentLen;
    }

    /**
     * A DownloadDatabase listener is reached through the handler for the current process, and
     * nothing is written when none exists. The target is chunkInfo.OooOo0o() when OooOo0O() is
     * true, else chunkInfo itself. Its sub-chunk offset is written first, and its chunk offset is
     * written only when target.OooOoO() is true.
     */
    public final void reportToStore(DownloadInfoStore listener) {
        if (null == listener) {
            return;
        }
        boolean inMainProcess;
        boolean isDatabase = (listener instanceof DownloadDatabase);
        DownloadDispatcher3 database = null;
        if (isDatabase) {
            inMainProcess = DownloadUtils2.isMainProcess();
            database = HandlerProvider.getHandler(inMainProcess);
            if (null == database) {
                return;
            }
        }
        yb.com.ss.android.socialbase.downloader.g.b target = null;
        if (chunkInfo.OooOo0O()) {
            target = chunkInfo.OooOo0o();
        } else {
            target = chunkInfo;
        }
        if (null != target) {
            target.OooOOo0(downloadedBytes);
            if (isDatabase && null != database) {
                database.updateSubChunk(target.OooOoo(),
                        target.Oooo0OO(), target.OooOOOO(), downloadedBytes);
            } else {
                listener.updateSubChunk(target.OooOoo(),
                        target.Oooo0OO(), target.OooOOOO(), downloadedBytes);
            }
            if (!target.OooOoO()) {
                return;
            }
            if (target.OooOoOO()) {
                long nextOffset = target.OooOoo0();
                // A larger stored offset wins: with OooOoo0() at 5000 and downloadedBytes at 3000,
                // the chunk is recorded at 5000.
                if (nextOffset > downloadedBytes) {
                    if (isDatabase && null != database) {
                        database.updateChunk(target.OooOoo(),
                                target.OooOOOO(), nextOffset);
                    } else {
                        listener.updateChunk(target.OooOoo(),
                                target.OooOOOO(), nextOffset);
                    }
                    return;
                }
            }
            if (isDatabase && null != database) {
                database.updateChunk(target.OooOoo(),
                        target.OooOOOO(), downloadedBytes);
            } else {
                listener.updateChunk(target.OooOoo(),
                        target.OooOOOO(), downloadedBytes);
            }
        } else if (chunkInfo.OooOo0O()) {
            if (isDatabase && null != database) {
                database.updateChunk(chunkInfo.OooOoo(),
                        chunkInfo.Oooo0OO(), downloadedBytes);
            } else {
                listener.updateChunk(chunkInfo.OooOoo(),
                        chunkInfo.Oooo0OO(), downloadedBytes);
            }
        }
    }

    /**
     * Interval mode ignores forceSync; byte mode syncs when forced or shouldSync agrees.
     * lastSyncMillis is reset even when flushProgress fails to sync.
     */
    public final void maybeSync(boolean forceSync) {
        long now = SystemClock.uptimeMillis();
        long sinceLastSync = now - lastSyncMillis;

        if (syncByInterval) {
            // Interval-based sync: check if enough time has passed
            boolean isForeground = syncPolicy.isForeground();
            long interval = isForeground ? fgSyncIntervalMs : bgSyncIntervalMs;
            // For example with a 5000 ms foreground interval, 5200 ms since the last sync triggers
            // a flush and 4800 ms does not.
            if (sinceLastSync > interval) {
                flushProgress();
                lastSyncMillis = now;
            }
            return;
        }

        // Bytes-based sync
        long unflushed = downloadedBytes - this.lastSavedOffset;
        // For example 100,000 unflushed bytes after 600 ms syncs; after 400 ms it syncs only if
        // forced.
        boolean checkFrequency = forceSync || shouldSync(unflushed, sinceLastSync);
        if (checkFrequency) {
            flushProgress();
            lastSyncMillis = now;
        }
    }

    /**
     * The flag is set under lock, so with useLock a progress update in download() either finishes
     * first or sees the cancel and skips.
     */
    public void cancel() {
        if (cancelled) {
            return;
        }
        synchronized (lock) {
            cancelled = true;
        }
        closeSourceAsync();
    }

    /**
     * Throws when setup fails, when the stream reports an error that is not a stop, or when the
     * handled length differs from chunkLength.
     */
    public void download() throws yb.com.ss.android.socialbase.downloader.e.a {
        if (isStopped()) {
            return;
        }

        if (chunkInfo == null) {
            return;
        }

        final long contentLength = DownloadUtils2.getContentLength(responseSource);
        // Only an exact 0 is rejected (code 1004); any other value, including an unknown length,
        // proceeds.
        if (contentLength == 0L) {
            throw new yb.com.ss.android.socialbase.downloader.e.g(1004, "the content-length is 0");
        } else {
            final long chunkDownloadStart = chunkInfo.OooOooO();
            final long startRunningTime = System.nanoTime();
            final boolean monitor = monitorRw;
            final boolean isDebug = (responseSource instanceof DownloadCallbackAdapter2);
            ChunkReader reader = null;
            try {
                chunkWriter = DownloadUtils2.openFileWriter(downloadInfo.oOO00O(),
                        downloadInfo.o00O00Oo(),
                        settings.getInt("flush_buffer_size_byte", -1));
                try {
                    // Resumes writing at the current position; a seek failure becomes code 1054.
                    chunkWriter.seek(downloadedBytes);
                } catch (IOException e) {
                    throw new yb.com.ss.android.socialbase.downloader.e.a(1054, e);
                }

                final InputStream response = responseSource.openStream();
                if (null == response) {
                    throw new yb.com.ss.android.socialbase.downloader.e.a(1042, new IOException("inputStream is null"));
                }
                downloadInfo.o0OO00O();
                reader = createReader(response);
                downloadInfo.o000o00o(concurrentRw);

                while (true) {
                    if (isStopped()) {
                        // Stopped: clean up without checking the received length
                        return;
                    } else {
                        long t = 0L;
                        if (monitor) {
                            t = System.nanoTime();
                        }
                        final BufferNode buffer = reader.read();
                        if (monitor) {
                            readTimeNs += System.nanoTime() - t;
                        }
                        // A count of -1 marks the end of the stream.
                        if (buffer.count == -1) {
                            break;
                        } else {
                            int bytesRead = buffer.count;
                            // When o000000O() is false, the buffer that crosses the expected end
                            // is trimmed: rangeStart 0, chunkLength 1000, downloadedBytes 900 and
                            // a 300-byte buffer write only 100.
                            if (!downloadInfo.o000000O()) {
                                // 数据的下载范围和正常应写入的范围有偏差,不是缺数据,就是多数据
                                if ((downloadedBytes - rangeStart) < chunkLength
                                        && chunkLength < (downloadedBytes - rangeStart + buffer.count)) {
                                    bytesRead = (int)(chunkLength - (downloadedBytes - rangeStart));
                                }
                            }
                            if (monitor) {
                                t = System.nanoTime();
                            }
                            chunkWriter.write(buffer.data, 0, bytesRead);
                            if (monitor) {
                                writeTimeNs += System.nanoTime() - t;
                            }
                            // The buffer goes back to the reader here, so its data must not be
                            // touched after this point.
                            reader.recycle(buffer);
                            downloadedBytes += bytesRead;
                            // lock.hasTask(bytesRead) decides whether this update forces a sync.
                            synchronized (lock) {
                                if (useLock) {
                                    if (!cancelled) {
                                        boolean hasTask = lock.hasTask((long) bytesRead);
                                        reportToStore(progressListener);
                                        maybeSync(hasTask);
                                    }
                                } else {
                                    boolean hasTask = lock.hasTask((long) bytesRead);
                                    reportToStore(progressListener);
                                    maybeSync(hasTask);
                                }
                            }
                            if (!downloadInfo.o00O0O()) {
                                throw new yb.com.ss.android.socialbase.downloader.e.d();
                            }
                            if (!downloadInfo.o00Oo0()) {
                                throw new yb.com.ss.android.socialbase.downloader.e.f();
                            }
                        }
                        // With o000000O() true or a negative chunkLength, reading runs to the end
                        // of the stream; otherwise it stops once chunkLength bytes are handled.
                        if (downloadInfo.o000000O()) {
                            continue;
                        }
                        if (chunkLength < 0) {
                            continue;
                        }
                        if (chunkLength <= (downloadedBytes - rangeStart)) {
                            break;
                        }
                    }
                }
            } catch (yb.com.ss.android.socialbase.downloader.e.a e) {
                DownloadLogger.warn(TAG, "handleResponse: BaseException e = " + e);
                // The exception is recorded and rethrown unless ignore_base_ex_on_stop_status is
                // set and the handler is stopped, in which case it returns.
                if (!settings.getBoolean("ignore_base_ex_on_stop_status") || !isStopped()) {
                    if (DownloadLogger.isDebugEnabled()) {
                        e.printStackTrace();
                    }
                    this.lastException = e;
                    throw e;
                }
                return;
            } catch (Throwable e) {
                // Failures after stop() or cancel() released the source are expected and
                // swallowed; otherwise DownloadUtils2.handleException converts them, and the
                // result is recorded and rethrown.
                if (isDebug) {
                    ((DownloadCallbackAdapter2)responseSource).onError(e);
                }
                DownloadLogger.warn(TAG, "handleResponse: e = " + e);
                if (!isStopped()) {
                    if (DownloadLogger.isDebugEnabled()) {
                        e.printStackTrace();
                    }
                    try {
                        DownloadUtils2.handleException(e, "ResponseHandler");
                    } catch (yb.com.ss.android.socialbase.downloader.e.a ex) {
                        this.lastException = ex;
                        throw ex;
                    }
                }
                return;
            } finally {
                // Runs on every exit, including the early stopped return: it releases the source,
                // closes the reader and does a last report and flush, skipped when cancelled under
                // useLock. The writer is closed in an inner finally even if that flush throws.
                if (null != responseSource) {
                    responseSource.release();
                }
                if (null != reader) {
                    reader.close();
                }
                try {
                    if (useLock) {
                        synchronized (lock) {
                            if (!cancelled) {
                                reportToStore(progressListener);
                                if (null != chunkWriter) {
                                    flushProgress();
                                }
                            }
                        }
                    } else {
                        reportToStore(progressListener);
                        if (null != chunkWriter) {
                            flushProgress();
                        }
                    }
                } finally {
                    DownloadUtils2.closeQuietly(chunkWriter);
                }
                // For example 5,242,880 handled bytes gives 5.0 MB.
                final double downloadMb = (double) (downloadedBytes - rangeStart) / (1024 * 1024L);
                this.totalTimeNs = System.nanoTime() - startRunningTime;
                reportDownloadIo(downloadMb);
            }

            // Reached only after a normal loop exit, since the returns and throws above skip it;
            // for example chunkLength 1000 with 900 handled throws code 1051.
            if (!downloadInfo.o000000O()) {
                if (downloadedBytes - rangeStart >= 0 && chunkLength >= 0) {
                    if (chunkLength != downloadedBytes - rangeStart) {
                        throw new yb.com.ss.android.socialbase.downloader.e.a(1051, String.format("handle data length[%d] != content length[%d] downloadChunkContentLen[%d], range[%d, %d) , current offset[%d] , handle start from %d", new Object[]{Long.valueOf(downloadedBytes - rangeStart), Long.valueOf(contentLength), Long.valueOf(chunkLength), chunkDownloadStart, rangeEnd, downloadedBytes, rangeStart}));
                    }
                }
            }
        }
    }

    public final boolean isStopped() {
        return stopped || cancelled;
    }

    public long getLastSavedOffset() {
        return lastSavedOffset;
    }

    /**
     * Releases on the CPU executor so the caller does not wait; with no executor nothing is
     * released here, and download()'s finally still releases the source.
     */
    public final void closeSourceAsync() {
        if (null == responseSource) {
            return;
        }
        final ExecutorService executor = DownloadComponentManager.getCpuExecutor();
        if (null != executor) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        responseSource.release();
                    } catch (Throwable throwable) { }
                }
            });
        }
    }

    /**
     * Progress is published only after the writer syncs; if sync throws, nothing is recorded and
     * lastSavedOffset stays put, so the next byte-based check retries. A multi-chunk task reports
     * chunk state and then hands downloadInfo to the dispatcher or saves the task's total. A
     * single chunk saves downloadedBytes under the chunk's id.
     */
    public final void flushProgress() {
        long t = 0;
        final boolean monitor = monitorRw;
        if (monitor) {
            t = System.nanoTime();
        }
        boolean success = false;
        try {
            chunkWriter.sync();
            success = true;
        } catch (Exception e) {
        }
        if (success) {
            downloadInfo.o000o0Oo(true);
            boolean isMultiChunk = downloadInfo.o000Oo0() > 1;
            boolean inMainProcess = DownloadUtils2.isMainProcess();
            DownloadDispatcher3 dispatcher = HandlerProvider.getHandler(inMainProcess);
            if (isMultiChunk) {
                reportToStore(progressReporter);
                if (null != dispatcher) {
                    dispatcher.hasTask(downloadInfo);
                } else {
                    progressReporter.saveProgress(downloadInfo.o000o0o0(), downloadInfo.o00000O());
                }
            } else {
                if (null != dispatcher) {
                    dispatcher.hasTask(downloadInfo);
                } else {
                    progressReporter.saveProgress(chunkInfo.OooOoo(), downloadedBytes);
                }
            }
            lastSavedOffset = downloadedBytes;
        }
        if (monitor) {
            long spent = System.nanoTime() - t;
            syncTimeNs += spent;
        }
    }

    /**
     * Both limits must be strictly exceeded: more than 65,536 unflushed bytes and more than 500 ms
     * since the last sync, so exactly 65,536 bytes returns false.
     */
    public final boolean shouldSync(long i, long syncTimeStampDelta) {
        if (i > 65536 && syncTimeStampDelta > 500) {
            return true;
        }
        return false;
    }
}
