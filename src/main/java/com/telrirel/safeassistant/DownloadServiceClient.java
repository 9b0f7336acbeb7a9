/*
 * Implements DownloadDispatcher3 by forwarding each call to collaborators fetched once from
 * DownloadComponentManager in the constructor. A DownloadEngine handles task control and live task
 * info, a DownloadInfoStore handles stored info and chunks, and a RemoteCallbackDispatcher handles
 * submission, registration and notifications. Engine and dispatcher calls are skipped when the
 * target is null, and return null, false or 0 instead. Apart from the three query methods and
 * getCurrentBytes, the store-backed methods expect taskStore to be non-null. A few calls go to
 * static singletons instead of these fields.
 */
package com.telrirel.safeassistant;

import android.app.Notification;

import java.util.List;

import com.ss.android.socialbase.downloader.info.b;
import com.ss.android.socialbase.downloader.info.c;

// 下载代理：把调用转交给下载引擎、任务信息仓库和服务事件分发器
public class DownloadServiceClient implements DownloadDispatcher3 {

    public final DownloadEngine downloadService; // 下载引擎（来自组件管理器）
    public final RemoteCallbackDispatcher serviceHandler; // 服务事件分发器
    /**
     * Backs the stored info and chunk reads and writes; the live task lookups go through the
     * engine instead.
     */
    public final DownloadInfoStore taskStore;
    /**
     * Fixed at construction; isServiceAlive consults the dispatcher only when this is true.
     */
    public final boolean checkServiceAlive;

    /**
     * Uses the primary dispatcher source, because useFallback is false.
     */
    public DownloadServiceClient() {
        this(false);
    }

    public DownloadServiceClient(boolean useFallback) {
        // 获取下载服务
        downloadService = DownloadComponentManager.getDeviceInfoProvider();
        // 获取任务信息仓库
        taskStore = DownloadComponentManager.getDownloadConfigProviderOrDefault();
        // useFallback changes only which dispatcher is fetched; the engine and the store come from
        // the same getters either way.
        if (!useFallback) {
            serviceHandler = DownloadComponentManager.getErrorLogger();
        } else {
            serviceHandler = DownloadComponentManager.getFallbackLogger();
        }
        // Read once from the "judge_service_alive" setting with a default of false, so later
        // changes to that setting do not reach this instance.
        checkServiceAlive = TaskCleaner.getInstance().getBoolean("judge_service_alive", false);
    }

    @Override
    public void updateDownloadInfo(c info) {
        taskStore.updateInfo(info);
    }

    @Override
    public boolean saveDownloadInfo(c info) {
        return taskStore.saveInfo(info);
    }

    @Override
    public void updateDownloadChunk(b chunk) {
        taskStore.updateChunk(chunk);
    }

    @Override
    public void submitTask(DownloadTask task) {
        // With no dispatcher the task is dropped silently; registerListener instead reports an
        // error.
        if (serviceHandler != null) {
            serviceHandler.submit(task);
        }
    }

    @Override
    public void registerListener(DownloadTask task) {
        // 正常流程：交给 ServiceHandler 处理注册
        if (serviceHandler != null) {
            serviceHandler.register(task);
        }
        // handler 为空：尝试报错
        else if (task != null) {
            // The report uses code 1003. Its last argument is info.oo0o0O0() when the task has
            // info, and 0 otherwise. If the task is also null, nothing is reported.
            ErrorNotifier.report(
                    task.getErrorHandler(),         // 错误回调对象
                    task.getDownloadInfo(),         // 下载任务信息
                    new yb.com.ss.android.socialbase.downloader.e.a(1003, "downloadServiceHandler is null"), // 异常
                    task.getDownloadInfo() != null ? task.getDownloadInfo().oo0o0O0() : 0
            );
        }
    }


    /**
     * Not part of the interface; it forwards to the engine's removeTaskInternal, and
     * isDownloadFileValid calls it when the feature flag is off.
     */
    public void setTaskFlag(int taskId, boolean flag) {
        if (downloadService != null) {
            downloadService.removeTaskInternal(taskId, flag);
        }
    }

