/*
 * Collects the settings for one download and starts it. Fluent option methods stage values in
 * infoBuilder, which startDownload turns into downloadInfo before handing the whole task to
 * DownloadDispatcher. Handler and policy objects are held in plain fields and read back through
 * getters. Listeners live in three SparseArrays, one per ListenerGroup and keyed by an int id.
 * listenerByGroup keeps the most recently registered listener of each group, and groupById records
 * which group an id was added under. copyFrom and mergeFrom move listeners, and in copyFrom's case
 * handlers too, from another task into this one.
 */
package com.telrirel.safeassistant;

import android.util.SparseArray;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class DownloadTask {
    public RetryPolicy retryPolicy;
    public DownloadListenerHolder listenerHolder;
    public LongIntMapper chunkStrategy;
    public TaskChecker taskChecker;
    public DownloadHandler downloadHandler;
    public ErrorHandler errorHandler;
    public DownloadMonitor downloadMonitor;
    public DownloadCallback downloadCallback;
    public DownloadPolicy downloadPolicy;
    public EventHandler eventHandler;
    public DownloadRecorder downloadRecorder;
    public InfoProvider infoProvider;
    /**
     * Holds one listener per group: the last one given to an add method, or to putListener with
     * its flag set. setListeners and replaceListeners never change it. Being a ConcurrentHashMap,
     * it is read and written without the array locks.
     */
    public final Map<ListenerGroup, TaskListener> listenerByGroup = new ConcurrentHashMap<>();
    /**
     * Maps a listener id to the group it was added under. removeListener reads it when removing by
     * id, so that the group's entry in listenerByGroup can be dropped as well.
     */
    public final SparseArray<ListenerGroup> groupById = new SparseArray<>();
    public boolean paused = false;
    /**
     * Receives every fluent option below. Nothing set here reaches downloadInfo until
     * startDownload calls OooOoO0.
     */
    public yb.com.ss.android.socialbase.downloader.g.c.OooO0O0 infoBuilder = new yb.com.ss.android.socialbase.downloader.g.c.OooO0O0();
    /**
     * Every method in this class that changes one of these three arrays holds that array's own
     * monitor while doing so.
     */
    public final SparseArray<TaskListener> mainListeners = new SparseArray<>();
    public final SparseArray<TaskListener> subListeners = new SparseArray<>();
    public final SparseArray<TaskListener> notificationListeners = new SparseArray<>();
    /**
     * Stays null until a constructor supplies it or startDownload builds it. While it is null,
     * getId returns 0 and isRunning returns false.
     */
    public yb.com.ss.android.socialbase.downloader.g.c downloadInfo;

    public DownloadTask() {}

    public DownloadTask(yb.com.ss.android.socialbase.downloader.g.c downloadInfo) {
        this();
        this.downloadInfo = downloadInfo;
    }

    public DownloadTask extraJson(JSONObject object) {
        // Like every fluent option method in this class, this only records the value in
        // infoBuilder and returns this, so calls can be chained.
        infoBuilder.OooOo0O(object);
        return this;
    }

    /**
     * Returns the live array, not a copy, so callers must lock it themselves. Any group other than
     * these three, null included, yields null.
     */
    public SparseArray<TaskListener> getListeners(ListenerGroup listenerGroup) {
        if (listenerGroup == ListenerGroup.MAIN) {
            return mainListeners;
        }
        if (listenerGroup == ListenerGroup.SUB) {
            return subListeners;
        }
        if (listenerGroup == ListenerGroup.NOTIFICATION) {
            return notificationListeners;
        }
        return null;
    }

    /**
     * Here i is a position from 0 to size - 1, not a listener id; keyAt converts the position to
     * the id. A negative or out-of-range position, or an unknown group, gives null.
     */
    public TaskListener getListenerAt(ListenerGroup listenerGroup, int i) {
        SparseArray<TaskListener> sparseArray = getListeners(listenerGroup);
        if (sparseArray != null && i >= 0) {
            synchronized (sparseArray) {
                // The size is checked only after taking the lock, because the array may have
                // changed since the caller chose i.
                if (i < sparseArray.size()) {
                    return sparseArray.get(sparseArray.keyAt(i));
                }
                return null;
            }
        }
        return null;
    }

    public yb.com.ss.android.socialbase.downloader.g.c getDownloadInfo() {
        return downloadInfo;
    }

    public DownloadTask retryCount(int i) {
        infoBuilder.OooOOo(i);
        return this;
    }

    public DownloadTask expectFileLength(long j) {
        infoBuilder.OooOOoo(j);
        return this;
    }

    /**
     * Stores the listener under id i and also makes it the MAIN group listener, replacing any
     * earlier one in listenerByGroup. A null listener is ignored.
     */
    public DownloadTask addMainListener(int i, TaskListener taskListener) {
        if (taskListener != null) {
            synchronized (mainListeners) {
                mainListeners.put(i, taskListener);
            }
            Map<ListenerGroup, TaskListener> map = listenerByGroup;
            ListenerGroup listenerGroup = ListenerGroup.MAIN;
            map.put(listenerGroup, taskListener);
            synchronized (groupById) {
                groupById.put(i, listenerGroup);
            }
        }
        return this;
    }

    public DownloadTask extra(String str) {
        infoBuilder.OooOo00(str);
        return this;
    }

    public DownloadTask extraHeaders(List<yb.com.ss.android.socialbase.downloader.g.e> headers) {
        infoBuilder.OooOo0(headers);
        return this;
    }

    public DownloadTask enqueueType(EnqueueType enqueueType) {
        infoBuilder.OooOo0o(enqueueType);
        return this;
    }

    public DownloadTask addMainListener(TaskListener taskListener) {
        if (taskListener == null) {
            return this;
        }
        // The listener's hashCode becomes its id. Adding the same listener twice just replaces its
        // entry, and a different listener with an equal hashCode overwrites it.
        addMainListener(taskListener.hashCode(), taskListener);
        return this;
    }

    public DownloadTask setErrorHandler(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
        return this;
    }

    public DownloadTask setEventHandler(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
        return this;
    }

    public DownloadTask setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public DownloadTask setInfoProvider(InfoProvider infoProvider) {
        this.infoProvider = infoProvider;
        return this;
    }

    public DownloadTask setDownloadHandler(DownloadHandler downloadHandler) {
        this.downloadHandler = downloadHandler;
        return this;
    }

    public DownloadTask setDownloadRecorder(DownloadRecorder downloadRecorder) {
        this.downloadRecorder = downloadRecorder;
        return this;
    }

    public DownloadTask setDownloadCallback(DownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
        return this;
    }

    public DownloadTask setDownloadMonitor(DownloadMonitor downloadMonitor) {
        this.downloadMonitor = downloadMonitor;
        return this;
    }

    /**
     * With z set, i is ignored: the listener to remove is taken from listenerByGroup when the
     * group has one there, which overrides the taskListener argument, and it is removed from the
     * array by value. Without z, the entry with id i is removed. For a group with no array, only
     * the listenerByGroup step can happen.
     */
    public void removeListener(int i, TaskListener taskListener, ListenerGroup listenerGroup, boolean z) {
        SparseArray<TaskListener> listeners = getListeners(listenerGroup);
        if (listeners == null) {
            if (z && listenerByGroup.containsKey(listenerGroup)) {
                listenerByGroup.remove(listenerGroup);
            }
            return;
        }
        synchronized (listeners) {
            if (z) {
                // Remove the listener registered for the whole group
                if (listenerByGroup.containsKey(listenerGroup)) {
                    taskListener = listenerByGroup.get(listenerGroup);
                    listenerByGroup.remove(listenerGroup);
                }
                if (taskListener != null) {
                    // indexOfValue compares by reference and returns -1 when the listener is
                    // absent, so nothing is removed in that case.
                    int indexOfValue = listeners.indexOfValue(taskListener);
                    if (indexOfValue >= 0 && indexOfValue < listeners.size()) {
                        listeners.removeAt(indexOfValue);
                    }
                }
            } else {
                listeners.remove(i);
                // groupById's lock is taken here while the array's lock is held. Nowhere in this
                // class is an array lock taken while groupById's lock is held.
                synchronized (groupById) {
                    ListenerGroup listenerGroup2 = groupById.get(i);
                    // The group's listenerByGroup entry is dropped whenever i maps to a group,
                    // even if that entry is a different listener from the one stored under i. When
                    // the group has no entry, the id mapping for i is kept.
                    if (listenerGroup2 != null && listenerByGroup.containsKey(listenerGroup2)) {
                        listenerByGroup.remove(listenerGroup2);
                        groupById.remove(i);
                    }
                }
            }
        }
    }

    public DownloadTask setListenerHolder(DownloadListenerHolder listenerHolder) {
        this.listenerHolder = listenerHolder;
        return this;
    }

    public DownloadTask setTaskChecker(TaskChecker taskChecker) {
        this.taskChecker = taskChecker;
        return this;
    }

    public DownloadTask setChunkStrategy(LongIntMapper chunkStrategy) {
        this.chunkStrategy = chunkStrategy;
        return this;
    }

    public DownloadTask setDownloadPolicy(DownloadPolicy downloadPolicy) {
        this.downloadPolicy = downloadPolicy;
        return this;
    }

    /**
     * Replaces the group's contents with the non-null entries of sparseArray. listenerByGroup and
     * groupById are left as they were. A null array or an unknown group changes nothing, and any
     * Throwable is printed rather than thrown.
     */
    public void setListeners(SparseArray<TaskListener> sparseArray, ListenerGroup listenerGroup) {
        if (sparseArray == null) {
            return;
        }
        try {
            if (listenerGroup == ListenerGroup.MAIN) {
                synchronized (mainListeners) {
                    replaceListeners(mainListeners, sparseArray);
                }
            } else if (listenerGroup == ListenerGroup.SUB) {
                synchronized (subListeners) {
                    replaceListeners(subListeners, sparseArray);
                }
            } else if (listenerGroup == ListenerGroup.NOTIFICATION) {
                synchronized (notificationListeners) {
                    replaceListeners(notificationListeners, sparseArray);
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * The target is cleared before copying, so keys missing from the source disappear, and null
     * values from the source are skipped. For example, target {1:A} with source {2:B, 3:null}
     * becomes {2:B}. The caller must hold the target's lock.
     */
    public final void replaceListeners(SparseArray<TaskListener> sparseArray, SparseArray<TaskListener> sparseArray2) {
        sparseArray.clear();
        for (int i = 0; i < sparseArray2.size(); i++) {
            int keyAt = sparseArray2.keyAt(i);
            TaskListener taskListener = sparseArray2.get(keyAt);
            if (taskListener != null) {
                sparseArray.put(keyAt, taskListener);
            }
        }
    }

    /**
     * This task ends up with the other task's handlers and listeners. Each listener array is
     * cleared and refilled, listenerByGroup is replaced, and every handler field is overwritten,
     * null ones included. groupById, paused, infoBuilder and downloadInfo keep this task's own
     * values.
     */
    public void copyFrom(DownloadTask downloadTask) {
        this.listenerHolder = downloadTask.listenerHolder;
        this.chunkStrategy = downloadTask.chunkStrategy;
        this.listenerByGroup.clear();
        this.listenerByGroup.putAll(downloadTask.listenerByGroup);
        synchronized (this.mainListeners) {
            this.mainListeners.clear();
            copyListeners(downloadTask.mainListeners, this.mainListeners);
        }
        synchronized (this.subListeners) {
            this.subListeners.clear();
            copyListeners(downloadTask.subListeners, this.subListeners);
        }
        synchronized (this.notificationListeners) {
            this.notificationListeners.clear();
            copyListeners(downloadTask.notificationListeners, this.notificationListeners);
        }
        this.retryPolicy = downloadTask.retryPolicy;
        this.taskChecker = downloadTask.taskChecker;
        this.downloadHandler = downloadTask.downloadHandler;
        this.errorHandler = downloadTask.errorHandler;
        this.downloadMonitor = downloadTask.downloadMonitor;
        this.downloadCallback = downloadTask.downloadCallback;
        this.downloadPolicy = downloadTask.downloadPolicy;
        this.eventHandler = downloadTask.eventHandler;
        this.downloadRecorder = downloadTask.downloadRecorder;
        this.infoProvider = downloadTask.infoProvider;
    }

    /**
     * Returns 0 for an unknown group as well as for an empty one.
     */
    public int getListenerCount(ListenerGroup listenerGroup) {
        SparseArray<TaskListener> sparseArray = getListeners(listenerGroup);
        if (sparseArray == null) {
            return 0;
        }
        synchronized (sparseArray) {
            return sparseArray.size();
        }
    }

    public void setPaused(boolean z) {
        this.paused = z;
    }

    public DownloadTask maxChunkCount(int i) {
        infoBuilder.OooOoOO(i);
        return this;
    }

    public DownloadTask addSubListener(int i, TaskListener taskListener) {
        if (taskListener != null) {
            synchronized (this.subListeners) {
                this.subListeners.put(i, taskListener);
            }
            Map<ListenerGroup, TaskListener> map = this.listenerByGroup;
            ListenerGroup listenerGroup = ListenerGroup.SUB;
            map.put(listenerGroup, taskListener);
            synchronized (this.groupById) {
                this.groupById.put(i, listenerGroup);
            }
        }
        return this;
    }

    public TaskListener getListenerByGroup(ListenerGroup listenerGroup) {
        return this.listenerByGroup.get(listenerGroup);
    }

    public DownloadTask addNotificationListener(TaskListener taskListener) {
        if (taskListener == null) {
            return this;
        }
        addNotificationListener(taskListener.hashCode(), taskListener);
        return this;
    }

    public DownloadTask speedLimit(long j) {
        infoBuilder.OooOoo0(j);
        return this;
    }

    public DownloadTask mimeType(String str) {
        infoBuilder.OooOoo(str);
        return this;
    }

    public DownloadTask backUpUrls(List<String> urls) {
        infoBuilder.OooOooO(urls);
        return this;
    }

    public DownloadTask onlyWifi(boolean z) {
        infoBuilder.OooOo(z);
        return this;
    }

    /**
     * When the group is known, the listener is always stored in that group's array under id i.
     * With z set, it also becomes the group listener and i is mapped to the group. That
     * listenerByGroup update happens even for a group that has no array.
     */
    public void putListener(int i, TaskListener taskListener, ListenerGroup listenerGroup, boolean z) {
        if (taskListener == null) {
            return;
        }
        if (z) {
            Map<ListenerGroup, TaskListener> map = this.listenerByGroup;
            if (map != null) {
                map.put(listenerGroup, taskListener);
                synchronized (this.groupById) {
                    this.groupById.put(i, listenerGroup);
                }
            }
        }
        SparseArray<TaskListener> listeners = getListeners(listenerGroup);
        if (listeners == null) {
            return;
        }
        synchronized (listeners) {
            listeners.put(i, taskListener);
        }
    }

    /**
     * Does the same as setRetryPolicy but returns nothing, so it cannot be chained.
     */
    public void assignRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    /**
     * Copies every entry, null values included, without clearing the target. Matching keys are
     * overwritten and the target's other keys survive. If either array is null, nothing happens.
     */
    public final void copyListeners(SparseArray sparseArray, SparseArray sparseArray2) {
        if (sparseArray != null && sparseArray2 != null) {
            int size = sparseArray.size();
            for (int i = 0; i < size; i++) {
                int keyAt = sparseArray.keyAt(i);
                sparseArray2.put(keyAt, sparseArray.get(keyAt));
            }
        }
    }

    /**
     * Unlike copyFrom, this leaves every handler field alone and only merges listeners.
     */
    public void mergeFrom(DownloadTask downloadTask) {
        // Group listeners already present here are kept
        for (Map.Entry entry : downloadTask.listenerByGroup.entrySet()) {
            if (entry == null || this.listenerByGroup.containsKey(entry.getKey())) {
                continue;
            }
            ((Map) this.listenerByGroup).put(entry.getKey(), entry.getValue());
        }
        try {
            // For each group in which the source has entries, the source's keys are first removed
            // here and then copied in, so the source wins on shared ids. For example, this {1:A,
            // 2:B} merged with {2:C, 3:D} becomes {1:A, 2:C, 3:D}. A group that is empty in the
            // source leaves this one untouched.
            if (downloadTask.mainListeners.size() != 0) {
                synchronized (this.mainListeners) {
                    removeKeys(this.mainListeners, downloadTask.mainListeners);
                    copyListeners(downloadTask.mainListeners, this.mainListeners);
                }
            }
            if (downloadTask.subListeners.size() != 0) {
                synchronized (this.subListeners) {
                    removeKeys(this.subListeners, downloadTask.subListeners);
                    copyListeners(downloadTask.subListeners, this.subListeners);
                }
            }
            if (downloadTask.notificationListeners.size() != 0) {
                synchronized (this.notificationListeners) {
                    removeKeys(this.notificationListeners, downloadTask.notificationListeners);
                    copyListeners(downloadTask.notificationListeners, this.notificationListeners);
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public boolean isPaused() {
        return this.paused;
    }

    public DownloadTask name(String str) {
        infoBuilder.Oooo00o(str);
        return this;
    }

    public DownloadTask backupRetryCount(int i) {
        infoBuilder.Oooo00O(i);
        return this;
    }

    public TaskChecker getTaskChecker() {
        return this.taskChecker;
    }

    public DownloadTask addNotificationListener(int i, TaskListener taskListener) {
        if (taskListener != null) {
            synchronized (this.notificationListeners) {
                this.notificationListeners.put(i, taskListener);
            }
            Map<ListenerGroup, TaskListener> map = this.listenerByGroup;
            ListenerGroup listenerGroup = ListenerGroup.NOTIFICATION;
            map.put(listenerGroup, taskListener);
            synchronized (this.groupById) {
                this.groupById.put(i, listenerGroup);
            }
        }
        return this;
    }

    public DownloadTask forceDownload(boolean z) {
        infoBuilder.OooOooo(z);
        return this;
    }

    public DownloadHandler getDownloadHandler() {
        return this.downloadHandler;
    }

    public DownloadTask executorGroup(int i) {
        infoBuilder.Oooo0OO(i);
        return this;
    }

    public DownloadTask packageName(String str) {
        infoBuilder.Oooo0o0(str);
        return this;
    }

    public DownloadTask autoResume(boolean z) {
        infoBuilder.Oooo0o(z);
        return this;
    }

    /**
     * Registers each non-null listener of the group with DownloadDispatcher under this task's id,
     * passing false as the last flag. The group must be one of the three, because the returned
     * array is locked without a null check.
     */
    public final void addListenersToDispatcher(ListenerGroup listenerGroup) {
        SparseArray<TaskListener> listeners = getListeners(listenerGroup);
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                TaskListener listener = listeners.get(listeners.keyAt(i));
                if (listener != null) {
                    DownloadDispatcher.getInstance().addListener(getId(), listener, listenerGroup, false);
                }
            }
        }
    }

    public ErrorHandler getErrorHandler() {
        return this.errorHandler;
    }

    public DownloadTask priorityLevel(int i) {
        infoBuilder.Oooo0oo(i);
        return this;
    }

    public DownloadTask savePath(String str) {
        infoBuilder.Oooo(str);
        return this;
    }

    public DownloadTask notificationEnabled(boolean z) {
        infoBuilder.Oooo0(z);
        return this;
    }

    public LongIntMapper getChunkStrategy() {
        return this.chunkStrategy;
    }

    public DownloadTask batchDownload(boolean z) {
        infoBuilder.OoooO00(z);
        return this;
    }

    public DownloadTask title(String str) {
        infoBuilder.OoooO0O(str);
        return this;
    }

    public DownloadPolicy getDownloadPolicy() {
        return this.downloadPolicy;
    }

    public DownloadTask url(String str) {
        infoBuilder.OoooOO0(str);
        return this;
    }

    /**
     * Replaces any strategy set through setChunkStrategy. downloadInfo is read without a null
     * check, so it must be set before this runs. When o000OO0o() is 0 or less, the existing
     * chunkStrategy is kept.
     */
    public final void applyChunkStrategy() {
        // A positive value restricts the download to a single chunk
        if (downloadInfo.o000OO0o() > 0L) {
            setChunkStrategy(new LongIntMapper() {
                @Override
                public int apply(long j) {
                    // Every length maps to 1, whatever its value.
                    return 1;
                }
            });
        }
    }

    /**
     * Attaches this task's MAIN and SUB listeners, but not its NOTIFICATION listeners, to the
     * dispatcher under this task's id. It then reports code 1003 through ErrorReporter, using this
     * task's errorHandler and downloadInfo.
     */
    public void addListenerToSameTask() {
        DownloadLog.log("DownloadTask",
                "same task just tryDownloading, so add listener in last task instead of tryDownload");
        addListenersToDispatcher(ListenerGroup.MAIN);
        addListenersToDispatcher(ListenerGroup.SUB);
        ErrorReporter.report(errorHandler, downloadInfo,
                new yb.com.ss.android.socialbase.downloader.e.a(1003, "has another same task, add Listener to old task"),
                0);
    }

    public DownloadListenerHolder getListenerHolder() {
        return this.listenerHolder;
    }

    public InfoProvider getInfoProvider() {
        return this.infoProvider;
    }

    /**
     * On a task made with the no-argument constructor, this returns 0 until startDownload has
     * built downloadInfo.
     */
    public int getId() {
        yb.com.ss.android.socialbase.downloader.g.c info = this.downloadInfo;
        if (info == null) {
            return 0;
        }
        return info.o000o0o0();
    }

    /**
     * Removes from the first array every key that appears in the second, whatever the values are.
     * If either array is null, nothing happens.
     */
    public final void removeKeys(SparseArray sparseArray, SparseArray sparseArray2) {
        if (sparseArray != null && sparseArray2 != null) {
            int size = sparseArray2.size();
            for (int i = 0; i < size; i++) {
                sparseArray.remove(sparseArray2.keyAt(i));
            }
        }
    }

    public DownloadTask md5(String str) {
        infoBuilder.OoooOo0(str);
        return this;
    }

    public DownloadTask useDefaultHttpService(boolean z) {
        infoBuilder.Ooooo0o(z);
        return this;
    }

    public DownloadCallback getDownloadCallback() {
        return this.downloadCallback;
    }

    public DownloadTask iconUrl(String str) {
        infoBuilder.Ooooo00(str);
        return this;
    }

    public DownloadTask independentProcess(boolean z) {
        infoBuilder.OooooOo(z);
        return this;
    }

    public DownloadTask userAgent(String str) {
        infoBuilder.OooooOO(str);
        return this;
    }

    public DownloadTask chunkDowngradeRetry(boolean z) {
        infoBuilder.o000oOoO(z);
        return this;
    }

    public DownloadTask chunkRunnableReuse(boolean z) {
        infoBuilder.OoooooO(z);
        return this;
    }

    public boolean isRunning() {
        yb.com.ss.android.socialbase.downloader.g.c info = this.downloadInfo;
        if (info != null) {
            return info.o0000();
        }
        return false;
    }

    public DownloadTask needHttpsToHttpRetry(boolean z) {
        infoBuilder.OoooOoO(z);
        return this;
    }

    public DownloadTask backgroundDownload(boolean z) {
        infoBuilder.Oooooo(z);
        return this;
    }

    public DownloadTask headConnectionAvailable(boolean z) {
        infoBuilder.OoooO(z);
        return this;
    }

    public EventHandler getEventHandler() {
        return this.eventHandler;
    }

    public DownloadTask reuseFirstConnection(boolean z) {
        infoBuilder.o0OoOo0(z);
        return this;
    }

    public DownloadRecorder getDownloadRecorder() {
        return this.downloadRecorder;
    }

    public RetryPolicy getRetryPolicy() {
        return this.retryPolicy;
    }

    /**
     * Order matters here. downloadInfo is rebuilt from infoBuilder first, which discards any info
     * passed to the constructor. applyChunkStrategy then reads the new info, and only after that
     * is the task handed to DownloadDispatcher.
     */
    public int startDownload() {
        this.downloadInfo = infoBuilder.OooOoO0();
        applyChunkStrategy();
        DownloadDispatcher.getInstance().startDownload(this);
        yb.com.ss.android.socialbase.downloader.g.c info = this.downloadInfo;
        // The id is read after the dispatcher call. It is the same value getId gives, or 0 when
        // downloadInfo is null.
        if (info == null) {
            return 0;
        }
        return info.o000o0o0();
    }

    public DownloadMonitor getDownloadMonitor() {
        return this.downloadMonitor;
    }
}
