/*
 * Declares what a download dispatcher offers: starting, pausing, resuming, stopping and cancelling
 * tasks keyed by an int id, saving and querying task records and their segment lists, updating
 * per-chunk offsets and byte counts, and controlling notifications and foreground state. Lookups
 * by name, URL, package, MIME type, category and path return lists or single records.
 */
package com.telrirel.safeassistant;

import android.app.Notification;

import java.util.List;

public interface DownloadDispatcher3
{
    boolean isRunning();

    void setCompletedCleared(int downId, boolean cleared);

    /**
     * Differs from enqueueTasksSilently only by the trailing statusCheck flag; both take a task
     * id, an int named packageMd5, a TaskListener, a ListenerGroup and a downloadChunk flag.
     */
    void enqueueTasks(int taskId, int packageMd5, TaskListener ss, ListenerGroup chunkCount, boolean downloadChunk, boolean statusCheck);

    void addTask(yb.com.ss.android.socialbase.downloader.g.c item);

    boolean hasTask(yb.com.ss.android.socialbase.downloader.g.c downloadTask);

    void updateTaskInfo(yb.com.ss.android.socialbase.downloader.g.b item);

    void registerListener(DownloadTask groups);

    void enqueueTasksSilently(int taskId, int packageMd5, TaskListener ss, ListenerGroup chunkCount, boolean downloadChunk);

    void unregisterListener(DownloadTask tag);

    void saveSegments(int type, ChunkListener chunkList);

    /**
     * Takes the same five arguments as enqueueTasksSilently.
     */
    void restartTasks(final int taskId, int packageMd5, TaskListener ss, ListenerGroup chunkCount, boolean downloadChunk);

    void setNotificationListener(NotificationListener notificationHandler);

    /**
     * Counts task records whose given column equals the given value.
     */
    int countTasks(String columnName, String selectValue);

    List<yb.com.ss.android.socialbase.downloader.g.c> getTasksByName(String name);

    void clearTasks();

    void clearTask(int id);

    void updateTaskStatus(int id, int status);

    /**
     * Sub-chunks are addressed by task id, chunk index and sub-index.
     */
    void updateSubChunk(int id, int index, int subIndex, int value);

    /**
     * Offsets and byte counts are long, so they can hold values above Integer.MAX_VALUE, while
     * ids, indexes and status are int.
     */
    void updateSubChunkOffset(int id, int index, int subIndex, long offset);

    void updateChunkOffset(int id, int index, long offset);

    void updateDownloadedBytes(int id, long bytes);

    /**
     * Takes an android.app.Notification, the type that Service.startForeground expects.
     */
    void startForeground(int id, Notification notification);

    void addSegments(int id, List<yb.com.ss.android.socialbase.downloader.g.b> chunks);

    void deleteTasksByName(List<String> value);

    void setNotificationEnabled(boolean isApkFileLocked, boolean isCompleted);

    /**
     * The only write operation here that returns a boolean.
     */
    boolean saveTask(yb.com.ss.android.socialbase.downloader.g.c downloadInfo);

    List<yb.com.ss.android.socialbase.downloader.g.c> getTasksByUrl(String mBaseUrl);

    yb.com.ss.android.socialbase.downloader.g.c getTaskByPath(String downloadDir, String value);

    void updateSegments(int id, List<yb.com.ss.android.socialbase.downloader.g.b> path);

    /**
     * One flag per download id; isTaskPaused reads the same kind of state.
     */
    void setPaused(int downloadId, boolean isPaused);

    void cancelTasksByName(List<String> names);

    boolean isServiceRunning();

    boolean isTaskRunning(int id);

    List<yb.com.ss.android.socialbase.downloader.g.c> getTasksByPackage(String type);

    void cancelTask(int taskId);

    void setTaskFlag(int id, boolean flag);

    void resumeAll();

    List<yb.com.ss.android.socialbase.downloader.g.c> getTasksByMimeType(String nameList);

    void resumeTask(int paramInt1);

    boolean isNotificationEnabled();

    List<yb.com.ss.android.socialbase.downloader.g.c> getTasksByCategory(String backupUrl);

    long getDownloadedBytes(int downId);

    void pauseAll();

    int getTaskStatus(int taskId);

    boolean isInitialized();

    boolean isTaskPaused(int downId);

    yb.com.ss.android.socialbase.downloader.g.c getTask(int downId);

    List<yb.com.ss.android.socialbase.downloader.g.b> getSegments(int downId);

    void pauseTask(int downId);

    void stopTask(int downloadId);

    boolean hasFailed(int taskId);

    /**
     * Reports a retry count for a task, keyed by the same int id as the other calls.
     */
    int getRetryCount(int downloadTaskId);

    void removeTaskRecord(int rowId);

    boolean isTaskPending(int downId);

    boolean isSegmentsValid(int downloadId);

    /**
     * The three lookups below are per task and keyed by the download id.
     */
    ChunkListener getTaskSettings(int downId);

    TaskStats getTaskExtra(int downId);

    TaskMonitor getTaskMonitor(int downId);

}
