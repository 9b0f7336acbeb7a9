/*
 * Download-record store that pairs an in-memory cache with a persistent cache chosen in the
 * constructor from settings. Queries are answered from memory. Writes update memory where the
 * method does so, then go to the dispatcher from HandlerProvider when dispatching is on and one
 * exists, and otherwise to the persistent cache. Construction starts a sync at once, and its
 * recover callback marks the sync finished, which wakes threads blocked in isReady. It also posts
 * a delayed main-looper message whose callback runs resumeUnCompleteTask on the CPU executor.
 */
package com.telrirel.safeassistant;

import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import com.ss.android.socialbase.downloader.info.b;
import com.ss.android.socialbase.downloader.info.c;

public class DefaultDownloadCache implements DownloadInfoStore {

    /**
     * Every query method in this class reads from this in-memory cache.
     */
    public final DownloadProgressListener memoryCache = new DownloadProgressListener();
    /**
     * Set only through setSyncFinished. It is volatile so the fast path in isReady can read it
     * without the lock, while waiting uses this object's monitor.
     */
    public volatile boolean syncFinished;
    /**
     * Persistent cache; replaceDownloadCache can swap it after construction when the AIDL
     * wrapper's onComplete callback fires.
     */
    public DownloadDetailListener downloadCache;
    /**
     * Set by the first resumeUnCompleteTask call that finds the sync finished, so later calls
     * return early.
     */
    public volatile boolean resumed;
    public MessageHandler handler = null;
    /**
     * This field holds the callback strongly, because MessageHandler keeps it only through a weak
     * reference. Message 1, posted by scheduleResume, moves the resume work off the main looper
     * onto the CPU executor and prints any exception.
     */
    public MessageHandler.MessageCallback handlerCallback = new MessageHandler.MessageCallback() {
        @Override
        public void onMessage(Message message) {
            if(message.what == 1) {
                //start exist task to download
                DownloadComponentManager.getCpuExecutor().execute(new Runnable() {
                    public void run() {
                        try {
                            resumeUnCompleteTask();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        }
    };

    /**
     * With fix_sigbus_downloader_db on and direct DB off, an AIDL wrapper is used, and its
     * onComplete swaps in a local DownloadDatabase. In every other case a DownloadDatabase is used
     * directly. The handler is created before startSync, so it already exists if the recover
     * callback schedules a resume.
     */
    public DefaultDownloadCache() {
        if (SettingsStore.getInstance().isEnabled("fix_sigbus_downloader_db")) {
            if (DownloadUtils2.isDirectDbEnabled()) {
                downloadCache = new DownloadDatabase();
            } else {
                SqlDownloadCacheAidlWrapper wrapper = new SqlDownloadCacheAidlWrapper();
                wrapper.setCallback(new SqlDownloadCacheAidlWrapper.Callback2() {
                    public void onComplete() {
                        replaceDownloadCache(DefaultDownloadCache.this, new DownloadDatabase());
                        Log.e("DefaultDownloadCache", "rebind error,use backup sqlDownloadCache");
                    }
                });
                downloadCache = wrapper;
            }
        } else {
            downloadCache = new DownloadDatabase();
        }

        syncFinished = false;
        handler = new MessageHandler(Looper.getMainLooper(), this.handlerCallback);
        startSync();
    }

    /**
     * Sends SYNC_START, then gives the persistent cache the memory cache's info and chunk
     * collections. Only when recover() is called does the store mark itself finished, schedule the
     * resume and send SYNC_SUCCESS.
     */
    public void startSync() {
        DownloadComponentManager.notifyDownloadEvent(SyncState.SYNC_START);
        downloadCache.onDownloadDetails(
                memoryCache.getInfos(),
                memoryCache.getChunks(),
                new RecoveryHandler() {
                    public void recover() {
                        markSyncFinished(DefaultDownloadCache.this);
                        scheduleResume();
                        DownloadComponentManager.notifyDownloadEvent(SyncState.SYNC_SUCCESS);
                    }
                }
        );
    }

    @Override
    public void saveInfo(c info) {
        if (info != null) {
            memoryCache.removeInfo(info);
        }
    }

    /**
     * Writes to memory first, then forwards to the dispatcher if one is returned, and falls back
     * to the persistent cache when dispatching is off or no dispatcher exists. Most write methods
     * below use this same three-way routing.
     */
    @Override
    public void saveChunk(b chunk) {
        memoryCache.saveChunk(chunk);
        if (DownloadUtils2.useDispatcher()) {
            DownloadDispatcher3 dispatcher = HandlerProvider.getHandler(true);
            if (dispatcher != null) {
                dispatcher.updateTaskInfo(chunk);
            } else {
                downloadCache.saveChunk(chunk);
            }
        } else {
            downloadCache.saveChunk(chunk);
        }
    }

    public DownloadProgressListener getMemoryCache() {
        return memoryCache;
    }

    /**
     * Writes the info to the persistent cache; with the dispatcher enabled this only
     * happens when {@code notifyDispatcher} is set.
     */
    public final void persistTaskOptional(c info, boolean notifyDispatcher) {
        if (info != null) {
            if (DownloadUtils2.useDispatcher()) {
                if (notifyDispatcher) {
                    DownloadDispatcher3 handler = HandlerProvider.getHandler(true);
                    if (handler != null) {
                        handler.hasTask(info);
                    } else {
                        this.downloadCache.removeInfo(info);
                    }
                }
            } else {
                this.downloadCache.removeInfo(info);
            }
        }
    }

    /**
     * The single-record queries pass the record they just read from memory through here; a null
     * record is ignored.
     */
    public final void persistTask(c info) {
        this.persistTaskOptional(info, true);
    }

    public DownloadDetailListener getDownloadCache() {
        return downloadCache;
    }

    /**
     * The delay is 4000 ms when task_resume_delay is enabled, otherwise 1000 ms on API 23 and
     * above and 5000 ms below that.
     */
    public void scheduleResume() {
        long delay;
        if (SettingsStore.getInstance().isEnabled("task_resume_delay")) {
            delay = 4000L;
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                delay = 1000L;
            } else {
                delay = 5000L;
            }
        }
        Message message = this.handler.obtainMessage(1);
        this.handler.sendMessageDelayed(message, delay);
    }

    /**
     * Does nothing before the sync finishes. The first call after that sets resumed before any
     * other check, so it runs once even if it submits nothing. It needs direct DB mode and a queue
     * with a non-empty URL list. Under the info map's lock it collects each record with a non-zero
     * key whose o0000oo() is in that list and whose o00O0OoO() is not -2 or whose OooOoO() is
     * true. It calls o000OooO(false) on each and submits them in one batch with argument 1.
     */
    public void resumeUnCompleteTask() {
        if (!syncFinished) {
            return;
        }
        if (resumed) {
            DownloadLogger.debug("DefaultDownloadCache", "resumeUnCompleteTask: has resumed, return!!!");
            return;
        }
        resumed = true;
        if (DownloadUtils2.isDirectDbEnabled()) {
            DownloadQueue queue = DownloadComponentManager.getDownloadListener();
            if (queue == null) {
                return;
            }
            List<String> urls = queue.getUrls();
            if (urls != null) {
                if (urls.isEmpty()) {
                    return;
                }
                SparseArray<c> infoMap = memoryCache.getInfos();
                if (infoMap == null) {
                    return;
                }
                List<c> infos = new ArrayList();
                synchronized (infoMap) {
                    int size = infoMap.size();
                    for (int i = 0; i < size; ++i) {
                        int key = infoMap.keyAt(i);
                        if (key != 0) {
                            c item = infoMap.get(key);
                            if (item != null && item.o0000oo() != null) {
                                if (urls.contains(item.o0000oo())) {
                                    if (item.o00O0OoO() != -2
                                            || item.OooOoO()) {
                                        item.o000OooO(false);
                                        infos.add(item);
                                    }
                                }
                            }
                        }
                    }
                }
                if (!infos.isEmpty()) {
                    queue.submitBatch(infos, 1);
                }
            }
        }
    }

    /**
     * notifyAll wakes any thread waiting in isReady on this same monitor.
     */
    public final void setSyncFinished() {
        synchronized (this) {
            syncFinished = true;
            notifyAll();
        }
    }

    @Override
    public void updateChunk(b chunk) {
        if (DownloadUtils2.useDispatcher()) {
            DownloadDispatcher3 dispatcher = HandlerProvider.getHandler(true);
            if (dispatcher != null) {
                dispatcher.updateTaskInfo(chunk);
            } else {
                downloadCache.saveChunk(chunk);
            }
        } else {
            downloadCache.saveChunk(chunk);
        }
    }

    @Override
    public List<c> queryInfosByName(String name) {
        return this.memoryCache.queryInfosByName(name);
    }

    @Override
    public c queryInfoById(int id) {
        return this.memoryCache.queryInfoById(id);
    }

    @Override
    public boolean isEmpty() {
        return this.syncFinished;
    }

    /**
     * Returns at once if the sync has finished. Otherwise it re-checks under the lock, so a finish
     * between the two checks is not missed, and waits up to 5 seconds. It then reports the current
     * state, so false means the sync still had not finished when the wait ended or was
     * interrupted.
     */
    @Override
    public boolean isReady() {
        if (this.syncFinished) {
            return true;
        } else {
            synchronized (this) {
                if (!this.syncFinished) {
                    DownloadLogger.warn("DefaultDownloadCache", "ensureDownloadCacheSyncSuccess: waiting start!!!!");
                    try {
                        this.wait(5000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    DownloadLogger.warn("DefaultDownloadCache", "ensureDownloadCacheSyncSuccess: waiting end!!!!");
                }
            }

            return this.syncFinished;
        }
    }

    /**
     * The returned answer comes from memory. The dispatcher or persistent lookup is still made
     * first, and an SQLiteException from it is printed rather than thrown.
     */
    @Override
    public boolean hasInfo(int id) {
        try {
            if (DownloadUtils2.useDispatcher()) {
                DownloadDispatcher3 handler = HandlerProvider.getHandler(true);
                if (handler != null) {
                    handler.isTaskPending(id);
                } else {
                    downloadCache.hasInfo(id);
                }
            } else {
                downloadCache.hasInfo(id);
            }
        } catch (SQLiteException error) {
            error.printStackTrace();
        }

        return this.memoryCache.hasInfo(id);
    }

    /**
     * As in hasInfo, the answer comes from memory, but here an exception from the forwarded lookup
     * is not caught.
     */
    @Override
    public boolean isCompleted(int id) {
        if (DownloadUtils2.useDispatcher()) {
            DownloadDispatcher3 handler = HandlerProvider.getHandler(true);
            if (handler != null) {
                handler.isSegmentsValid(id);
            } else {
                downloadCache.isCompleted(id);
            }
        } else {
            downloadCache.isCompleted(id);
        }

        return this.memoryCache.isCompleted(id);
    }

    @Override
    public c queryInfoByIndex(int id) {
        c info = this.memoryCache.queryInfoByIndex(id);
        this.persistTask(info);
        return info;
    }

    @Override
    public c queryInfoByCode(int id) {
        c info = this.memoryCache.queryInfoByCode(id);
        this.persistTask(info);
        return info;
    }

    @Override
    public c queryInfoByFlag(int id) {
        c info = this.memoryCache.queryInfoByFlag(id);
        this.persistTask(info);
        return info;
    }

    @Override
    public c queryInfoByPriority(int id) {
        c info = this.memoryCache.queryInfoByPriority(id);
        this.persistTask(info);
        return info;
    }

    @Override
    public void updateChunkBytes(int id, int index, long value) {
        this.memoryCache.updateChunkBytes(id, index, value);
        if (DownloadUtils2.useDispatcher()) {
            DownloadDispatcher3 dispatcher = HandlerProvider.getHandler(true);
            if (dispatcher != null) {
                dispatcher.updateSegmentSize(id, index, value);
            } else {
                this.downloadCache.updateChunkBytes(id, index, value);
            }
        } else {
            this.downloadCache.updateChunkBytes(id, index, value);
        }
    }

    @Override
    public List<c> queryInfosByGroup(String group) {
        return this.memoryCache.queryInfosByGroup(group);
    }

    @Override
    public List<c> queryInfosByUrl(String url) {
        return memoryCache.queryInfosByUrl(url);
    }

    /**
     * Memory is cleared first, and an SQLiteException from that is printed and skipped. With a
     * dispatcher, pauseAll is called instead of clearing the persistent cache.
     */
    @Override
    public void clear() {
        try {
            this.memoryCache.clear();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        if (DownloadUtils2.useDispatcher()) {
            DownloadDispatcher3 dispatcher = HandlerProvider.getHandler(true);
            if (dispatcher != null) {
                dispatcher.pauseAll();
            } else {
                this.downloadCache.clear();
            }
        } else {
            this.downloadCache.clear();
        }
    }

    @Override
    public List<b> queryChunks(int id) {
        return this.memoryCache.queryChunks(id);
    }

    /**
     * Instead of persistTask, this query is followed by replaceChunks(id, null), which forwards
     * the chunk list that memory holds for id.
     */
    @Override
    public c queryInfoByIdAndSize(int id, long value) {
        c info = this.memoryCache.queryInfoByIdAndSize(id, value);
        this.replaceChunks(id, (List) null);
        return info;
    }

    @Override
    public void updateChunkProgress(int id, int index, int subIndex, long value) {
        if (DownloadUtils2.useDispatcher()) {
            DownloadDispatcher3 dispatcher = HandlerProvider.getHandler(true);
            if (dispatcher != null) {
                dispatcher.updateChunk(id, index, subIndex, value);
            } else {
                this.downloadCache.updateChunkProgress(id, index, subIndex, value);
            }
        } else {
            this.downloadCache.updateChunkProgress(id, index, subIndex, value);
        }
    }

    @Override
    public c queryInfoByIdAndOffset(int id, long value) {
        c info = this.memoryCache.queryInfoByIdAndOffset(id, value);
        this.replaceChunks(id, (List) null);
        return info;
    }

    @Override
    public List<c> queryInfosByTag(String tag) {
        return this.memoryCache.queryInfosByTag(tag);
    }

    /**
     * Takes the record for id from memory and passes it to removeInfo, which returns false and
     * does nothing if it is null. A null chunks argument is replaced by memory's current chunks
     * for id before forwarding. Any exception is printed and swallowed.
     */
    @Override
    public void replaceChunks(int id, List<b> chunks) {
        try {
            c info = this.memoryCache.queryInfoById(id);
            this.removeInfo(info);
            if (chunks == null) {
                chunks = this.memoryCache.queryChunks(id);
            }

            if (DownloadUtils2.useDispatcher()) {
                DownloadDispatcher3 dispatcher = HandlerProvider.getHandler(true);
                if (dispatcher != null) {
                    dispatcher.updateSegments(id, chunks);
                } else {
                    this.downloadCache.replaceChunks(id, chunks);
                }
            } else {
                this.downloadCache.replaceChunks(id, chunks);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void removeInfoById(int id) {
        this.memoryCache.removeInfoById(id);
        if (DownloadUtils2.useDispatcher()) {
            DownloadDispatcher3 dispatcher = HandlerProvider.getHandler(true);
            if (dispatcher != null) {
                dispatcher.removeTaskRecord(id);
            } else {
                this.downloadCache.removeInfoById(id);
            }
        } else {
            this.downloadCache.removeInfoById(id);
        }
    }

    @Override
    public void updateChunkState(int id, int idx, int status, int total) {
        if (DownloadUtils2.useDispatcher()) {
            DownloadDispatcher3 handler = HandlerProvider.getHandler(true);
            if (handler != null) {
                handler.updateProgress(id, idx, status, total);
            } else {
                downloadCache.updateChunkState(id, idx, status, total);
            }
        } else {
            downloadCache.updateChunkState(id, idx, status, total);
        }
    }

    @Override
    public c queryInfoByIdAndStatus(int id, int phase) {
        c info = memoryCache.queryInfoByIdAndStatus(id, phase);
        persistTask(info);
        return info;
    }

    @Override
    public c queryInfoByIdAndLength(int id, long value) {
        c info = this.memoryCache.queryInfoByIdAndLength(id, value);
        this.replaceChunks(id, (List) null);
        return info;
    }

    /**
     * A null record returns false and touches nothing. Otherwise the result reflects only the
     * memory removal, and the record then goes through persistTask.
     */
    @Override
    public boolean removeInfo(c info) {
        if (info == null) {
            return false;
        } else {
            boolean result = this.memoryCache.removeInfo(info);
            this.persistTask(info);
            return result;
        }
    }

    @Override
    public c queryInfoByFields(int id, long value, String first, String second) {
        c info = this.memoryCache.queryInfoByFields(id, value, first, second);
        this.persistTask(info);
        return info;
    }

    /**
     * Passes false, so when dispatching is on this record is not forwarded at all.
     */
    @Override
    public c queryInfoByIdAndTime(int id, long value) {
        c info = this.memoryCache.queryInfoByIdAndTime(id, value);
        this.persistTaskOptional(info, false);
        return info;
    }

    /**
     * Null or empty lists are ignored. Chunks go to memory and, only when isDownloadDbSyncEnabled,
     * straight to the persistent cache; the dispatcher is not used here.
     */
    @Override
    public void saveChunks(int id, List<b> chunks) {
        if (chunks != null && chunks.size() != 0) {
            this.memoryCache.saveChunks(id, chunks);
            if (DownloadUtils2.isDownloadDbSyncEnabled()) {
                this.downloadCache.replaceChunks(id, chunks);
            }

        }
    }

    /**
     * Called from the wrapper's onComplete callback to swap the persistent cache; it returns the
     * new cache.
     */
    public static DownloadDetailListener replaceDownloadCache(DefaultDownloadCache cache, DownloadDetailListener newCache) {
        cache.downloadCache = newCache;
        return newCache;
    }

    /**
     * Goes through setSyncFinished so that threads waiting in isReady are notified.
     */
    public static void markSyncFinished(DefaultDownloadCache cache) {
        cache.setSyncFinished();
    }
}
