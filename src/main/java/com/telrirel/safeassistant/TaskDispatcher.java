/*
 * Drives one download's status through its lifecycle. Each event method updates the task's info
 * object, writes the change through the DownloadDao from DownloadComponentManager, and then calls
 * handleStatusChange. That method re-reads listeners and policy from the task and stores the new
 * status. It calls the progress listener and ErrorNotifier for error statuses or statuses listed
 * by a BaseStrategy, notifies the sub listeners directly, and posts to the main Handler or else
 * the device provider. Progress notifications are throttled by byte and time thresholds that
 * onPrepared sets.
 */
package com.telrirel.safeassistant;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicLong;

public class TaskDispatcher {
    public static final String TAG = "dk0";
    public final Handler mainHandler;
    public final DownloadDao dbOperator;
    /**
     * Bytes added since the last threshold pass. A pass clears it, and onResumeDownload and
     * onError also clear it.
     */
    public final AtomicLong bytesSinceCheck;
    public DownloadTask taskProvider;
    public DownloadProgressListener2 statusInterceptor;
    public yb.com.ss.android.socialbase.downloader.g.c downloadInfo;
    public SparseArray<TaskListener> mainListeners;
    public SparseArray<TaskListener> subListeners;
    public SparseArray<TaskListener> notificationListeners;
    /**
     * Both thresholds stay 0 until onPrepared sets them, so before that every progress check
     * passes.
     */
    public long minBytesPerCheck;
    public int minIntervalMillis;
    public retryPolicy retryPolicy;
    /**
     * Set by onPrepared and consumed by the first unfinished progress report, which stores status
     * 4 once before dispatching it.
     */
    public boolean pendingResume = false;
    public volatile long lastCheckTime = 0L;
    public boolean hasChecked = false;
    /**
     * Read once from the task's settings, and false when the task has no info object; it selects
     * the order of steps in the file-exist paths.
     */
    public final boolean fixFileExistUpdateError;