    /**
     * Forwards all six arguments to addListener. enqueueTasksSilently uses setListener without the
     * replace flag, and restartTasks uses addListenerAlways.
     */
    @Override
    public void enqueueTasks(int downloadId, int type, DownloadListener3 listener, ListenerGroup owner, boolean keepOriginal, boolean replace) {
        if (downloadService != null) {
            downloadService.addListener(downloadId, type, listener, owner, keepOriginal, replace);
        }
    }

    @Override
    public void enqueueTasksSilently(int downloadId, int type, DownloadListener3 listener, ListenerGroup owner, boolean keepOriginal) {
        if (downloadService != null) {
            downloadService.setListener(downloadId, type, listener, owner, keepOriginal);
        }
    }

    @Override
    public void setTaskNotifyInfo(int id, DownloadConfig3 notifyInfo) {
        if (downloadService != null) {
            downloadService.setTaskNotifyInfo(id, notifyInfo);
        }
    }

    @Override
    public void pauseTask(int id) {
        if (downloadService != null) {
            downloadService.pauseTask(id);
        }
    }


    /**
     * Like the group and type queries, this returns null rather than an empty list when there is
     * no store, so callers must handle null.
     */
    @Override
    public List<c> getDownloadInfosByTag(String tag) {
        if (taskStore != null) {
            return taskStore.queryInfosByTag(tag);
        }
        return null;
    }

    @Override
    public List<c> getDownloadInfosByGroup(String group) {
        if (taskStore != null) {
            return taskStore.queryInfosByGroup(group);
        }
        return null;
    }

    @Override
    public void retryTasks(List<String> urls) {
        if (downloadService != null) {
            downloadService.retryTasksByUrls(urls);
        }
    }

    @Override
    public List<c> getDownloadInfosByType(String type) {
        if (taskStore != null) {
            return taskStore.queryInfosByType(type);
        }
        return null;
    }

    /**
     * Unlike the tag, group and type queries, this goes through the engine rather than the store.
     */
    @Override
    public List<c> getDownloadInfos(String url) {
        if (downloadService != null) {
            return downloadService.getTaskInfosByUrl(url);
        }
        return null;
    }

    /**
     * The id is derived from the two strings by DownloadComponentManager.getErrorCode;
     * getTaskInfoByUrl derives it the same way.
     */
    @Override
    public int getDownloadId(String url, String url2) {
        return DownloadComponentManager.getErrorCode(url, url2);
    }

    /**
     * Only autoStart reaches the dispatcher; the first argument is not used here.
     */
    @Override
    public void setNotificationEnabled(boolean wifiOnly, boolean autoStart) {
        if (serviceHandler != null) {
            serviceHandler.setNotificationEnabled(autoStart);
        }
    }

    @Override
    public boolean isDownloadFileValid(c info) {
        // A null info is treated as invalid, and no engine call is made.
        if (info == null) return false;
        boolean isFileValid = NetworkUtils.isTaskFileValid(
                info.oo0o0O0(),
                info.o00oOoo(),
                info.o000oo00()
        );

        if (isFileValid) {
            // When the file is valid, this flag chooses between cancelTaskInternal and
            // setTaskFlag, both called with true for info.o000o0o0(). The return value reflects
            // validity only, not which call ran.
            if (FeatureSwitch.hasFlag(33554432)) {
                this.cancelTaskInternal(info.o000o0o0(), true);
            } else {
                this.setTaskFlag(info.o000o0o0(), true);
            }
        }

        return isFileValid;
    }

    @Override
    public boolean hasActiveTasks() {
        if (serviceHandler != null && serviceHandler.hasActiveTasks()) {
            return true;
        }
        return false;
    }

    @Override
    public void pauseTasks(List<String> postBody) {
        if (downloadService != null) {
            downloadService.pauseTasksByUrls(postBody);
        }
    }

