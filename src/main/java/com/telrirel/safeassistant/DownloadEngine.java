/*
 * Tracks download tasks in memory, starts them, queues them and cancels or deletes them, falling
 * back to mDataStore for records that no longer sit in any map. Starting runs scheduleTask, then
 * enqueueTask or startDownload, and ends in the subclass hook onTaskQueued once a task is put in
 * mRunningTasks. onMessage drives the maps: it notifies a running task's listeners first and only
 * then passes the code to updateTaskStatus, which moves the task and lets onTaskFinished start the
 * next head of mWaitingQueue. Removal and deletion run on the dispatcher through invokeRemoveTask
 * and invokeDeleteTask, while notification dismissal is posted to the main thread.
 */
package com.telrirel.safeassistant;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

import yb.com.ss.android.socialbase.downloader.e.a;
import com.ss.android.socialbase.downloader.info.c;
import yb.com.ss.android.socialbase.downloader.impls.DownloadHandleService;

/**
 * Keeps each task in maps keyed by download id, according to its last status. Status messages
 * arrive through MessageHandler on the main looper and move tasks via updateTaskStatus.
 */
public abstract class DownloadEngine implements MessageHandler.MessageCallback {
    // 下载任务映射 - 运行中
    public final SparseArray<DownloadTask> mRunningTasks = new SparseArray<>();

    /**
     * Holds tasks moved out of mRunningTasks by status codes -6 and -3 in updateTaskStatus.
     * startDownload, removeTask and deleteTask clear entries from it.
     */
    public final SparseArray<DownloadTask> mPausedTasks = new SparseArray<>();

    // 下载任务映射 - 已失败
    public final SparseArray<DownloadTask> mFailedTasks = new SparseArray<>();

    // 下载任务映射 - 重试中
    public final SparseArray<DownloadTask> mRetryTasks = new SparseArray<>();

    /**
     * Filled by status code 8 in updateTaskStatus, which copies the task here but leaves it in
     * mRunningTasks too. startDownload clears the entry when the task starts again, and
     * resumeCompletedTask reads from it.
     */
    public final SparseArray<DownloadTask> mCompletedTasks = new SparseArray<>();

    // 下载任务映射 - 临时任务，任务尚未进入其他映射时暂存其监听器
    public final TaskMap<Integer, DownloadTask> mTempTasks = new TaskMap<>();

    // 下载任务映射 - 记录添加任务时刻的时间戳，避免任务重复
    public final SparseArray<Long> mLastStartTimes = new SparseArray<>();

    // 任务调度队列
    public final LinkedBlockingDeque<DownloadTask> mWaitingQueue = new LinkedBlockingDeque<>();

    // 数据访问与存储层
    public final DownloadDao mDataStore = DownloadGlobals.getDownloadConfigProviderOrDefault();

    // UI线程处理器，用于统一管理UI线程回调
    public final MessageHandler mHandler = new MessageHandler(Looper.getMainLooper(), this);

    /**
     * Static bridge used by the dispatcher runnable in cancelTaskInternal, so the removal runs
     * inside the synchronized removeTask of the given engine.
     */
    public static void invokeRemoveTask(DownloadEngine engine, int downloadId, boolean deleteFilesOnly) {
        engine.removeTask(downloadId, deleteFilesOnly);
    }

    /**
     * Static bridge used by the dispatcher runnable in removeTaskInternal to call the synchronized
     * deleteTask on the given engine.
     */
    public static void invokeDeleteTask(DownloadEngine engine, int downloadId, boolean deleteResources) {
        engine.deleteTask(downloadId, deleteResources);
    }

    /**
     * 根据下载URL，获取下载信息集合
     *
     * <p>此方法会优先从数据库中查询相关的下载信息，若数据库中无结果，则从当前正在下载的信息列表中查找</p>
     *
     * @param downloadUrl 下载的URL地址
     * @return 与给定URL相关的下载信息列表；downloadUrl为空时返回null
     */
    public List<c> getTaskInfosByUrl(String downloadUrl) {
        // 如果downloadUrl为空，直接返回null
        if (TextUtils.isEmpty(downloadUrl)) {
            return null;
        }

        // 尝试从数据库中查询下载信息
        List<c> dbResults = mDataStore.queryInfosByName(downloadUrl);
        // Any non-empty result from the store wins, and the in-memory scan is skipped entirely.
        if (dbResults != null && !dbResults.isEmpty()) {
            return dbResults;
        }

        // 如果数据库中查询结果为空，则从内存中查找
        synchronized (mRunningTasks) {
            // From here on an empty URL is impossible, so the method returns an empty list, not
            // null, when no running task matches. Only mRunningTasks is scanned, and matches are
            // made on o000oooO(), not on the o0000oo() that findTaskInfosByUrl uses.
            List<c> memoryResults = new ArrayList<>();
            int taskCount = mRunningTasks.size();
            for (int i = 0; i < taskCount; i++) {
                DownloadTask task = mRunningTasks.valueAt(i);
                // 检查下载任务及其信息是否有效，并且URL匹配
                if (task == null || task.getDownloadInfo() == null
                        || !downloadUrl.equals(task.getDownloadInfo().o000oooO())) {
                    continue;
                }
                memoryResults.add(task.getDownloadInfo());
            }
            return memoryResults;
        }
    }