    public TaskDispatcher(DownloadTask downloadTask, Handler handler) {
        this.bytesSinceCheck = new AtomicLong();
        this.taskProvider = downloadTask;
        // Fills downloadInfo, the three listener groups, the progress listener and retryPolicy
        // from the task before anything else reads them.
        this.refreshFromProvider();
        this.mainHandler = handler;
        this.dbOperator = DownloadComponentManager.getDownloadConfigProviderOrDefault();
        yb.com.ss.android.socialbase.downloader.g.c info;
        if ((info = downloadTask.getDownloadInfo()) != null) {
            fixFileExistUpdateError = TaskCleaner.getSettings(info.o000o0o0()).getBoolean("fix_start_with_file_exist_update_error");
        } else {
            fixFileExistUpdateError = false;
        }
    }
    public void onFileExistComplete() throws yb.com.ss.android.socialbase.downloader.e.a {
        // Both branches run the same steps; the flag only adds a final removeInfo. If
        // runFileSaveHooks throws, nothing after it runs, so no -3 status goes out and the DAO is
        // not touched.
        if (fixFileExistUpdateError) {
            runFileSaveHooks();
            DownloadLogger.debug(TAG, "onCompleteForFileExist");
            this.dispatchStatus(-3, (yb.com.ss.android.socialbase.downloader.e.a) null);
            this.dbOperator.markCompleted(this.downloadInfo.o000o0o0(), this.downloadInfo.o00000Oo());
            this.dbOperator.finishCompleted(this.downloadInfo.o000o0o0());
            this.dbOperator.removeInfo(this.downloadInfo);
        } else {
            runFileSaveHooks();
            DownloadLogger.debug(TAG, "onCompleteForFileExist");
            this.dispatchStatus(-3, (yb.com.ss.android.socialbase.downloader.e.a) null);
            this.dbOperator.markCompleted(this.downloadInfo.o000o0o0(), this.downloadInfo.o00000Oo());
            this.dbOperator.finishCompleted(this.downloadInfo.o000o0o0());
        }
    }
    public void onWaitingForCheck() {
        // handleStatusChange stops after the sub listeners for -4, so this status never reaches
        // the main Handler or the device provider.
        this.dispatchStatus(-4, (yb.com.ss.android.socialbase.downloader.e.a) null);
    }
    public void onFileExistsRenamed(String existName) throws yb.com.ss.android.socialbase.downloader.e.a {
        DownloadLogger.debug(TAG, "onCompleteForFileExist existTargetFileName is " + existName + " but curName is " + this.downloadInfo.o000oo00());
        // With the flag, removeInfo moves to the end, so a throw from the rename or the hooks
        // leaves the record in place. Without the flag, the record is already removed first.
        if (fixFileExistUpdateError) {
            NetworkUtils.renameFile(this.downloadInfo, existName);
            runFileSaveHooks();
            this.dispatchStatus(-3, null);
            this.dbOperator.removeInfo(this.downloadInfo);

        } else {
            this.dbOperator.removeInfo(this.downloadInfo);
            NetworkUtils.renameFile(this.downloadInfo, existName);
            runFileSaveHooks();
            this.dispatchStatus(-3, null);
        }
    }
    public void onInvalidState() {
        // The status is set before the DAO call, and an SQLiteException is only printed, so -7 is
        // still dispatched.
        this.downloadInfo.o000OOoO(-7);

        try {
            this.dbOperator.markDelayed(this.downloadInfo.o000o0o0());
        } catch (android.database.sqlite.SQLiteException e) {
            e.printStackTrace();
        }

        this.dispatchStatus(-7, (yb.com.ss.android.socialbase.downloader.e.a) null);
    }
    public void onPrepared(long total, String eTag, String filename) {
        downloadInfo.o000o0O(total);
        downloadInfo.o000Oo0O(eTag);
        // The filename is stored only when it is non-empty and o000oo00() is empty, so an existing
        // value is kept.
        if (!TextUtils.isEmpty(filename)) {
            if (TextUtils.isEmpty(downloadInfo.o000oo00())) {
                downloadInfo.o000Ooo0(filename);
            }
        }

        try {
            dbOperator.queryInfoByFields(downloadInfo.o000o0o0(), total, eTag, filename);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dispatchStatus(3, null);
        minBytesPerCheck = downloadInfo.o000o0o(total);
        minIntervalMillis = downloadInfo.o00oO0O();
        pendingResume = true;
        DownloadRetryScheduler.getInstance().resetRetry();
    }
    public void onResumeDownload(yb.com.ss.android.socialbase.downloader.g.b downloadChunk, yb.com.ss.android.socialbase.downloader.e.a e, boolean t) {
        downloadInfo.o000oOoo(false);
        // Clearing the counter makes the next threshold check count bytes from the resume point; t
        // picks status 10 over 9.
        bytesSinceCheck.set(0L);
        dbOperator.markRetrying(downloadInfo.o000o0o0());
        handleStatusChange(t ? 10 : 9, e, true);
    }
    public final void onSaveSuccess() {
        yb.com.ss.android.socialbase.downloader.e.a failure;
        try {
            DownloadLogger.debug(TAG, "saveFileAsTargetName onSuccess");
            // A hook failure goes to reportError and returns before o000oo(false) and the -3
            // dispatch. Any other throwable in the outer block is wrapped with code 1008.
            try {
                this.runFileSaveHooks();
            } catch (yb.com.ss.android.socialbase.downloader.e.a e) {
                failure = e;
                this.reportError(failure);
                return;
            }

            this.downloadInfo.o000oo(false);
            this.dispatchStatus(-3, (yb.com.ss.android.socialbase.downloader.e.a) null);
            this.dbOperator.markCompleted(this.downloadInfo.o000o0o0(), this.downloadInfo.o00000Oo());
            this.dbOperator.finishCompleted(this.downloadInfo.o000o0o0());
        } catch (Throwable e) {
            this.reportError(new yb.com.ss.android.socialbase.downloader.e.a(1008, NetworkUtils.buildErrorMessage(e, "onCompleted")));
        }

    }
    public void onPause() {
        // When OooooOO() holds, only OooooOo() runs: there is no DAO write and no status.
        if (this.downloadInfo.OooooOO()) {
            this.downloadInfo.OooooOo();
            return;
        }
        this.dbOperator.markConnected(this.downloadInfo.o000o0o0());
        // handleStatusChange stores 6 as 2, so listeners may get 6 and then 2 in turn.
        if (this.downloadInfo.o000OoO()) {
            this.dispatchStatus(6, null);
        }

        this.dispatchStatus(2, (yb.com.ss.android.socialbase.downloader.e.a) null);
    }
    public boolean onBytesDownloaded(long bytesToAdd) {
        bytesSinceCheck.addAndGet(bytesToAdd);
        downloadInfo.o000o00(bytesToAdd);
        long now = SystemClock.uptimeMillis();
        boolean upToDate = shouldNotifyByThreshold(now);
        return checkProgressAndNotify(now, upToDate);
    }
    public final boolean checkProgressAndNotify(long now, boolean upToDate) {
        // When o00000O() equals o00000Oo(), only the DAO progress is written and false is
        // returned, with no status dispatched. Otherwise status 4 goes out on every call, but it
        // reaches the main Handler only when oo000o() holds and the threshold passed; otherwise it
        // goes to the device provider.
        if (downloadInfo.o00000O() == downloadInfo.o00000Oo()) {
            try {
                dbOperator.updateProgress(downloadInfo.o000o0o0(), downloadInfo.o00000O());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        } else {
            if (pendingResume) {
                pendingResume = false;
                downloadInfo.o000OOoO(4);
            }
            handleStatusChange(4, null, downloadInfo.oo000o() && upToDate);
            return upToDate;
        }
    }
    public void reportError(yb.com.ss.android.socialbase.downloader.e.a e) {
        this.downloadInfo.o000oOoo(false);
        this.handleError(e);
    }
    public final void handleError(yb.com.ss.android.socialbase.downloader.e.a exception) {
        // An SQLiteFullException cause skips the byte count. Any other SQLiteException from
        // markFailed falls back to markFailedWithoutBytes, and a second failure is only printed.
        if (exception != null && exception.getCause() != null && exception.getCause() instanceof SQLiteFullException) {
            try {
                this.dbOperator.markFailedWithoutBytes(this.downloadInfo.o000o0o0());
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        } else {
            try {
                this.dbOperator.markFailed(this.downloadInfo.o000o0o0(), this.downloadInfo.o00000O());
            } catch (SQLiteException e1) {
                try {
                    this.dbOperator.markFailedWithoutBytes(this.downloadInfo.o000o0o0());
                } catch (SQLiteException e2) {
                    e2.printStackTrace();
                }
            }
        }

        // The possibly replaced exception is what gets stored and dispatched. An instance of e.f
        // gives -2; anything else, including null, gives -1.
        exception = this.checkNetworkError(exception);
        this.downloadInfo.OoooO0O(exception);
        this.dispatchStatus(exception instanceof yb.com.ss.android.socialbase.downloader.e.f ? -2 : -1, exception);
        // A positive "retry_schedule" setting hands the info to DownloadRetryScheduler after the
        // status has gone out.
        if (TaskCleaner.getSettings(this.downloadInfo.o000o0o0()).getInt("retry_schedule", 0) > 0) {
            DownloadRetryScheduler.getInstance().scheduleRetry(this.downloadInfo);
        }

    }
    public void onCancel() {
        // The status is set before the DAO write, and a write failure does not stop the -2
        // dispatch.
        this.downloadInfo.o000OOoO(-2);

        try {
            this.dbOperator.markPaused(this.downloadInfo.o000o0o0(), this.downloadInfo.o00000O());
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        this.dispatchStatus(-2, (yb.com.ss.android.socialbase.downloader.e.a) null);
    }
    public void onCompleted() {
        this.downloadInfo.o000oOoo(false);
        // The checks run in order and the first match is reported. o00000O() of 500 against
        // o00000Oo() of 1000 gives 1027; o00000O() of 0 gives 1026; o00000Oo() of 0 or less gives
        // 1044. When o000000O() holds, the first and third checks are skipped.
        if (!this.downloadInfo.o000000O() && this.downloadInfo.o00000O() != this.downloadInfo.o00000Oo()) {
            DownloadLogger.debug(TAG, this.downloadInfo.o000Oo());
            this.reportError(new yb.com.ss.android.socialbase.downloader.e.g(1027, "current bytes is not equals to total bytes, bytes changed with process : " + this.downloadInfo.o00000OO()));
        } else if (this.downloadInfo.o00000O() <= 0L) {
            DownloadLogger.debug(TAG, this.downloadInfo.o000Oo());
            this.reportError(new yb.com.ss.android.socialbase.downloader.e.g(1026, "curBytes is 0, bytes changed with process : " + this.downloadInfo.o00000OO()));
        } else if (!this.downloadInfo.o000000O() && this.downloadInfo.o00000Oo() <= 0L) {
            DownloadLogger.debug(TAG, this.downloadInfo.o000Oo());
            this.reportError(new yb.com.ss.android.socialbase.downloader.e.g(1044, "TotalBytes is 0, bytes changed with process : " + this.downloadInfo.o00000OO()));
        } else {
            DownloadLogger.debug(TAG, this.downloadInfo.o000oo00() + " onCompleted start save file as target name");
            // The task's current handler wins over the cached retryPolicy whenever a task exists.
            retryPolicy errorHandler = this.retryPolicy;
            if (this.taskProvider != null) {
                errorHandler = this.taskProvider.getErrorHandler();
            }

            // Both save paths report back the same way, with failure going to reportError and
            // success to onSaveSuccess. Only this path passes the error handler.
            if (this.downloadInfo.o000000o()) {
                NetworkUtils.saveFileAsTargetName(this.downloadInfo, errorHandler, new DownloadCallback4() {
                    @Override
                    public void onFailed(yb.com.ss.android.socialbase.downloader.e.a failure) {
                        DownloadLogger.debug(TAG, "saveFileAsTargetName onFailed : " + (failure != null ? failure.OooO() : ""));
                        TaskDispatcher.this.reportError(failure);
                    }

                    @Override
                    public void onSuccess() {
                        TaskDispatcher.this.onSaveSuccess();
                    }
                });
                return;
            }

            NetworkUtils.saveFileAsTargetNameWithCallback(this.downloadInfo, new DownloadCallback4() {
                @Override
                public void onFailed(yb.com.ss.android.socialbase.downloader.e.a failure) {
                    DownloadLogger.debug(TAG, "saveFileAsTargetName onFailed : " + (failure != null ? failure.OooO() : ""));
                    TaskDispatcher.this.reportError(failure);
                }

                @Override
                public void onSuccess() {
                    TaskDispatcher.this.onSaveSuccess();
                }
            });
        }

    }
    public void onWaiting() {
        // Sets status 8 and notifies only the device provider, bypassing handleStatusChange, so no
        // listener hears it.
        this.downloadInfo.o000OOoO(8);
        this.downloadInfo.Oooo0oo(RestartMode.ASYNC_HANDLE_WAITING);
        DownloadEngine device = DownloadComponentManager.getDeviceInfoProvider();
        if (device != null) {
            device.notifyStatus(this.downloadInfo.o000o0o0(), 8);
        }

    }
    public final void refreshFromProvider() {
        // With no task, the earlier values stay in place.
        if (this.taskProvider != null) {
            this.downloadInfo = this.taskProvider.getDownloadInfo();
            this.mainListeners = this.taskProvider.getListeners(ListenerGroup.MAIN);
            this.notificationListeners = this.taskProvider.getListeners(ListenerGroup.NOTIFICATION);
            this.subListeners = this.taskProvider.getListeners(ListenerGroup.SUB);
            this.statusInterceptor = this.taskProvider.getProgressListener();
            this.retryPolicy = this.taskProvider.getErrorHandler();
        }

    }
    public final void dispatchStatus(int status, yb.com.ss.android.socialbase.downloader.e.a exception) {
        this.handleStatusChange(status, exception, true);
    }
    public void start() {
        if (downloadInfo.OooooOO()) {
            return;
        }

        downloadInfo.o000OOoO(1);
        scheduleDownload();
    }
    public final void scheduleDownload() {
        // With no CPU executor nothing is scheduled, and status 1 stays set on the info without
        // ever being dispatched.
        Executor executor = DownloadComponentManager.getCpuExecutor();
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    dbOperator.queryInfoByFlag(downloadInfo.o000o0o0());
                    dispatchStatus(1, null);
                }

            });
        }
    }
    public final void handleStatusChange(int newStatus, yb.com.ss.android.socialbase.downloader.e.a exception, boolean notify) {
        boolean enforceNotify;
        int prevStatus = downloadInfo.oo0o0O0();
        status: {
            // A late progress report after -3 is dropped so it cannot overwrite the completed
            // status.
            if (prevStatus == -3 && newStatus == 4) {
                return;
            }

            refreshFromProvider();
            // Per StatusUtils, every download status except 4 calls o000o0Oo(false), and paused
            // ones also call o0Oo0oo().
            if (newStatus != 4 && StatusUtils.isDownloadStatus(newStatus)) {
                downloadInfo.o000o0Oo(false);
                if (StatusUtils.isPausedStatus(newStatus)) {
                    downloadInfo.o0Oo0oo();
                }
            }

            // enforceNotify becomes true only when the new status appears in the BaseStrategy id
            // list. The labeled break then skips the false assignment below.
            if (retryPolicy != null && retryPolicy instanceof BaseStrategy) {
                int[] eligibleStatus = ((BaseStrategy) retryPolicy).getIds();
                if (eligibleStatus != null && eligibleStatus.length > 0) {
                    for (int i = 0; i < eligibleStatus.length; ++i) {
                        if (newStatus == eligibleStatus[i]) {
                            enforceNotify = true;
                            break status;
                        }

                    }
                }
            }

            enforceNotify = false;
        }
        if (StatusUtils.isErrorStatus(newStatus) || enforceNotify) {
            // Any throwable from the progress listener is swallowed so that ErrorNotifier still
            // runs.
            try {
                if (statusInterceptor != null) {
                    statusInterceptor.onStatusChanged(downloadInfo, exception, newStatus);
                }
            } catch (Throwable e) {
            }

            ErrorNotifier.notifyError(retryPolicy, downloadInfo, exception, newStatus);
        }

        // 6 is stored as 2 and -6 as -3
        if (newStatus == 6) {
            downloadInfo.o000OOoO(2);
        } else if (newStatus == -6) {
            downloadInfo.o000OOoO(-3);
        } else {
            downloadInfo.o000OOoO(newStatus);
        }

        // Leaving -3 or -1 moves each of the three markers from its DOWNLOADING value to its
        // DOWNLOADED value and leaves other values alone.
        if (prevStatus == -3 || prevStatus == -1) {
            if (downloadInfo.Ooooo0o() == DelayRetryState.DELAY_RETRY_DOWNLOADING) {
                downloadInfo.OoooO00(DelayRetryState.DELAY_RETRY_DOWNLOADED);
            }

            if (downloadInfo.OooooO0() == RestartMode.ASYNC_HANDLE_DOWNLOADING) {
                downloadInfo.Oooo0oo(RestartMode.ASYNC_HANDLE_DOWNLOADED);
            }

            if (downloadInfo.o00000OO() == RetryStatus.BYTE_INVALID_RETRY_STATUS_DOWNLOADING) {
                downloadInfo.Oooo(RetryStatus.BYTE_INVALID_RETRY_STATUS_DOWNLOADED);
            }
        }

        ListenerNotifier.notifyListeners(newStatus, subListeners, true, downloadInfo, exception);
        if (newStatus == -4) return;

        // Sub listeners above hear every status, even -4. The Handler message carries the status
        // as what, o000o0o0() as arg1 and the exception as obj. Notification listeners count only
        // when o0000() holds. Otherwise, or with no Handler, the device provider gets the status.
        if (notify && (mainListeners != null && mainListeners.size() > 0
                || notificationListeners != null && notificationListeners.size() > 0 && downloadInfo.o0000()) && mainHandler != null) {
            mainHandler.obtainMessage(newStatus, downloadInfo.o000o0o0(), 0, exception).sendToTarget();
        } else {
            DownloadEngine device = DownloadComponentManager.getDeviceInfoProvider();
            if (device != null) {
                device.notifyStatus(downloadInfo.o000o0o0(), newStatus);
            }
        }
    }
    public final boolean shouldNotifyByThreshold(long now) {
        boolean upToDate;
        if (!this.hasChecked) {
            this.hasChecked = true;
            return true;
        } else {
            // A pass needs enough bytes or enough time. For example, with minBytesPerCheck 65536
            // and minIntervalMillis 500, 40000 bytes arriving 600 ms after the last pass passes on
            // time, and both the counter and lastCheckTime are reset.
            long elapsed = now - this.lastCheckTime;
            long bytes = this.bytesSinceCheck.get();
            upToDate = bytes >= this.minBytesPerCheck || elapsed >= (long)this.minIntervalMillis;
        }

        if (upToDate) {
            this.lastCheckTime = now;
            this.bytesSinceCheck.set(0L);
        }

        return upToDate;
    }