    /**
     * Returns null when there is no engine, whatever id the strings produce.
     */
    @Override
    public c getTaskInfoByUrl(String url, String fileName) {
        int errorCode = DownloadComponentManager.getErrorCode(url, fileName);
        return getTaskInfo(errorCode);
    }

    @Override
    public boolean hasTask(int id) {
        // 正常流程：代理查询任务是否存在
        if (downloadService != null) {
            return downloadService.hasTask(id);
        }
        // 下载服务为空：返回不存在，避免空指针
        else {
            return false;
        }
    }

    @Override
    public void cancelTaskInternal(int id, boolean flag) {
        if (downloadService != null) {
            downloadService.cancelTaskInternal(id, flag);
        }
    }

    @Override
    public void restartTasks(int id, int chunkCount, DownloadListener3 listener, ListenerGroup owner, boolean keepOriginal) {
        if (downloadService != null) {
            downloadService.addListenerAlways(id, chunkCount, listener, owner, keepOriginal);
        }
    }

    @Override
    public boolean isServiceRunning() {
        return DownloadComponentManager.isServiceRunning();
    }


    @Override
    public void resumeTask(int id) {
        if (downloadService != null) {
            downloadService.resumeTask(id);
        }
    }

    @Override
    public void notifyDownloadChanged(int id, boolean flag) {
        DownloadDispatcher.getInstance().notifyDownloadChanged(id, flag);
    }

    @Override
    public void setNotificationListener(NotificationListener listener) {
        // 组件管理器：添加下载通知监听器
        DownloadComponentManager.addDownloadListener(listener);
    }

    /**
     * Does nothing here, so callers can invoke it at any point.
     */
    @Override
    public void prepare() {
    }

    @Override
    public void restartTask(int id) {
        if (downloadService != null) {
            downloadService.restartTask(id);
        }
    }