    // 根据任务状态在各任务映射之间迁移任务
    public synchronized void updateTaskStatus(int taskId, int statusCode) {
        // Each code moves the task between the status maps and, except for -6 and unknown codes,
        // calls onTaskFinished so the waiting queue can advance. For example, code -1 for id 5
        // copies task 5 into mFailedTasks, removes it from mRunningTasks, then starts the next
        // queued task.
        switch (statusCode) {
            // The value read from mRunningTasks is stored in mPausedTasks even when it is null.
            // The waiting queue is not advanced for this code.
            case -6: {
                DownloadTask downloadTask = mRunningTasks.get(taskId);
                mPausedTasks.put(taskId, downloadTask);
                mRunningTasks.remove(taskId);
                break;
            }
            // Only drops the task from mRunningTasks; it is not copied into any other map.
            // removeTask relies on this code to release the running entry.
            case -4:
                mRunningTasks.remove(taskId);
                onTaskFinished(taskId);
                break;
            // Moves the task into mPausedTasks, like -6, and also advances the waiting queue.
            case -3: {
                DownloadTask downloadTask = mRunningTasks.get(taskId);
                mPausedTasks.put(taskId, downloadTask);
                mRunningTasks.remove(taskId);
                onTaskFinished(taskId);
                break;
            }
            // An existing entry in mRetryTasks is kept rather than replaced. The queue advances
            // even when the id was not running.
            case 7: {
                DownloadTask downloadTask = mRunningTasks.get(taskId);
                if (downloadTask != null) {
                    if (mRetryTasks.get(taskId) == null) {
                        mRetryTasks.put(taskId, downloadTask);
                    }
                    mRunningTasks.remove(taskId);
                }
                onTaskFinished(taskId);
                break;
            }
            // The task is copied into mCompletedTasks but deliberately not removed from
            // mRunningTasks, so lookups that check mRunningTasks first still find it there.
            case 8: {
                DownloadTask downloadTask = mRunningTasks.get(taskId);
                if (downloadTask != null && mCompletedTasks.get(taskId) == null) {
                    mCompletedTasks.put(taskId, downloadTask);
                }
                onTaskFinished(taskId);
                break;
            }
            // Both codes file the task under mFailedTasks, which is where retryTasksByUrls,
            // restartTask and hasTask look for it. An existing failed entry is kept.
            case -7:
            case -1: {
                DownloadTask downloadTask = mRunningTasks.get(taskId);
                if (downloadTask != null) {
                    if (mFailedTasks.get(taskId) == null) {
                        mFailedTasks.put(taskId, downloadTask);
                    }
                    mRunningTasks.remove(taskId);
                }
                onTaskFinished(taskId);
                break;
            }
            // Unlisted codes change no map and do not touch the waiting queue.
            default:
                break;
        }
    }

    /**
     * Removes, rather than adds, the given listener. The task is found in any status map first,
     * then in mTempTasks, so listeners added before the task started can also be dropped.
     */
    public synchronized void setListener(int downloadId, int eventType, TaskListener taskListener,
                                         ListenerThread listenerThread, boolean compatWithLegacy) {
        // 首先尝试从任务映射中获取下载任务
        DownloadTask downloadTask = getTaskFromAnyMap(downloadId);
        // 如果任务不存在，则尝试从临时任务映射中获取
        if (downloadTask == null) {
            downloadTask = mTempTasks.get(downloadId);
        }

        // 如果任务存在，则移除指定类型的监听器
        if (downloadTask != null) {
            downloadTask.removeListener(eventType, taskListener, listenerThread, compatWithLegacy);
        }
    }