    public void onError(yb.com.ss.android.socialbase.downloader.e.a exception, boolean t) {
        this.downloadInfo.o000oOoo(false);
        this.bytesSinceCheck.set(0L);
        handleErrorStatus(exception, t);
    }
    public final void handleErrorStatus(yb.com.ss.android.socialbase.downloader.e.a exception, boolean t) {
        dbOperator.markRetrying(downloadInfo.o000o0o0());
        // t picks status 7 over 5; the dispatch follows the markRetrying write.
        dispatchStatus(t ? 7 : 5, exception);
    }
    public final yb.com.ss.android.socialbase.downloader.e.a checkNetworkError(yb.com.ss.android.socialbase.downloader.e.a baseException) {
        // The exception is replaced only when "download_failed_check_net" is exactly 1,
        // NetworkUtils classifies it as a network error, and an app context exists without a
        // connection. The new exception keeps the OooO() message and uses 1013 when o00O0Ooo()
        // holds, else 1049.
        boolean need = TaskCleaner.getSettings(this.downloadInfo.o000o0o0()).getInt("download_failed_check_net", 0) == 1;
        if (need && NetworkUtils.isNetworkError(baseException)) {
            Context context = DownloadComponentManager.getAppContext();
            if (context != null && !NetworkUtils.isNetworkConnected(context)) {
                return new yb.com.ss.android.socialbase.downloader.e.a(downloadInfo.o00O0Ooo() ? 1013 : 1049, baseException.OooO());
            }
        }

        return baseException;
    }