    /**
     * Requires a non-null store.
     */
    @Override
    public boolean isTaskStoreEmpty() {
        if (taskStore.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Despite its parameter name, this forwards to the engine's URL-based search.
     */
    @Override
    public List<c> findDownloadInfos(String urlOrTag) {
        if (downloadService != null) {
            return downloadService.findTaskInfosByUrl(urlOrTag);
        }
        return null;
    }


    /**
     * For example, a chunk count of 0 or 1 returns info.o00000O() directly. A count of 3 with only
     * 2 stored chunks returns 0. A count of 3 with 3 stored chunks returns their sum from
     * NetworkUtils.sumDownloadedBytes.
     */
    @Override
    public long getCurrentBytes(int id) {
        if (taskStore == null) return 0L;

        c info = taskStore.queryInfoById(id);
        if (info == null) return 0L;

        int chunkCount = info.o000Oo0();
        if (chunkCount <= 1) {
            // 单分片：直接取任务信息中的值
            return info.o00000O();
        }

        // 多分片：分片数据完整时汇总各分片
        List<b> chunks = taskStore.queryChunks(id);
        if (chunks == null || chunks.size() != chunkCount) {
            return 0L; // 分片数据不完整
        }

        return NetworkUtils.sumDownloadedBytes(chunks);
    }

    /**
     * 0 is returned both when there is no engine and when there is no info, so 0 also serves as
     * the not-found value.
     */
    @Override
    public int getTaskStatus(int id) {
        if (downloadService == null) {
            return 0;
        }
        c downloadInfo = downloadService.getTaskInfo(id);
        if (downloadInfo == null) {
            return 0;
        } else {
            return downloadInfo.oo0o0O0();
        }
    }

    @Override
    public void clearTaskStore() {
        taskStore.clear();
    }

    /**
     * When the setting is off, this returns false even if the dispatcher is running.
     */
    @Override
    public boolean isServiceAlive() {
        if (checkServiceAlive) {
            return serviceHandler != null && serviceHandler.isRunning();
        } else {
            return false;
        }
    }

    @Override
    public boolean isTaskRunning(int id) {
        if (downloadService != null) {
            return downloadService.isTaskRunning(id);
        }
        return false;
    }

    @Override
    public c getTaskInfo(int id) {
        if (downloadService != null) {
            return downloadService.getTaskInfo(id);
        }
        return null;
    }

    @Override
    public List<b> getChunks(int id) {
        return taskStore.queryChunks(id);
    }

    @Override
    public void forceRestartTask(int id) {
        if (downloadService != null) {
            downloadService.forceRestartTask(id);
        }
    }

    @Override
    public void setLogLevel(int id) {
        // Goes to the static DownloadLogger, not to any of this object's collaborators.
        DownloadLogger.setLogLevel(id);
    }

    @Override
    public void pauseAllTasks() {
        if (downloadService != null) {
            downloadService.pauseAllTasks();
        }
    }

    @Override
    public boolean restartTaskIfNeeded(int id) {
        if (downloadService != null) {
            return downloadService.restartTaskIfNeeded(id);
        }
        return false;
    }

    /**
     * Both this method and notifyDownloadChanged use the DownloadDispatcher singleton rather than
     * the engine.
     */
    @Override
    public int queryDownloadStatus(int id) {
        return DownloadDispatcher.getInstance().queryDownloadStatus(id);
    }

    @Override
    public boolean hasDownloadInfo(int id) {
        return taskStore.hasInfo(id);
    }

    @Override
    public void removeDownloadInfo(int id) {
        taskStore.removeInfoById(id);
    }

    @Override
    public boolean isDownloadCompleted(int id) {
        return taskStore.isCompleted(id);
    }

    @Override
    public DownloadConfig3 getTaskNotifyInfo(int id) {
        if (downloadService != null) {
            return downloadService.getTaskNotifyInfo(id);
        }
        return null;
    }

    /**
     * Falls back to the global settings from DownloadComponentManager when there is no engine or
     * the engine has no settings for the id.
     */
    @Override
    public TaskSettings getTaskSettings(int id) {
        TaskSettings taskSettings = null;
        if (downloadService != null) {
            taskSettings = downloadService.getTaskParams(id);
        }
        return taskSettings == null ? DownloadComponentManager.getDownloadSettings() : taskSettings;
    }

    /**
     * Returns null when there is no engine.
     */
    @Override
    public TaskStats getTaskStats(int id) {
        if (downloadService != null) {
            return downloadService.getTaskBaseInfo(id);
        } else {
            return null;
        }
    }

    /**
     * Notifies every non-null listener. Note the argument order: value is passed first and taskId
     * second.
     */
    @Override
    public void dispatchStatusChanged(int taskId, int value) {
        if (DownloadComponentManager.getNotificationListeners() != null) {
            for (NotificationListener listener : DownloadComponentManager.getNotificationListeners()) {
                if (listener != null) {
                    listener.onStatusChanged(value, taskId);
                }
            }
        }
    }

    @Override
    public void updateTaskBytes(int taskId, long writtenBytes) {
        if (downloadService != null)
            downloadService.updateTaskBytes(taskId, writtenBytes);
    }

    @Override
    public void cancelTask(int id, boolean enabled) {
        if (downloadService != null) downloadService.cancelTask(id, enabled);

    }

    @Override
    public void showNotification(int id, Notification notification) {
        if (serviceHandler != null) {
            serviceHandler.showNotification(id, notification);
        }
    }

    /**
     * These chunk writes go straight to the store with their arguments unchanged, bypassing the
     * engine.
     */
    @Override
    public void updateChunkProgress(int id, int dataType, int offset, long data) {
        taskStore.updateChunkProgress(id, dataType, offset, data);
    }

    @Override
    public void updateChunkState(int id, int index, int secret, int data2) {
        taskStore.updateChunkState(id, index, secret, data2);
    }

    @Override
    public void updateChunkBytes(int id, int index, long identity) {
        taskStore.updateChunkBytes(id, index, identity);
    }

    @Override
    public void saveChunks(int id, List<b> chunks) {
        taskStore.saveChunks(id, chunks);
    }

    @Override
    public void replaceChunks(int id, List<b> chunks) {
        taskStore.replaceChunks(id, chunks);
    }

}