    /**
     * 添加任务下载监听器
     *
     * @param downloadId    下载任务的唯一标识符
     * @param eventType     事件类型
     * @param callback      任务事件监听器
     * @param threadType    监听器线程类型
     * @param skipIfExists  传递给 putListener 的标志
     * @param shouldNotify  是否需要立即通知任务状态
     */
    public synchronized void addListener(int downloadId, int eventType, TaskListener callback,
                                         ListenerThread threadType, boolean skipIfExists,
                                         boolean shouldNotify) {
        // 首先尝试从任务映射中获取下载任务
        DownloadTask downloadTask = getTaskFromAnyMap(downloadId);
        // A task in any status map gets the listener directly. Otherwise the listener may be
        // parked on a temporary task, which startDownload later merges into the real task.
        if (downloadTask != null) {
            // 如果任务存在，则添加监听器
            downloadTask.putListener(eventType, callback, threadType, skipIfExists);
            c info = downloadTask.getDownloadInfo();
            // 如果需要通知且任务信息存在，则尝试立即通知任务状态
            if (shouldNotify && info != null) {
                // 如果任务未运行，则根据线程类型和任务状态通知监听器
                if (!isTaskRunning(downloadId)) {
                    // Immediate notification is only for MAIN listeners, or for NOTIFICATION
                    // listeners when info.o0000() is true, and only when the subclass reports the
                    // task as not running.
                    if ((threadType == ListenerThread.MAIN
                            || (threadType == ListenerThread.NOTIFICATION))
                            && (threadType != ListenerThread.NOTIFICATION || info.o0000())) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (info != null && callback != null) {
                                    // The posted callback fires only for oo0o0O0() values -3
                                    // (onSuccess) and -1 (onFailed with code 1000). Any other
                                    // value posts a runnable that does nothing.
                                    if (info.oo0o0O0() == -3) {
                                        callback.onSuccess(info);
                                    } else if (info.oo0o0O0() == -1) {
                                        callback.onFailed(info, new a(1000,
                                                "尝试为failed的任务add listener"));
                                    }
                                }
                            }
                        });
                    }
                }
            }
        } else if (FeatureSwitch.isEnabled(32768)) {
            // 如果任务不存在且特性开关开启，则尝试创建或获取临时任务
            c info = mDataStore.queryInfoById(downloadId);
            // Records whose oo0o0O0() is -3 get no temporary task, so their listener is dropped
            // silently.
            if (info != null && info.oo0o0O0() != -3) {
                DownloadTask tempTask = mTempTasks.get(downloadId);
                // A second listener for the same id reuses the temporary task already in
                // mTempTasks instead of creating another.
                if (tempTask == null) {
                    tempTask = new DownloadTask(info);
                    synchronized (mTempTasks) {
                        mTempTasks.put(downloadId, tempTask);
                    }
                }
                tempTask.putListener(eventType, callback, threadType, skipIfExists);
            }
        }
    }

    /**
     * 为下载任务设置通知监听器
     *
     * @param downloadId     下载任务的ID
     * @param notifyListener 通知监听器，用于接收下载任务的通知
     */
    public void setNotifyListener(int downloadId, ChunkListener notifyListener) {
        // 同步块，确保线程安全
        synchronized (mRunningTasks) {
            // 从运行中的任务列表中获取任务
            DownloadTask downloadTask = mRunningTasks.get(downloadId);
            // 如果任务存在，则设置其状态监听器
            if (downloadTask != null) {
                // Only a task currently in mRunningTasks gets the listener. For a paused or failed
                // id the call has no effect.
                downloadTask.assignRetryPolicy(notifyListener);
            }
        }
    }

    /**
     * 通知指定类型的所有监听器，处理下载任务的状态改变
     *
     * @param downloadId    消息的 what 值
     * @param exception     在下载过程中可能发生的异常
     * @param downloadTask  下载任务对象
     */
    public final void notifyListeners(int downloadId, a exception, DownloadTask downloadTask) {
        // 如果下载任务为空，则不进行通知
        if (downloadTask == null) {
            return;
        }
        // 获取下载信息
        c downloadInfo = downloadTask.getDownloadInfo();

        // 获取所有监听器
        SparseArray<TaskListener> mainListeners = downloadTask.getListeners(ListenerThread.MAIN);
        // MAIN listeners are always called with true as the third argument, while NOTIFICATION
        // listeners get the task's isRunning() result. onMessage passes the message's what value
        // as the first argument, not the download id.
        SparseArray<TaskListener> notificationListeners = downloadTask.getListeners(ListenerThread.NOTIFICATION);

        // 判断下载任务是否正在下载
        boolean isDownloading = downloadTask.isRunning();

        // 通知主线程监听器
        ListenerNotifier.notifyListeners(downloadId, mainListeners, true, downloadInfo, exception);

        // 通知通知栏监听器
        ListenerNotifier.notifyListeners(downloadId, notificationListeners, isDownloading, downloadInfo, exception);
    }

    // 重试下载失败的任务
    public synchronized void retryTasksByUrls(List<String> downloadUrls) {
        try {
            // The connectivity check only runs when feature switch 1048576 is on; otherwise the
            // network is treated as available.
            boolean isNetworkAvailable = FeatureSwitch.isEnabled(1048576) ?
                    NetworkUtils.isNetworkConnected(DownloadGlobals.getAppContext()) : true;
            // Iterates over a clone because scheduleTask can reach startDownload, which removes
            // the same id from mFailedTasks during the loop.
            SparseArray<DownloadTask> failedTasks = mFailedTasks.clone();
            for (int i = 0; i < failedTasks.size(); i++) {
                int downloadId = failedTasks.keyAt(i);
                DownloadTask downloadTask = failedTasks.get(downloadId);
                if (downloadTask == null) {
                    continue;
                }
                c downloadInfo = downloadTask.getDownloadInfo();
                // Skips tasks without a matching o0000oo() URL, and tasks whose o00O0Ooo() is true
                // while the network is down. One exception ends the whole loop through the outer
                // catch.
                if (downloadInfo == null || downloadInfo.o0000oo() == null
                        || !downloadUrls.contains(downloadInfo.o0000oo())
                        || (downloadInfo.o00O0Ooo() && !isNetworkAvailable)) {
                    continue;
                }
                // Both flags are set before scheduling so that startDownload and the subclass see
                // them when the task is queued.
                downloadInfo.OoooOO0(true);
                downloadInfo.o0000Oo(true);
                scheduleTask(downloadTask);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 取消延迟重试的唤醒闹钟
    public final void cancelAlarm(c downloadInfo) {
        try {
            // Acts only when oo0o0O0() is 7 or a delay-retry value other than DELAY_RETRY_NONE is
            // set; otherwise the info is left unchanged.
            if (downloadInfo != null && (downloadInfo.oo0o0O0() == 7
                    || downloadInfo.Ooooo0o() != RetryPolicy.DELAY_RETRY_NONE)) {
                // The info is reset (o000OOoO(5) and DELAY_RETRY_NONE) before the alarm is
                // cancelled, so the reset happens even if the AlarmManager call then throws.
                downloadInfo.o000OOoO(5);
                downloadInfo.OoooO00(RetryPolicy.DELAY_RETRY_NONE);
                AlarmManager alarmManager = DownloadGlobals.getAlarmManager();
                // AlarmManager.cancel matches PendingIntents by action, target component and
                // request code, so the intent is rebuilt with the same action, service class and
                // download id. The extra does not affect matching.
                Intent intent = new Intent("yb.com.ss.android.downloader.action.DOWNLOAD_WAKEUP");
                intent.putExtra("extra_download_id", downloadInfo.o000o0o0());
                intent.setClass(DownloadGlobals.getAppContext(), DownloadHandleService.class);
                alarmManager.cancel(PendingIntent.getService(DownloadGlobals.getAppContext(),
                        downloadInfo.o000o0o0(), intent, 1073741824));
                DownloadLogger.debug("AbsDownloadEngine", "cancelAlarm");
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * 根据EnqueueType决定下载任务的调度方式
     * @param downloadTask 下载任务对象
     */
    public void scheduleTask(DownloadTask downloadTask) {
        if (downloadTask == null) {
            return;
        }
        c downloadInfo = downloadTask.getDownloadInfo();
        if (downloadInfo == null) {
            return;
        }
        // o000OooO(false) is cleared on every schedule. pauseTasksByUrls sets it back to true
        // after calling this method.
        downloadInfo.o000OooO(false);
        // Any enqueue policy other than ENQUEUE_NONE goes through mWaitingQueue. ENQUEUE_NONE
        // starts at once and cancels any wake-up alarm.
        if (downloadInfo.o00O0OOO() != EnqueuePolicy.ENQUEUE_NONE) {
            enqueueTask(downloadTask);
        } else {
            startDownload(downloadTask, true);
        }
    }

    /**
     * 启动下载任务
     *
     * @param downloadTask 下载任务对象
     * @param checkRunning 是否先取消延迟重试的唤醒闹钟
     */
    public final void startDownload(final DownloadTask downloadTask, boolean checkRunning) {
        // Null tasks or tasks without info are ignored silently. When o0ooOO0() is true the error
        // handler gets code 1003, and the task touches no map.
        if (downloadTask == null) {
            return;
        }
        c downloadInfo = downloadTask.getDownloadInfo();
        if (downloadInfo == null) {
            return;
        }
        if (downloadInfo.o0ooOO0()) {
            ErrorNotifier.notifyError(downloadTask.getErrorHandler(), downloadInfo,
                    new a(1003, "downloadInfo is Invalid, url is " + downloadInfo.o000oooO()
                            + " name is " + downloadInfo.o000oo00() + " savePath is " + downloadInfo.o00oOoo()),
                            downloadInfo != null ? downloadInfo.oo0o0O0() : 0);
            return;
        }
        // Before the duplicate checks, the id is cleared from every map except mRunningTasks, so a
        // restarted task is no longer reported as failed, paused, retrying or completed.
        int downloadId = downloadInfo.o000o0o0();
        // checkRunning is false only from restartTaskIfNeeded, so that path keeps any pending
        // wake-up alarm.
        if (checkRunning) {
            cancelAlarm(downloadInfo);
        }
        synchronized (mFailedTasks) {
            if (mFailedTasks.get(downloadId) != null) {
                mFailedTasks.remove(downloadId);
            }
        }
        synchronized (mPausedTasks) {
            if (mPausedTasks.get(downloadId) != null) {
                mPausedTasks.remove(downloadId);
            }
        }
        synchronized (mRetryTasks) {
            if (mRetryTasks.get(downloadId) != null) {
                mRetryTasks.remove(downloadId);
            }
        }
        synchronized (mCompletedTasks) {
            if (mCompletedTasks.get(downloadId) != null) {
                mCompletedTasks.remove(downloadId);
            }
        }
        // With feature switch 512 on and the subclass reporting the id as running, the stored task
        // absorbs the new one through copyFrom, or the new task is stored if none is held.
        if (FeatureSwitch.isEnabled(512) && isTaskRunning(downloadId)) {
            synchronized (mRunningTasks) {
                DownloadTask storedTask = mRunningTasks.get(downloadId);
                if (storedTask != null) {
                    storedTask.copyFrom(downloadTask);
                } else {
                    mRunningTasks.put(downloadId, downloadTask);
                }
            }
        }
        // A running id is rejected with error 1003 unless Oooooo() is true. Even then, o00000()
        // being true first lets the new task attach through onSameTaskRunning.
        if (isTaskRunning(downloadId) && !downloadInfo.Oooooo()) {
            DownloadLogger.debug("AbsDownloadEngine", "another task with same id is downloading when tryDownload");
            if (downloadInfo.o00000()) {
                downloadTask.onSameTaskRunning();
            }
            ErrorNotifier.notifyError(downloadTask.getErrorHandler(), downloadInfo,
                    new a(1003,
                            "downloadInfo is isDownloading and addListenerToSameTask is false"),
                            downloadInfo != null ? downloadInfo.oo0o0O0() : 0);
            return;
        }
        // When Oooooo() is true the duplicate check above is bypassed and the restart is marked
        // ASYNC_HANDLE_RESTART.
        if (downloadInfo.Oooooo()) {
            downloadInfo.Oooo0oo(RestartMode.ASYNC_HANDLE_RESTART);
        }
        // Listeners parked in mTempTasks by addListener are moved into this task, and the
        // temporary entry is dropped.
        if (FeatureSwitch.isEnabled(32768)) {
            DownloadTask tempTask;
            synchronized (mTempTasks) {
                tempTask = mTempTasks.remove(downloadId);
            }
            if (tempTask != null) {
                downloadTask.mergeFrom(tempTask);
            }
        }
        // mRunningTasks and mLastStartTimes are updated under the same lock so that the 50 ms
        // duplicate window is checked and recorded atomically with the put.
        synchronized (mRunningTasks) {
            Long lastStartTime = mLastStartTimes.get(downloadId);
            // A missing timestamp counts as 0. Since uptime is normally far above 50 ms, a first
            // start takes the plain path at the end.
            if (lastStartTime == null) {
                lastStartTime = 0L;
            }
            long currentTime = SystemClock.uptimeMillis();
            // Two starts of one id within 50 ms of uptime are checked against the task already
            // held. Example: last start at 10000 and now 10030 gives 30 < 50, so the held task's
            // oo0o0O0() decides; at 10060 the difference is 60 and the new task simply replaces
            // it.
            if (currentTime - lastStartTime < 50) {
                boolean isPending = false;
                int currentStatus = 0;
                DownloadTask runningTask = mRunningTasks.get(downloadId);
                if (runningTask != null) {
                    c runningInfo = runningTask.getDownloadInfo();
                    if (runningInfo != null) {
                        currentStatus = runningInfo.oo0o0O0();
                        isPending = currentStatus == 0 || StatusUtils.isRetryableStatus(currentStatus);
                    }
                }
                // Pending means the held task's value is 0 or StatusUtils.isRetryableStatus
                // accepts it. A held task that is not pending, or a missing one, is replaced by
                // the new task.
                if (isPending) {
                    DownloadLogger.debug("AbsDownloadEngine", "can add listener, oldTaskStatus is :" + currentStatus);
                    // Values 0 and 1 always attach the new task through onSameTaskRunning and do
                    // not replace the held one. Other pending values attach only when o00000() is
                    // true.
                    if (currentStatus >= 0 && currentStatus < 2) {
                        downloadTask.onSameTaskRunning();
                    } else if (downloadInfo.o00000()) {
                        downloadTask.onSameTaskRunning();
                    } else {
                        // When attaching is not allowed the error is reported, yet the new task
                        // still replaces the held one and is queued.
                        ErrorNotifier.notifyError(downloadTask.getErrorHandler(), downloadInfo,
                                new a(1003,
                                        "has another same task within 50 milliseconds and addListenerToSameTask is false"),
                                        downloadInfo != null ? downloadInfo.oo0o0O0() : 0);
                        mRunningTasks.put(downloadId, downloadTask);
                        mLastStartTimes.put(downloadId, currentTime);
                        onTaskQueued(downloadId, downloadTask);
                    }
                } else {
                    mRunningTasks.put(downloadId, downloadTask);
                    mLastStartTimes.put(downloadId, currentTime);
                    onTaskQueued(downloadId, downloadTask);
                }
            } else {
                // Outside the 50 ms window the new task replaces any held task, its start time is
                // recorded, and onTaskQueued hands it to the subclass.
                mRunningTasks.put(downloadId, downloadTask);
                mLastStartTimes.put(downloadId, currentTime);
                onTaskQueued(downloadId, downloadTask);
            }
        }
    }

    /**
     * Unlike getTaskInfosByUrl, this method walks every id from getAllTaskIds through getTaskInfo
     * and matches on o0000oo(). It returns null for an empty URL and a possibly empty list
     * otherwise.
     */
    public List<c> findTaskInfosByUrl(String downloadUrl) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return null;
        }
        List<Integer> taskIds = getAllTaskIds();
        List<c> downloadInfos = new ArrayList<>();
        for (Integer downloadId : taskIds) {
            c info = getTaskInfo(downloadId);
            if (info != null && downloadUrl.equals(info.o0000oo())) {
                downloadInfos.add(info);
            }
        }
        return downloadInfos;
    }

    /**
     * 取消指定下载任务
     * 根据给定的下载任务id和删除方式标志，取消指定的下载任务
     *
     * @param downloadId 下载任务的id
     * @param deleteFilesOnly 传递给 removeTask 的删除方式标志
     * @return 始终返回true
     */
    public boolean cancelTask(final int downloadId, final boolean deleteFilesOnly) {
        // Only mRunningTasks is searched unless feature switch 65536 is on, in which case every
        // status map is tried.
        DownloadTask downloadTask = mRunningTasks.get(downloadId);
        // 根据特性开关决定是否从所有任务中获取下载任务
        if (downloadTask == null && FeatureSwitch.isEnabled(65536)) {
            downloadTask = getTaskFromAnyMap(downloadId);
        }

        // 如果下载任务存在，则在主线程通知其监听器
        if (downloadTask != null) {
            // The listener snapshot is taken before posting, and the callbacks run later on the
            // main looper. Notification-thread listeners are called only when o0000() is true.
            new TaskDispatcher(downloadTask, mHandler).onWaitingForCheck();

            final SparseArray<TaskListener> mainListeners = downloadTask.getListeners(ListenerThread.MAIN);
            final SparseArray<TaskListener> bgListeners = downloadTask.getListeners(ListenerThread.NOTIFICATION);
            final c downloadInfo = downloadTask.getDownloadInfo();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mainListeners != null) {
                        synchronized (mainListeners) {
                            for (int i = 0; i < mainListeners.size(); i++) {
                                TaskListener listener = mainListeners.get(mainListeners.keyAt(i));
                                if (listener != null) {
                                    listener.onRetry(downloadInfo);
                                }
                            }
                        }
                    }
                    if (downloadInfo != null && downloadInfo.o0000() && bgListeners != null) {
                        synchronized (bgListeners) {
                            for (int i2 = 0; i2 < bgListeners.size(); i2++) {
                                TaskListener listener = bgListeners.get(bgListeners.keyAt(i2));
                                if (listener != null) {
                                    listener.onRetry(downloadInfo);
                                }
                            }
                        }
                    }
                }
            });
        }
        // The stored record is changed separately from the in-memory task. With switch 65536 on it
        // is always set to -4; otherwise only when its value is retryable.
        c downloadInfo = mDataStore.queryInfoById(downloadId);
        // 根据特性开关设置下载状态
        if (FeatureSwitch.isEnabled(65536)) {
            if (downloadInfo != null) {
                downloadInfo.o000OOoO(-4);
            }
        } else {
            if (downloadInfo != null && StatusUtils.isRetryableStatus(downloadInfo.oo0o0O0())) {
                downloadInfo.o000OOoO(-4);
            }
        }
        // 取消任务
        cancelTaskInternal(downloadId, deleteFilesOnly);
        return true;
    }

    /**
     * Pauses each id from the subclass one at a time through pauseTask, whose boolean result is
     * ignored.
     */
    public void pauseAllTasks() {
        List<Integer> taskIds = getAllTaskIds();
        if (taskIds == null) {
            return;
        }
        for (Integer downloadId : taskIds) {
            pauseTask(downloadId);
        }
    }

    /**
     * Does nothing while the network is down. Each running task whose o0000oo() URL is in the list
     * and that canRestartTask accepts is rescheduled and reported with event arguments 5 and 2.
     */
    public synchronized void pauseTasksByUrls(List<String> downloadUrls) {
        try {
            if (!NetworkUtils.isNetworkConnected(DownloadGlobals.getAppContext())) {
                return;
            }
            for (int i = 0; i < mRunningTasks.size(); i++) {
                int downloadId = mRunningTasks.keyAt(i);
                DownloadTask downloadTask = mRunningTasks.get(downloadId);
                if (downloadTask != null) {
                    c downloadInfo = downloadTask.getDownloadInfo();
                    if (downloadInfo != null && downloadInfo.o0000oo() != null
                            && downloadUrls.contains(downloadInfo.o0000oo())
                            && canRestartTask(downloadInfo)) {
                        downloadInfo.OoooOO0(true);
                        downloadInfo.o0000Oo(true);
                        scheduleTask(downloadTask);
                        // Set after scheduleTask because scheduleTask clears this flag; setting it
                        // earlier would be overwritten.
                        downloadInfo.o000OooO(true);
                        DownloadEventReporter eventReporter =
                                DownloadManagerHolder.getInstance(DownloadGlobals.getAppContext()).getEventReporter();
                        if (eventReporter != null) {
                            eventReporter.report(downloadInfo, 5, 2);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards reportProgress as skipIfExists and always requests immediate notification.
     */
    public synchronized void addListenerAlways(int downloadId, int statusFilter,
                                               TaskListener taskListener, ListenerThread
                                                       listenerThread, boolean reportProgress) {
        addListener(downloadId, statusFilter, taskListener, listenerThread, reportProgress, true);
    }

    /**
     * Updates the stored record's value through o00 before the subclass persists the same byte
     * count in saveTaskBytes.
     */
    public void updateTaskBytes(int downloadId, long bytes) {
        c downloadInfo = mDataStore.queryInfoById(downloadId);
        if (downloadInfo != null) {
            downloadInfo.o00(bytes);
        }
        saveTaskBytes(downloadId, bytes);
    }

    /**
     * The alarm is cancelled on the caller's thread, the notification is dismissed on the main
     * looper, and the file and record removal runs on the dispatcher. The three steps are not
     * ordered against one another.
     */
    public void cancelTaskInternal(final int downloadId, final boolean deleteFilesOnly) {
        c downloadInfo = mDataStore.queryInfoById(downloadId);
        if (downloadInfo != null) {
            cancelAlarm(downloadInfo);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ScheduleManager.getInstance().dismissNotification(downloadId);
            }
        });
        // getTaskDownloader is called for its side effects only, since its result is discarded,
        // before removeTask runs.
        DownloadGlobals.runOnDispatcher(new Runnable() {
            @Override
            public void run() {
                getTaskDownloader(downloadId);
                DownloadEngine.invokeRemoveTask(DownloadEngine.this, downloadId, deleteFilesOnly);
            }
        }, true);
    }

    // 按入队方式将任务加入等待队列并调度
    public final void enqueueTask(DownloadTask downloadTask) {
        if (downloadTask == null) {
            return;
        }
        c downloadInfo = downloadTask.getDownloadInfo();
        if (downloadInfo == null) {
            return;
        }
        try {
            synchronized (mWaitingQueue) {
                // An empty queue means nothing is active, so the task starts immediately and
                // becomes the head that onTaskFinished later polls.
                if (mWaitingQueue.isEmpty()) {
                    startDownload(downloadTask, true);
                    mWaitingQueue.put(downloadTask);
                } else if (downloadInfo.o00O0OOO() == EnqueuePolicy.ENQUEUE_TAIL) {
                    if (mWaitingQueue.getFirst().getId() != downloadTask.getId()
                            || !isTaskRunning(downloadTask.getId())) {
                        // Only the first entry with a matching id is removed, so the queue holds
                        // at most one entry per id as long as every insert goes through this path.
                        Iterator<DownloadTask> iterator = mWaitingQueue.iterator();
                        while (true) {
                            if (!iterator.hasNext()) {
                                break;
                            }
                            DownloadTask task = iterator.next();
                            if (task != null && task.getId() == downloadTask.getId()) {
                                iterator.remove();
                                break;
                            }
                        }
                        mWaitingQueue.put(downloadTask);
                        new TaskDispatcher(downloadTask, mHandler).start();
                    }
                } else {
                    // Head policy: the current head is paused, the new task is started, and it is
                    // pushed to the front unless it already is the head. The paused task stays
                    // queued behind it.
                    DownloadTask task = mWaitingQueue.getFirst();
                    if (task.getId() != downloadTask.getId() || !isTaskRunning(downloadTask.getId())) {
                        pauseTask(task.getId());
                        startDownload(downloadTask, true);
                        if (task.getId() != downloadTask.getId()) {
                            mWaitingQueue.putFirst(downloadTask);
                        }
                    }
                }
            }
        } catch (InterruptedException e) {
        }
    }

    /**
     * 判断下载任务是否可以重启
     *
     * @param downloadInfo 下载任务的信息
     * @return 如果任务可以重启，则返回true；否则返回false
     */
    public final boolean canRestartTask(c downloadInfo) {
        if (downloadInfo == null) {
            return false;
        } else if (downloadInfo.OooOoo0()) {
            return downloadInfo.OooOoO();
        } else {
            return false;
        }
    }

    /**
     * 移除任务内部处理逻辑
     *
     * @param downloadId 下载任务的唯一标识符
     * @param deleteFilesOnly 传递给 deleteTask 的删除方式标志
     */
    public void removeTaskInternal(final int downloadId, final boolean deleteFilesOnly) {
        // Same three-step sequence as cancelTaskInternal, except that the dispatcher step ends in
        // deleteTask, which also removes the stored record.
        c downloadInfo = mDataStore.queryInfoById(downloadId);
        if (downloadInfo != null) {
            cancelAlarm(downloadInfo);
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ScheduleManager.getInstance().dismissNotification(downloadId);
            }
        });

        DownloadGlobals.runOnDispatcher(new Runnable() {
            @Override
            public void run() {
                getTaskDownloader(downloadId);
                DownloadEngine.invokeDeleteTask(DownloadEngine.this, downloadId, deleteFilesOnly);
            }
        }, true);
    }

    // 根据下载id获取下载信息
    public c getTaskInfo(int downloadId) {
        // The store is checked first, and mRunningTasks only when the store has no entry. A task
        // held only in another status map is not found.
        c downloadInfo = mDataStore.queryInfoById(downloadId);
        if (downloadInfo == null) {
            synchronized (mRunningTasks) {
                DownloadTask downloadTask = mRunningTasks.get(downloadId);
                if (downloadTask != null) {
                    downloadInfo = downloadTask.getDownloadInfo();
                }
            }
        }
        return downloadInfo;
    }

    // 移除下载任务并清理其文件与记录
    public final synchronized void removeTask(int downloadId, boolean deleteResources) {
        try {
            // deleteResources chooses between deleting every file the record covers and deleting
            // the single file named by oOO00O() and o00O00Oo().
            c downloadInfo = mDataStore.queryInfoById(downloadId);
            if (downloadInfo != null) {
                if (deleteResources) {
                    NetworkUtils.deleteDownloadFiles(downloadInfo);
                } else {
                    NetworkUtils.deleteFile(downloadInfo.oOO00O(),
                            downloadInfo.o00O00Oo());
                }
                downloadInfo.o0000oOo();
            }
            // The store call's result is ignored. A SQLiteException is caught here so the map
            // cleanup below still runs.
            try {
                mDataStore.isCompleted(downloadId);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
            // Reusing status -4 removes the id from mRunningTasks and advances the waiting queue.
            // mRetryTasks and mCompletedTasks are not cleared here.
            updateTaskStatus(downloadId, -4);
            if (mFailedTasks.get(downloadId) != null) {
                mFailedTasks.remove(downloadId);
            }
            if (mPausedTasks.get(downloadId) != null) {
                mPausedTasks.remove(downloadId);
            }
            synchronized (mTempTasks) {
                mTempTasks.remove(downloadId);
            }
            TaskCleaner.cleanupTask(downloadId);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    // 是否下载列表中存在此model
    public synchronized boolean hasTask(int downloadId) {
        // Id 0 is always reported absent. Only mRunningTasks and mFailedTasks are checked, so
        // paused, retrying or completed tasks return false.
        if (downloadId == 0) {
            return false;
        }
        if (mRunningTasks == null || mRunningTasks.get(downloadId) == null) {
            return mFailedTasks != null && mFailedTasks.get(downloadId) != null;
        }
        return true;
    }

    // 重新开始下载任务
    public synchronized boolean restartTask(int downloadId) {
        // Failed tasks take priority over retrying ones with the same id. The return value only
        // says whether a task was found and scheduled.
        DownloadTask downloadTask = mFailedTasks.get(downloadId);
        if (downloadTask == null) {
            downloadTask = mRetryTasks.get(downloadId);
        }
        if (downloadTask != null) {
            c downloadInfo = downloadTask.getDownloadInfo();
            if (downloadInfo != null) {
                downloadInfo.o000OooO(false);
            }
            scheduleTask(downloadTask);
            return true;
        }
        return false;
    }

    /**
     * Unlike removeTask, this path deletes the stored record by id and by object, and it does not
     * call updateTaskStatus, so the entry in mRunningTasks and the waiting queue are left as they
     * are.
     */
    public final synchronized void deleteTask(int downloadId, boolean deleteResources) {
        try {
            c downloadInfo = mDataStore.queryInfoById(downloadId);
            if (downloadInfo != null) {
                NetworkUtils.deleteDownloadResources(downloadInfo, deleteResources);
                downloadInfo.o0000oOo();
            }
            try {
                mDataStore.removeInfoById(downloadId);
                mDataStore.removeInfo(downloadInfo);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
            if (mFailedTasks.get(downloadId) != null) {
                mFailedTasks.remove(downloadId);
            }
            if (mPausedTasks.get(downloadId) != null) {
                mPausedTasks.remove(downloadId);
            }
            synchronized (mTempTasks) {
                mTempTasks.remove(downloadId);
            }
            TaskCleaner.cleanupTask(downloadId);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public boolean pauseTask(int downloadId) {
        DownloadLogger.debug("AbsDownloadEngine", "pause id");
        c downloadInfo = mDataStore.queryInfoById(downloadId);
        // A stored value of 11 refuses the pause before stopTask runs. Every other case stops the
        // task in the subclass first.
        if (downloadInfo != null && downloadInfo.oo0o0O0() == 11) {
            return false;
        }
        stopTask(downloadId);
        // Without a stored record, success depends only on whether a running task exists to
        // receive onCancel.
        if (downloadInfo == null) {
            synchronized (mRunningTasks) {
                DownloadTask downloadTask = mRunningTasks.get(downloadId);
                if (downloadTask != null) {
                    new TaskDispatcher(downloadTask, mHandler).onCancel();
                    return true;
                } else {
                    return false;
                }
            }
        }
        cancelAlarm(downloadInfo);
        // Value 1 cancels through the running task. Retryable values are only marked -2 on the
        // record, and any other value returns false after the stop and alarm cancel.
        if (downloadInfo.oo0o0O0() == 1) {
            synchronized (mRunningTasks) {
                DownloadTask downloadTask2 = mRunningTasks.get(downloadId);
                if (downloadTask2 != null) {
                    new TaskDispatcher(downloadTask2, mHandler).onCancel();
                    return true;
                }
                return false;
            }
        } else if (StatusUtils.isRetryableStatus(downloadInfo.oo0o0O0())) {
            downloadInfo.o000OOoO(-2);
            return true;
        } else {
            return false;
        }
    }

    // 重新开始下载任务
    public synchronized boolean resumeTask(int downloadId) {
        // Falls back to restartTask for ids not running and returns true whether or not either
        // path found a task.
        DownloadTask downloadTask = mRunningTasks.get(downloadId);
        if (downloadTask != null) {
            c downloadInfo = downloadTask.getDownloadInfo();
            if (downloadInfo != null) {
                downloadInfo.o000OooO(false);
            }
            scheduleTask(downloadTask);
        } else {
            restartTask(downloadId);
        }
        return true;
    }

    /**
     * Searches running, paused, failed, retrying, then completed. This order differs from
     * getTaskFromAnyMap, so an id held in two maps may resolve to different tasks.
     */
    public synchronized TaskSettings getTaskParams(int downloadId) {
        DownloadTask downloadTask = mRunningTasks.get(downloadId);
        if (downloadTask != null) {
            return downloadTask.getEventHandler();
        }
        DownloadTask downloadTask2 = mPausedTasks.get(downloadId);
        if (downloadTask2 != null) {
            return downloadTask2.getEventHandler();
        }
        DownloadTask downloadTask3 = mFailedTasks.get(downloadId);
        if (downloadTask3 != null) {
            return downloadTask3.getEventHandler();
        }
        DownloadTask downloadTask4 = mRetryTasks.get(downloadId);
        if (downloadTask4 != null) {
            return downloadTask4.getEventHandler();
        }
        DownloadTask downloadTask5 = mCompletedTasks.get(downloadId);
        if (downloadTask5 != null) {
            return downloadTask5.getEventHandler();
        }
        return null;
    }

    /**
     * Same search order as getTaskParams and returns the value set by setNotifyListener through
     * assignRetryPolicy.
     */
    public synchronized ChunkListener getTaskNotifyInfo(int downloadId) {
        DownloadTask downloadTask = mRunningTasks.get(downloadId);
        if (downloadTask != null) {
            return downloadTask.getRetryPolicy();
        }
        DownloadTask downloadTask2 = mPausedTasks.get(downloadId);
        if (downloadTask2 != null) {
            return downloadTask2.getRetryPolicy();
        }
        DownloadTask downloadTask3 = mFailedTasks.get(downloadId);
        if (downloadTask3 != null) {
            return downloadTask3.getRetryPolicy();
        }
        DownloadTask downloadTask4 = mRetryTasks.get(downloadId);
        if (downloadTask4 != null) {
            return downloadTask4.getRetryPolicy();
        }
        DownloadTask downloadTask5 = mCompletedTasks.get(downloadId);
        if (downloadTask5 != null) {
            return downloadTask5.getRetryPolicy();
        }
        return null;
    }

    // 检查并尝试重新开始下载任务
    public synchronized boolean restartTaskIfNeeded(int downloadId) {
        // 尝试从重试任务列表中获取任务
        DownloadTask downloadTask = mRetryTasks.get(downloadId);
        // A retrying task with info returns true even when Oooooo0() is false and nothing is
        // started.
        if (downloadTask != null) {
            // 获取任务的下载信息
            c downloadInfo = downloadTask.getDownloadInfo();
            if (downloadInfo != null) {
                // 满足条件时重新开始下载
                if (downloadInfo.Oooooo0()) {
                    startDownload(downloadTask, false);
                }
                return true;
            }
        }
        // 如果重试任务列表中没有可用的任务，尝试从数据库中查询
        c downloadInfo2 = mDataStore.queryInfoById(downloadId);
        // A stored record is started as a new task when Oooooo0() is true, yet the method returns
        // false either way. Neither start cancels the wake-up alarm.
        if (downloadInfo2 != null && downloadInfo2.Oooooo0()) {
            startDownload(new DownloadTask(downloadInfo2), false);
            return false;
        }
        return false;
    }

    /**
     * Same lookup order as getTaskParams, returning the task's recorder.
     */
    public synchronized TaskStats getTaskBaseInfo(int downloadId) {
        DownloadTask downloadTask = mRunningTasks.get(downloadId);
        if (downloadTask != null) {
            return downloadTask.getDownloadRecorder();
        }
        DownloadTask downloadTask2 = mPausedTasks.get(downloadId);
        if (downloadTask2 != null) {
            return downloadTask2.getDownloadRecorder();
        }
        DownloadTask downloadTask3 = mFailedTasks.get(downloadId);
        if (downloadTask3 != null) {
            return downloadTask3.getDownloadRecorder();
        }
        DownloadTask downloadTask4 = mRetryTasks.get(downloadId);
        if (downloadTask4 != null) {
            return downloadTask4.getDownloadRecorder();
        }
        DownloadTask downloadTask5 = mCompletedTasks.get(downloadId);
        if (downloadTask5 != null) {
            return downloadTask5.getDownloadRecorder();
        }
        return null;
    }

    /**
     * Schedules a completed task only when Oooooo() is true, and returns true whenever the task
     * and its info exist.
     */
    public synchronized boolean resumeCompletedTask(int downloadId) {
        DownloadTask downloadTask = mCompletedTasks.get(downloadId);
        if (downloadTask != null) {
            c downloadInfo = downloadTask.getDownloadInfo();
            if (downloadInfo != null) {
                if (downloadInfo.Oooooo()) {
                    scheduleTask(downloadTask);
                }
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Marks the running task with o0O0ooO(true) before scheduling it; ids not in mRunningTasks are
     * ignored.
     */
    public synchronized void forceRestartTask(int downloadId) {
        DownloadTask downloadTask = mRunningTasks.get(downloadId);
        if (downloadTask != null) {
            c downloadInfo = downloadTask.getDownloadInfo();
            if (downloadInfo != null) {
                downloadInfo.o0O0ooO(true);
                scheduleTask(downloadTask);
            }
        }
    }

    public final void onTaskFinished(int currentId) {
        // The check outside the lock only skips locking when the queue looks empty; the lock below
        // re-checks it.
        if (mWaitingQueue.isEmpty()) {
            return;
        }
        synchronized (mWaitingQueue) {
            DownloadTask currentTask = mWaitingQueue.getFirst();
            // The head is polled only when it is the task that just finished. Otherwise the
            // current head is started again, which startDownload may treat as a duplicate.
            if (currentTask != null && currentTask.getId() == currentId) {
                mWaitingQueue.poll();
            }
            if (mWaitingQueue.isEmpty()) {
                return;
            }
            // The new head is started with its alarm cancelled. For tail-policy tasks this is the
            // point where they actually begin.
            DownloadTask nextTask = mWaitingQueue.getFirst();
            if (nextTask != null) {
                startDownload(nextTask, true);
            }
        }
    }

    /**
     * Search order is running, failed, paused, retrying, completed, and the first non-null entry
     * wins.
     */
    public final DownloadTask getTaskFromAnyMap(int downloadId) {
        DownloadTask downloadTask = this.mRunningTasks.get(downloadId);
        if (downloadTask == null && (downloadTask = this.mFailedTasks.get(downloadId)) == null
                && (downloadTask = this.mPausedTasks.get(downloadId)) == null
                && (downloadTask = this.mRetryTasks.get(downloadId)) == null) {
            downloadTask = this.mCompletedTasks.get(downloadId);
        }
        return downloadTask;
    }

    /**
     * Called by startDownload right after the task is stored in mRunningTasks and its start time
     * recorded, while the mRunningTasks lock is still held.
     */
    public abstract void onTaskQueued(int downloadId, DownloadTask downloadTask);

    /**
     * Supplies the ids walked by findTaskInfosByUrl and pauseAllTasks. pauseAllTasks tolerates
     * null, but findTaskInfosByUrl does not.
     */
    public abstract List<Integer> getAllTaskIds();

    /**
     * Called by updateTaskBytes after the stored record has been updated.
     */
    public abstract void saveTaskBytes(int id, long bytes);

    /**
     * Gates duplicate starts in startDownload, immediate notification in addListener and the queue
     * checks in enqueueTask.
     */
    public abstract boolean isTaskRunning(int taskId);

    /**
     * Called by pauseTask before any status check other than the refusal for value 11.
     */
    public abstract void stopTask(int taskId);

    /**
     * Called on the dispatcher before removal or deletion; the returned command is not used here.
     */
    public abstract DownloadCommand getTaskDownloader(int taskId);

    public abstract void dispatchCommand(DownloadCommand command);

    @Override
    public void onMessage(Message message) {
        int downloadId = message.arg1;
        Object obj = message.obj;
        // arg1 carries the download id and what carries the status code. obj is cast to a only
        // when it is an Exception, otherwise null is passed on.
        a baseException = obj instanceof Exception ? (a) obj : null;
        synchronized (DownloadEngine.class) {
            DownloadTask downloadTask = mRunningTasks.get(downloadId);
            if (downloadTask == null) {
                return;
            }
            // Listeners are notified before updateTaskStatus moves the task, so they still see it
            // taken from mRunningTasks. Messages for ids not running are dropped without any map
            // change.
            notifyListeners(message.what, baseException, downloadTask);
            updateTaskStatus(downloadId, message.what);
        }
    }
}
