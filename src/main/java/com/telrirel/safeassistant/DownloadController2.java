/*
 * Drives one download task from start to listener updates and event reports. startDownload turns
 * the task snapshot and SettingsStore switches into a DownloadTaskBuilder. HandlerDownloadListener
 * turns downloader callbacks into what == 3 messages, and dispatchMessage and notifyListeners pass
 * those states on to DownloadListener5 and ProgressListener2 objects. onStatusChanged turns each
 * state into report events and follow-up actions, such as the delayed install-window check that
 * comes back through onHandleMessage as what == 1. Most methods read taskInfo directly, so
 * setDownloadId has to run first; finishCallback is a one-shot hook cleared after it fires.
 */
package com.telrirel.safeassistant;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理单个下载任务的启动、状态分发与事件上报。
 */
public class DownloadController2 implements MainThreadHandler.HandlerCallback {

    /**
     * Assigned by setDownloadId from TaskRegistry; its task and listener fields feed almost every
     * branch below, so reading them before assignment throws NullPointerException.
     */
    public TaskRegistry.CacheSnapshot taskInfo;

    /**
     * Passed to the EventReporter2 stage, action and permission-denied reports, tying them to the
     * same id used to load taskInfo.
     */
    public long downloadId;

    /**
     * One-shot hook: onTaskFinished and dispatchMessage call it and then set it to null, so each
     * assigned callback fires at most once.
     */
    public FinishCallback finishCallback;

    // 用于控制file_status事件只上报一次
    public boolean fileStatusReported = false;

    /**
     * Bound to the main Looper with this controller as its callback, so the delayed what == 1
     * message from showInstallWindow is handled by onHandleMessage on the main thread.
     */
    public final MainThreadHandler mainHandler = new MainThreadHandler(Looper.getMainLooper(), this);

    // 把 Map 里既可能是裸 DownloadListener5、也可能是 SoftReference 包着的，统一展平成 List。
    @NonNull
    public static List<DownloadListener5> getListeners(Map<Integer, Object> objectMap)  {
        List<DownloadListener5> listeners = new ArrayList<>();
        // A null or empty map gives a new empty list instead of null, which keeps the @NonNull
        // contract.
        if(objectMap == null || objectMap.isEmpty()) {
            return listeners;
        }
        // Keys are ignored and order follows the map's value iteration; values of any other type
        // are skipped.
        for(Object value: objectMap.values()) {
            if(value instanceof DownloadListener5) {
                listeners.add((DownloadListener5) value);
            } else if(value instanceof SoftReference) {
                // A cleared SoftReference returns null, which fails the instanceof test, so
                // collected listeners drop out without notice.
                if(((SoftReference<?>) value).get() instanceof DownloadListener5) {
                    listeners.add((DownloadListener5) ((SoftReference<?>) value).get());
                }
            }
        }
        return listeners;
    }

    // 同上，只收集 ProgressListener2。
    @NonNull
    public static List<ProgressListener2> getProgressListeners(Map<Integer, Object> objectMap)  {
        List<ProgressListener2> listeners = new ArrayList<>();
        if(objectMap == null || objectMap.isEmpty()) {
            return listeners;
        }
        // Same flattening as getListeners; an object that is both listener types appears in both
        // lists.
        for(Object value: objectMap.values()) {
            if(value instanceof ProgressListener2) {
                listeners.add((ProgressListener2) value);
            } else if(value instanceof SoftReference) {
                if(((SoftReference<?>) value).get() instanceof ProgressListener2) {
                    listeners.add((ProgressListener2) ((SoftReference<?>) value).get());
                }
            }
        }
        return listeners;
    }

    /**
     * Clears the file_status guard so reportFileStatus can send again, then fires and drops any
     * pending finishCallback; with none set, only the flag changes.
     */
    public void onTaskFinished(yb.com.ss.android.socialbase.downloader.g.c info) {
        // 重置文件状态上报标记
        fileStatusReported = false;
        if (finishCallback != null) {
            finishCallback.onFinished(info);
            finishCallback = null;
        }
    }