    public final void runFileSaveHooks() throws yb.com.ss.android.socialbase.downloader.e.a {
        // taskProvider must be non-null here, since this call sits outside the try.
        DownloadFilter filter = this.taskProvider.getInfoProvider();
        if (filter != null) {
            try {
                yb.com.ss.android.socialbase.downloader.g.c info = this.downloadInfo;
                // An accepting filter gets status 11 dispatched, with removeInfo called both
                // before and after validate. A thrown e.a passes through unchanged; any other
                // throwable is wrapped with code 1071.
                if (filter.accept(info)) {
                    this.dispatchStatus(11, (yb.com.ss.android.socialbase.downloader.e.a)null);
                    this.dbOperator.removeInfo(info);
                    filter.validate(info);
                    this.dbOperator.removeInfo(info);
                }
            } catch (yb.com.ss.android.socialbase.downloader.e.a e) {
                throw e;
            } catch (Throwable e) {
                throw new yb.com.ss.android.socialbase.downloader.e.a(1071, e);
            }
        }

    }

    /**
     * These static pass-throughs give a caller holding a dispatcher its info, its DAO, the tag,
     * the save-success step and status dispatch.
     */
    public static yb.com.ss.android.socialbase.downloader.g.c getDownloadInfo(TaskDispatcher taskDispatcher) {
        return taskDispatcher.downloadInfo;
    }

    public static DownloadDao getDbOperator(TaskDispatcher taskDispatcher) {
        return taskDispatcher.dbOperator;
    }

    public static void callOnSaveSuccess(TaskDispatcher taskDispatcher) {
        taskDispatcher.onSaveSuccess();
    }

    public static void dispatchStatusFor(TaskDispatcher taskDispatcher, int status, yb.com.ss.android.socialbase.downloader.e.a exception) {
        taskDispatcher.dispatchStatus(status, exception);
    }

    public static String getTag() {
        return TAG;
    }

}