    // 根据 task 与 SettingsStore 中的开关组装下载参数并启动下载，返回下载 id。
    public int startDownload(Context context, TaskListener notificationListener) {
        // A null context returns 0 before taskInfo is read, so nothing is built or started.
        if(context == null) {
            return 0;
        }
        // 把 task 上的请求头摊平成键值对列表，交给下载器。
        Map<String, String> urlHeaders = taskInfo.task.getHeaders();
        // Null entries are skipped; each key and value is passed to the header object as it is.
        List<yb.com.ss.android.socialbase.downloader.g.e> headers = new ArrayList<>();
        if (urlHeaders != null) {
            for (Map.Entry<String, String> entry : urlHeaders.entrySet()) {
                if(entry == null) {
                    continue;
                }
                headers.add(new yb.com.ss.android.socialbase.downloader.g.e(entry.getKey(), entry.getValue()));
            }
        }
        String downloadCacheKey = UrlBuilder.buildCacheKey(String.valueOf(taskInfo.task.getId()),
                taskInfo.task.getExtraValue(), taskInfo.task.getLogExtra(), String.valueOf(taskInfo.task.getModelType()));
        //判断下载策略
        SettingsStore settings = DownloadConfig.getSettings(taskInfo.task);
        // A forced executor group, or a task that ApkInfoHelper.needsDedicatedExecutor flags,
        // replaces the task's own group with 4.
        int executorGroup = taskInfo.task.getExecutorGroup();
        if (taskInfo.task.isForceExecutorGroup() || ApkInfoHelper.needsDedicatedExecutor(taskInfo.task)){
            executorGroup =4;
        }
        // getDownloadDir can clear a stale download record and always sends
        // label_external_permission unless a custom or reusable path is found, so this call has
        // side effects; it may also return null.
        String savePath = getDownloadDir(settings);
        // 下载器用 (url, savePath) 识别同一个任务
        int existingId = DownloadComponentManager.getDownloadId(taskInfo.task.getDownloadUrl(), savePath);
        // If a record already exists for this url and path and the model type is 3, o000oOoo(true)
        // is called on it and the record goes to NetworkUtils.updateDownloadInfo before the new
        // builder is made; with no record, this step is skipped.
        yb.com.ss.android.socialbase.downloader.g.c downloadInfo = DownloadManagerHolder.getInstance(AppContext.getContext()).getDownloadInfo(existingId);
        if(downloadInfo != null && 3 == taskInfo.task.getModelType()) {
            downloadInfo.o000oOoo(true);
            NetworkUtils.updateDownloadInfo(downloadInfo);
        }
        DownloadTaskBuilder builder = new DownloadTaskBuilder(context, taskInfo.task.getDownloadUrl());
        builder.setBackupUrls(taskInfo.task.getBackupUrls());// 备用下载地址
        builder.setFileName(taskInfo.task.getFileName());// 文件名
        builder.setCacheKey(downloadCacheKey);
        builder.setHeaders(headers);// URL请求头
        builder.setEnabled(taskInfo.task.isEnabled());
        builder.setForceHttp(taskInfo.task.isForceHttp());
        builder.setCacheUrl(taskInfo.task.getCacheUrl());
        builder.setSavePath(savePath);//文件下载路径
        builder.setReferer(taskInfo.task.getReferer());
        builder.setContentType(taskInfo.task.getContentType());
        builder.setMinSize(taskInfo.task.getMinSize());
        builder.setNotificationListener(notificationListener);
        // The independent process is requested when either the task asks for it or
        // need_independent_process is 1.
        builder.setIndependentProcess(taskInfo.task.isNeedIndependentProcess() || settings.getInt("need_independent_process", 0) == 1);
        builder.setWriter(taskInfo.task.getWriter());
        builder.setSkipExisting(taskInfo.task.isSkipExisting());
        builder.setPackageName(taskInfo.task.getPackageName());
        // Progress interval 1000 and priority 100 are fixed here and are not read from settings.
        builder.setProgressInterval(1000);
        builder.setPriority(100);
        builder.setExtras(DownloadConfig.getExtras(taskInfo.task));
        builder.setVerifyFile(true);
        builder.setAllowMobile(true);
        // Retry tuning defaults: 5 retries and 0 backup-url retries; head connection and chunk
        // downgrade default on (1), while https-to-http retry, retry delay and runnable reuse
        // default off (0). An int switch counts as true only when it is exactly 1.
        builder.setRetryCount(settings.getInt("retry_count", 5));
        builder.setBackupUrlRetryCount(settings.getInt("backup_url_retry_count", 0));
        builder.setAllowMobile(true);
        builder.setNeedHeadConnection(settings.getInt("need_head_connection", 1) == 1);
        builder.setNeedHttpsToHttpRetry(settings.getInt("need_https_to_http_retry", 0) == 1);
        builder.setNeedChunkDowngradeRetry(settings.getInt("need_chunk_downgrade_retry", 1) == 1);
        builder.setNeedRetryDelay(settings.getInt("need_retry_delay", 0) == 1);
        // retry_delay_time_array is passed as a raw string with no default; any parsing happens in
        // the builder.
        builder.setRetryDelayTimeArray(settings.getString("retry_delay_time_array"));
        builder.setNeedReuseRunnable(settings.getInt("need_reuse_runnable", 0) == 1);
        builder.setErrorHandler(DefaultNotifier.createErrorHandler(taskInfo.task.getDownloadUrl(), taskInfo.task.getNotificationConfig()));
        builder.setRetryPolicy(DefaultNotifier.createRetryPolicy(taskInfo.task.getNotificationConfig()));
        builder.setExecutorGroup(executorGroup);
        // A null or empty task MIME type falls back to the Android package archive type.
        if (!TextUtils.isEmpty(taskInfo.task.getMimeType())) {
            builder.setMimeType(taskInfo.task.getMimeType());
        } else {
            builder.setMimeType("application/vnd.android.package-archive");
        }
        // The disk space handler exists only when clear_space_use_disk_handler is 1. It is
        // attached before start but gets the task id only afterwards, because that id is what
        // ApkInfoHelper.startDownload returns.
        DiskSpaceHandler diskSpaceHandler = null;
        if (settings.getInt("clear_space_use_disk_handler", 0) == 1) {
            diskSpaceHandler = new DiskSpaceHandler();
            builder.setDiskSpaceHandler(diskSpaceHandler);
        }
        // isTaskReady is true only with a package name, a download URL and a listener that reports
        // downloads enabled; it also needs taskInfo.listener to be non-null.
        int taskId = ApkInfoHelper.startDownload(taskInfo.task, isTaskReady(), builder);
        if (diskSpaceHandler != null) {
            diskSpaceHandler.setDownloadId(taskId);
        }
        // The id from ApkInfoHelper.startDownload is returned unchanged; the context check above
        // is the only place this method makes up its own result.
        return taskId;
    }

    /**
     * @return 可直接安装且 hasService 为 true 时为 1，否则为 0
     */
    public int getPermissionFlag(boolean hasService) {
        // Example: an installed app with a non-market link mode and hasService true gives 1; an
        // uninstalled app or a market link mode gives 0 whatever hasService is.
        if (!canInstallDirectly()) {
            return 0;
        }
        return hasService ? 1 : 0;
    }

    // 计算最终的下载目录：
    //   1) 业务方显式指定 savePath → 直接用。
    //   2) 已有下载记录的保存路径可用 → 沿用；不可用则清除该记录。
    //   3) 否则按 SettingsStore 的目录类型决定走内部/外部目录。
    public final String getDownloadDir(SettingsStore settings) {
        if (!TextUtils.isEmpty(taskInfo.task.getSavePath())) {
            return taskInfo.task.getSavePath();
        }
        // The existing record is looked up by download URL alone through DownloadManager2, unlike
        // startDownload's (url, savePath) lookup.
        yb.com.ss.android.socialbase.downloader.g.c downloadInfo = DownloadManager2.getInstance().getAppDownloadInfo(AppContext.getContext(), taskInfo.task.getDownloadUrl());
        // 当前是否有存储权限
        boolean hasPermission = AdCallbackRegistry.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        // A record with an empty path falls through to the default-directory logic as if there
        // were none, and it is not cleared.
        if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.o00oOoo())) {
            String fullPath = downloadInfo.o00oOoo();
            if (hasPermission) {
                return fullPath;
            } else {
                // 没有存储权限时，如果路径是内部存储路径，可以继续使用
                // 如果是外部存储路径，则只有位于本应用的外部文件目录下才能继续使用
                if (fullPath.startsWith(Environment.getDataDirectory().getAbsolutePath())) {
                    return fullPath;
                } else {
                    try {
                        // getExternalFilesDir returns null when shared storage is unavailable;
                        // that case, an exception, or a path outside this directory all lead to
                        // clearing the record below.
                        File externalFilesDirs = AppContext.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                        if (externalFilesDirs != null && fullPath.startsWith(externalFilesDirs.getAbsolutePath())) {
                            return fullPath;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 删除对应的下载记录
                    DownloadManagerHolder.getInstance(DownloadComponentManager.getAppContext()).clearDownloadData(downloadInfo.o000o0o0());
                }
            }
        }
        // Reached only when no custom or reusable record path was returned: code 1 with storage
        // permission, 2 without.
        JSONObject extra = new JSONObject();
        try {
            extra.putOpt("ttdownloader_code", hasPermission ? 1 : 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventReporter2.getInstance().sendEventWithExtra("label_external_permission", extra, taskInfo);

        // Starts from DownloadUtils.getDefaultSaveDir(); any exception leaves null, and null is
        // returned if the directory-type rules below don't replace it.
        String path = null;
        try {
            path = DownloadUtils.getDefaultSaveDir();
        } catch (Exception e) {
            // 取不到默认目录时保持为 null
        }
        // Worked through: 0 keeps the default; 4 always uses the internal files dir; 3 always uses
        // the app's external Downloads dir; 2 and 1 switch to internal or external only when
        // permission is missing and otherwise keep the default; any other value keeps the default.
        int saveDirType = DownloadConfig.getSaveDirType(settings);
        if (saveDirType != 0) {
            if (saveDirType == 4 || (!hasPermission && saveDirType == 2)) {
                // 使用内部目录
                File internalDownloadDir = AppContext.getContext().getFilesDir();
                // The mkdirs result is ignored; the second exists() check decides, so a failed
                // creation keeps the earlier path.
                if (!internalDownloadDir.exists()) {
                    internalDownloadDir.mkdirs();
                }
                if (internalDownloadDir.exists()) {
                    path = internalDownloadDir.getAbsolutePath();
                }
            } else if (saveDirType == 3 || (!hasPermission && saveDirType == 1)) {
                // 使用本应用的外部下载目录
                File externalFilesDirs = AppContext.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (externalFilesDirs != null) {
                    if (!externalFilesDirs.exists()) {
                        externalFilesDirs.mkdirs();
                    }
                    // As in the internal case, a directory that still doesn't exist after mkdirs
                    // leaves the default path in place.
                    if (externalFilesDirs.exists()) {
                        path = externalFilesDirs.getAbsolutePath();
                    }
                }
            }
        }
        return path;

    }

    /**
     * Reloads taskInfo for the new id; an incomplete snapshot only triggers
     * AppUtils.reportCurrentStack and is still kept, so later calls may find task or listener
     * missing.
     */
    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
        taskInfo = TaskRegistry.getInstance().getSnapshot(downloadId);
        if (taskInfo.isIncomplete()) {
            AppUtils.reportCurrentStack();
        }
    }

    // 把下载器回调（what == 3）分发给各个 listener。
    public void dispatchMessage(Message msg , DownloadInfo2 downloadInfo2, Map<Integer, Object> objectMap) {
        // Null messages and any what other than 3 are ignored, so the delayed what == 1
        // install-window message never takes this path.
        if(msg == null || msg.what != 3) {
            return;
        }
        // HandlerDownloadListener.sendStatus puts the downloader's info object in obj and its
        // action code in arg1.
        yb.com.ss.android.socialbase.downloader.g.c downloadInfo = (yb.com.ss.android.socialbase.downloader.g.c) msg.obj;
        int action = msg.arg1;
        int percent = 0;
        // Only action 2, sent from onDownloadStart, does extra work: if o0OoOo0() is true it
        // reports the first download and calls o000oOoo(false), then passes the info to
        // handleActiveDownload. Every other action goes straight to the shared update below.
        switch (action){
            case 1:
            case 6:
                break;
            case 2:
                if (downloadInfo.o0OoOo0()) {
                    DownloadManager.getInstance().reportFirstDownload(taskInfo.task, taskInfo.listener, taskInfo.info);
                    downloadInfo.o000oOoo(false);
                }
                EventReporter2.getInstance().handleActiveDownload(downloadInfo);
                break;
            default:
                break;
        }
        // downloadInfo2 is refreshed once, before the loop, so every listener gets the same
        // updated object.
        downloadInfo2.update(downloadInfo);
        // Listener branching uses the category from getStatusCategory, while the checks inside
        // each branch compare the raw oo0o0O0() value.
        int status = DownloadUtils.getStatusCategory(downloadInfo.oo0o0O0());
        long totalBytes = downloadInfo.o00000Oo();
        // Percent is truncated integer math: 250 of 1000 gives 25, and multiplying by 100L keeps
        // the product in long. With a total of 0 or less, percent stays 0 and finishCallback is
        // not fired.
        if (totalBytes > 0) {
            percent = (int) (downloadInfo.o00000O() * 100L / totalBytes);
            if (finishCallback != null) {
                finishCallback.onFinished(downloadInfo);
                finishCallback = null;
            }
        }
        // With N DownloadListener5 entries and a raw value of 11, the progress list is rebuilt and
        // each ProgressListener2 is called N times, once per outer iteration.
        List<DownloadListener5> listeners = getListeners(objectMap);
        List<ProgressListener2> progressListeners;
        for (DownloadListener5 listener : listeners) {
            switch (status) {
                case 1:
                    if(downloadInfo.oo0o0O0() != 11) {
                        listener.onDownloadActive(downloadInfo2, percent);
                    } else {
                        progressListeners = getProgressListeners(objectMap);
                        for(ProgressListener2 progressListener: progressListeners) {
                            progressListener.onDownloadInfo(downloadInfo);
                        }
                    }
                    break;
                case 2:
                    listener.onDownloadPaused(downloadInfo2, percent);
                    break;
                // In category 3, -4 maps to onIdle, -1 to onDownloadFailed, and -3 to onInstalled
                // if the app is installed or onDownloadFinished otherwise; other raw values in
                // this category notify nothing.
                case 3:
                    if(downloadInfo.oo0o0O0() == -4) {
                        listener.onIdle();
                    } else if(downloadInfo.oo0o0O0() == -1) {
                        listener.onDownloadFailed(downloadInfo2);
                    }else if (downloadInfo.oo0o0O0() == -3) {
                        if (AppUtils.isAppInstalled(taskInfo.task)) {
                            listener.onInstalled(downloadInfo2);
                        } else {
                            listener.onDownloadFinished(downloadInfo2);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // 自定义保存路径位于内部存储时直接放行，否则先申请存储权限。
    public void checkStoragePermission(@NonNull final PermissionCallback permissionCallback) {
        // Permission is requested unless a custom path exists and starts with the data directory;
        // for example, no custom path or a path on external storage both go through
        // requestStoragePermission.
        final boolean hasCustomPath = !TextUtils.isEmpty(taskInfo.task.getSavePath());
        if (!hasCustomPath || !taskInfo.task.getSavePath().startsWith(Environment.getDataDirectory().getAbsolutePath())) {
            requestStoragePermission(new PermissionCallback() {
                @Override
                public void onGranted() {
                    permissionCallback.onGranted();
                }

                @Override
                public void onDenied(String str) {
                    // On denial the toast and the permission-denied report happen before the
                    // caller's onDenied, so the caller is notified last.
                    AppContext.getToastHelper().showToast(1, AppContext.getContext(), taskInfo.task,
                            "您已禁止使用存储权限，请授权后再下载", null, 1);
                    EventReporter2.getInstance().reportPermissionDenied(downloadId, 1);
                    permissionCallback.onDenied(str);
                }
            });
            return;
        }
        permissionCallback.onGranted();
    }

    // 按当前下载状态通知传入的 listener 列表。
    public void notifyListeners(yb.com.ss.android.socialbase.downloader.g.c downloadInfo, DownloadInfo2 info, List<DownloadListener5> listeners) {
        // listeners must be non-null; an empty list returns before anything is read or updated.
        if (listeners.isEmpty()) {
            return;
        }
        // Missing info objects are treated as idle for every listener.
        if (downloadInfo == null || info == null) {
            for (DownloadListener5 listener : listeners) {
                listener.onIdle();
            }
            return;
        }
        int percent = 0;
        // Same truncating formula as dispatchMessage; an exception leaves 0, and a negative
        // result, such as a negative current value over a positive total, is clamped to 0.
        try {
            percent = downloadInfo.o00000Oo() > 0 ? ((int)(downloadInfo.o00000O() * 100L / downloadInfo.o00000Oo())) : 0;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if(percent < 0) {
            percent = 0;
        }
        // info is updated once before the loop; the -4/0 branch may then set its status to -3,
        // which later listeners in the same loop also see.
        info.update(downloadInfo);

        for(DownloadListener5 listener : listeners) {
            // Unlike dispatchMessage, this switch uses the raw oo0o0O0() value directly; 6, 9, 10
            // and any other unlisted value notify nothing.
            switch (downloadInfo.oo0o0O0()) {
                case -4:
                case 0:
                    if(AppUtils.isAppInstalled(taskInfo.task)) {
                        info.status = -3;
                        listener.onInstalled(info);
                    } else {
                        listener.onIdle();
                    }
                    break;
                case -3:
                    if(AppUtils.isAppInstalled(taskInfo.task)) {
                        listener.onInstalled(info);
                    } else {
                        listener.onDownloadFinished(info);
                    }
                    break;
                case -2:
                    listener.onDownloadPaused(info, percent);
                    break;
                case -1:
                    listener.onDownloadFailed(info);
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 7:
                case 8:
                    listener.onDownloadActive(info, percent);
                    break;
                case 11:
                    // For 11, a listener that also implements ProgressListener2 gets the raw info
                    // object; other listeners get onDownloadActive with the percent.
                    if(listener instanceof ProgressListener2) {
                        ((ProgressListener2) listener).onDownloadInfo(downloadInfo);
                    }else {
                        listener.onDownloadActive(info,percent);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * True when the raw value is -3 and the app is not installed, or when the app is installed and
     * the link mode is a market mode.
     */
    public boolean shouldHandleTask(yb.com.ss.android.socialbase.downloader.g.c downloadInfo) {
        return shouldShowInstallDialog(downloadInfo) || isInstallWindowNeeded();
    }

    /**
     * For an installed app this is the exact opposite of isInstallWindowNeeded; for an app that is
     * not installed both are false.
     */
    public boolean canInstallDirectly() {
        return AppUtils.isAppInstalled(taskInfo.task) &&
                !ApkInfoHelper.isMarketLinkMode(taskInfo.listener.getLinkMode());
    }

    /**
     * Download mode 3 always counts; mode 2 counts only when action is 2; every other mode returns
     * false.
     */
    public final boolean isMarketAction(int action) {
        if (taskInfo.listener.getDownloadMode() == 2 && action == 2) {
            return true;
        }
        return taskInfo.listener.getDownloadMode() == 3;
    }

    // 已安装则直接打开应用，否则在条件允许时跳转市场。
    public boolean tryOpenMarket(Context context, int action, boolean needDialog) {
        // The uninstalled path opens the market only if the action qualifies, a package name
        // exists and disable_market is not 1; otherwise it returns false without other work.
        if (!AppUtils.isAppInstalled(taskInfo.task)) {
            if(isMarketAction(action) && !TextUtils.isEmpty(taskInfo.task.getPackageName()) && AppContext.getSettings().optInt("disable_market") != 1) {
                return ApkInstaller.openMarket(taskInfo, action);
            }
            return false;
        } else {
            // 清除通知
            DownloadInfo downloadInfo = TaskRegistry.getInstance().getDownloadInfo(taskInfo.taskId);
            // A missing registry record skips the dismissal but still opens the installed app.
            if (downloadInfo != null) {
                ScheduleManager.getInstance().dismissNotification(downloadInfo.getDownloadId());
            }
            return ApkInstaller.openInstalledApp(taskInfo);
        }

    }

    // 挂一个 FinishCallback：下一次下载回调到达时上报一条事件。
    public void ensureFinishCallback() {
        // Does nothing if a callback is already pending, so an earlier hook is never replaced; the
        // new one reports stage 2 and is cleared by whichever method fires it.
        if (finishCallback == null) {
            finishCallback = new FinishCallback() {
                @Override
                public void onFinished(yb.com.ss.android.socialbase.downloader.g.c info) {
                    EventReporter2.getInstance().reportDownloadStage(downloadId, 2, info);
                }
            };
        }
    }

    /**
     * True only when this is not the first download and the listener's download mode is 1.
     */
    public boolean isAutoMode(boolean isFirstDownload) {
        return !isFirstDownload && taskInfo.listener.getDownloadMode() == 1;
    }

    public void reportFileStatus(yb.com.ss.android.socialbase.downloader.g.c info) {
        // Only tasks that ApkInfoHelper marks as external links report, and only until
        // fileStatusReported is set; onTaskFinished clears it.
        if (!ApkInfoHelper.isExternalLink(taskInfo.task) || fileStatusReported) {
            return;
        }
        int status;
        // Status 1 when info exists and AppUtils.isFilePresent accepts o00O00oO(), otherwise 2,
        // null info included.
        if (info != null && AppUtils.isFilePresent(info.o00O00oO())) {
            status = 1;
        } else {
            status = 2;
        }
        EventReporter2.getInstance().sendEventWithValue("file_status", status, taskInfo);
        fileStatusReported = true;
    }

    // 已有存储权限时直接回调，否则发起权限申请并转发结果。
    public final void requestStoragePermission(final PermissionCallback permissionCallback) {
        if (AdCallbackRegistry.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
            if (permissionCallback != null) {
                permissionCallback.onGranted();
            }
            return;
        }
        // A null callback is allowed on both paths; onFinished maps to granted and onResult to
        // denied with its reason.
        AdCallbackRegistry.startPermissionRequest(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new AdCallbackRegistry.Callback2() {
            @Override
            public void onFinished() {
                PermissionCallback cb = permissionCallback;
                if (cb != null) {
                    cb.onGranted();
                }
            }

            @Override
            public void onResult(String reason) {
                PermissionCallback cb = permissionCallback;
                if (cb != null) {
                    cb.onDenied(reason);
                }
            }
        });
    }

    /**
     * Null info gives false before the installation check runs, because of the short-circuit.
     */
    public final boolean shouldShowInstallDialog(yb.com.ss.android.socialbase.downloader.g.c downloadInfo) {
        return isRetryableError(downloadInfo) && !AppUtils.isAppInstalled(taskInfo.task);
    }

    /**
     * True only for non-null info whose oo0o0O0() is -3, the value that notifyListeners turns into
     * onInstalled or onDownloadFinished.
     */
    public final boolean isRetryableError(yb.com.ss.android.socialbase.downloader.g.c info) {
        return info != null && info.oo0o0O0() == -3;
    }

    public final boolean isInstallWindowNeeded() {
        return AppUtils.isAppInstalled(taskInfo.task) &&
                ApkInfoHelper.isMarketLinkMode(taskInfo.listener.getLinkMode());
    }

    /**
     * Needs a non-null task with both a non-empty package name and a non-empty download URL.
     */
    public final boolean hasDownloadUrl() {
        return !(taskInfo.task == null || TextUtils.isEmpty(taskInfo.task.getPackageName()) || TextUtils.isEmpty(taskInfo.task.getDownloadUrl()));
    }

    public final boolean isTaskReady() {
        return hasDownloadUrl() && isControllerEnabled();
    }

    /**
     * Reads the listener directly, so taskInfo.listener must be non-null.
     */
    public final boolean isControllerEnabled() {
        return taskInfo.listener.isDownloadEnabled();
    }

    // 延迟 1.2 秒发消息，检查是否需要上报安装窗口展示。
    public final void showInstallWindow() {
        // what = 1 keeps this message apart from the what == 3 download messages; the actual check
        // runs in onHandleMessage after 1200 ms.
        Message message = Message.obtain();
        message.what = 1;
        mainHandler.sendMessageDelayed(message, 1200L);
    }

    // 按下载状态上报事件并处理完成/失败等后续动作。
    public void onStatusChanged(yb.com.ss.android.socialbase.downloader.g.c info) {
        // Returns early for a missing task, null info, or when o000o0o0() is 0.
        if (taskInfo.task == null || info == null || info.o000o0o0() == 0) {
            return;
        }
        int status = info.oo0o0O0();
        // Action report 2 is sent for -1 and -4, and for any status of an external-link task; the
        // else-if means a failing external-link task still sends just one.
        if (status == -1 || status == -4) {
            EventReporter2.getInstance().reportDownloadAction(downloadId, 2);
        } else if (ApkInfoHelper.isExternalLink(taskInfo.task)){
            EventReporter2.getInstance().reportDownloadAction(downloadId, 2);
        }

        switch (status) {
            // -3 with the app already installed only calls reportCurrentStack; otherwise stage 5
            // is reported and the install-window check is scheduled.
            case -3:
                if(AppUtils.isAppInstalled(taskInfo.task)) {
                    AppUtils.reportCurrentStack();
                } else {
                    EventReporter2.getInstance().reportDownloadStage(downloadId, 5, info);
                    showInstallWindow();
                }
                break;
            case -2:
                EventReporter2.getInstance().reportDownloadStage(downloadId, 4, info);
                break;
            // Failure and cancel set up the stage-2 finishCallback and store a new DownloadInfo
            // built from the snapshot's task, info and listener plus o000o0o0().
            case -4:
            case -1:
                ensureFinishCallback();
                TaskRegistry.CacheSnapshot cacheSnapshot = taskInfo;
                TaskRegistry.getInstance().putDownloadInfo(new DownloadInfo(cacheSnapshot.task, cacheSnapshot.info, cacheSnapshot.listener, info.o000o0o0()));
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
                // Every active raw value reports stage 3 each time this method is called with it.
                EventReporter2.getInstance().reportDownloadStage(downloadId, 3, info);
                break;
            default:
                break;
        }
    }

    @Override
    public void onHandleMessage(Message message) {
        // Only what == 1 is handled; install_window_show is sent only if a checker is registered
        // and its shouldShow() returns true.
        if (message.what == 1) {
            InstallWindowChecker checker = AppContext.getInstallWindowChecker();
            if (checker != null && checker.shouldShow()) {
                EventReporter2.getInstance().sendEvent("install_window_show", taskInfo);
            }
        }
    }

    /**
     * Called with the downloader's info object by onTaskFinished or dispatchMessage; the
     * controller drops its reference right after the call.
     */
    public static interface FinishCallback {
        void onFinished(yb.com.ss.android.socialbase.downloader.g.c downloadInfo);
    }

    // 把下载器回调转成 what == 3 的消息发给主线程 Handler，arg1 为对应状态。
    public static class HandlerDownloadListener extends BaseDownloadListener {
        /**
         * sendStatus posts straight to this handler, so it must be non-null before any callback
         * arrives.
         */
        public MainThreadHandler handler;

        public HandlerDownloadListener(MainThreadHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onDownloadStart(yb.com.ss.android.socialbase.downloader.g.c info) {
            sendStatus(info, 2);
        }

        @Override
        public void onDownloadProgress(yb.com.ss.android.socialbase.downloader.g.c info) {
            sendStatus(info, 4);
        }

        /**
         * One message per callback: what 3, the info in obj and an action code in arg1. Codes:
         * prepare 1, start 2, progress 4, progress reached 11, paused -2, success -3, cancelled
         * -4, error -1.
         */
        public final void sendStatus(yb.com.ss.android.socialbase.downloader.g.c downloadInfo, int action) {
            Message message = Message.obtain();
            message.what = 3;
            message.obj = downloadInfo;
            message.arg1 = action;
            handler.sendMessage(message);
        }

        @Override
        public void onDownloadSuccess(yb.com.ss.android.socialbase.downloader.g.c info) {
            sendStatus(info, -3);
        }

        @Override
        public void onDownloadPaused(yb.com.ss.android.socialbase.downloader.g.c info) {
            sendStatus(info, -2);
        }

        @Override
        public void onDownloadProgressReached(yb.com.ss.android.socialbase.downloader.g.c downloadInfo){
            sendStatus(downloadInfo, 11);
        }

        @Override
        public void onDownloadCancelled(yb.com.ss.android.socialbase.downloader.g.c info) {
            sendStatus(info, -4);
        }

        @Override
        public void onDownloadError(yb.com.ss.android.socialbase.downloader.g.c downloadInfo,
                yb.com.ss.android.socialbase.downloader.e.a exception) {
            // Only code -1 reaches the handler; the exception argument is not forwarded.
            sendStatus(downloadInfo, -1);
        }

        @Override
        public void onDownloadPrepare(yb.com.ss.android.socialbase.downloader.g.c downloadInfo) {
            sendStatus(downloadInfo, 1);
        }
    }
}
