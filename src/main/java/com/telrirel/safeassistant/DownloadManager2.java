/*
 * Turns a builder's settings into a download task, starts it, and looks up stored download
 * records. addDownloadTask cleans up the headers, name, save directory and MIME type. It may move
 * the save directory through redirectSavePathIfEmpty, then copies the builder values onto a task
 * from DownloadCache. It starts the task through applyTaskSettings, either at once or after a
 * notification permission dialog answers. getAppDownloadInfo searches several directories in a
 * fixed order and can fall back to a list scan. initOnce must run before downloads so
 * DownloadComponentManager is set up and receivers are registered; the static flags stop later
 * calls from repeating those steps.
 */
package com.telrirel.safeassistant;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DownloadManager2 {
    public static final String TAG = "wg0";
    /**
     * Set only at the end of initOnce, after every setup step has returned; it is static, so it
     * covers every instance.
     */
    public static boolean initialized = false;
    /**
     * Volatile so that the reference published inside the locked block in getInstance is seen by
     * other threads.
     */
    public static volatile DownloadManager2 instance = null;
    /**
     * Set only after all three registerReceiver calls return, so a failed attempt lets the next
     * registerReceivers call try again.
     */
    public static boolean receiversRegistered = false;
    public String appName;
    public UriResolver interceptor;
    public DownloadListener4 notificationCallback;
    public DownloadResultHandler permissionCallback;
    public IntentMatcher progressCallback;
    public DownloadInterceptor downloadInterceptor;
    public DownloadReceiver downloadReceiver;
    /**
     * Path given through setDownloadDir; getDownloadDirFile turns it into a directory on demand,
     * and it is the first place getAppDownloadInfo searches.
     */
    public String downloadDir;
    public DownloadCallback3 downloadCallback;
    public String userAgent;
    /**
     * Receives progress from the default dispatcher that addDownloadTask builds when the builder
     * supplies none.
     */
    public NetworkCallback networkCallback;
    public DownloadStatusCallback statusCallback;

    /**
     * Static accessor used by the anonymous dispatcher in addDownloadTask to read networkCallback
     * on each update.
     */
    public static NetworkCallback networkCallbackOf(DownloadManager2 downloadManager2) {
        return downloadManager2.networkCallback;
    }

    /**
     * Static bridge used by the permission listener in addDownloadTask; its arguments pass
     * straight to applyTaskSettings.
     */
    public static void startDownloadTask(DownloadManager2 downloadManager2, DownloadTask downloadTask, int i, boolean z) {
        downloadManager2.applyTaskSettings(downloadTask, i, z);
    }

    /**
     * True only when DownloadUtils.checkNotificationSetting returns 1 for the id; any other result
     * counts as disabled.
     */
    public static boolean isNotificationSettingEnabled(Context context, int i) {
        int iCheckNotificationSetting = DownloadUtils.checkNotificationSetting(context, i, true);
        return iCheckNotificationSetting == 1;
    }

    /**
     * Double-checked locking. The outer null check skips the lock once the instance exists. The
     * inner check, under the class lock, keeps two racing threads from each creating an instance.
     */
    public static DownloadManager2 getInstance() {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    instance = new DownloadManager2();
                }
            }
        }
        return instance;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Returns the first record found for the key in four directories, searched in this order: the
     * configured download directory, the app files directory, the public Downloads directory, and
     * the app's external Downloads directory. Returns null for a null context, an empty key, or
     * any thrown error, which is logged at debug level.
     */
    public yb.com.ss.android.socialbase.downloader.g.c getAppDownloadInfo(Context context, String str) {
        if (TextUtils.isEmpty(str) || context == null) {
            return null;
        }
        try {
            // getDownloadDirFile returns null when no directory is configured, and
            // findDownloadInfoInDir then returns null, so the search moves on to the next
            // directory.
            yb.com.ss.android.socialbase.downloader.g.c downloadInfoFindDownloadInfoInDir = findDownloadInfoInDir(context, str, getDownloadDirFile());
            if (downloadInfoFindDownloadInfoInDir == null) {
                downloadInfoFindDownloadInfoInDir = findDownloadInfoInDir(context, str, context.getFilesDir());
            }
            if (downloadInfoFindDownloadInfoInDir == null) {
                downloadInfoFindDownloadInfoInDir = findDownloadInfoInDir(context, str, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
            }
            if (downloadInfoFindDownloadInfoInDir == null) {
                downloadInfoFindDownloadInfoInDir = findDownloadInfoInDir(context, str, context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
            }
            // The list scan in findCompletedDownloadInfo runs only when all four directory
            // searches miss and the get_download_info_by_list setting is on.
            boolean searchByList = SettingsStore.getInstance().getBoolean("get_download_info_by_list");
            return (downloadInfoFindDownloadInfoInDir == null && searchByList) ? findCompletedDownloadInfo(context, str) : downloadInfoFindDownloadInfoInDir;
        } catch (Throwable th) {
            DownloadLogger.debug(TAG, String.format("getAppDownloadInfo error:%s", th.getMessage()));
            return null;
        }
    }

    /**
     * Returns the id derived from the task key and save directory. Returns 0 when the builder, its
     * context, key, save directory or derived name is missing. Any throwable also returns 0, and
     * is reported through the builder's scheduler with error code 1003.
     */
    public int addDownloadTask(DownloadTaskBuilder downloadTaskBuilder) {
        String mimeType;
        if (downloadTaskBuilder == null || downloadTaskBuilder.getAppContext() == null) {
            return 0;
        }
        try {
            // Builds the header list first; it always ends with a User-Agent, added as a default
            // when the caller gave none.
            List<yb.com.ss.android.socialbase.downloader.g.e> listBuildRequestHeaders = buildRequestHeaders(downloadTaskBuilder.getSegments());
            final String taskId = downloadTaskBuilder.getTaskId();
            if (TextUtils.isEmpty(taskId)) {
                return 0;
            }
            // errorCode stays 4 if redirectSavePathIfEmpty throws. Only a result of 0 sets z,
            // which is passed to generateFileName and later to applyTaskSettings.
            int errorCode = 4;
            try {
                errorCode = redirectSavePathIfEmpty(downloadTaskBuilder, taskId);
            } catch (Throwable th) {
                Log.w(TAG, "redirectSavePathIfEmpty: throwable = " + th);
            }
            final boolean z = errorCode == 0;
            final String url = downloadTaskBuilder.getUrl();
            String fileName = downloadTaskBuilder.getFileName();
            // With a non-empty URL, the URL string itself is the name source; otherwise
            // DownloadUtils.generateFileName builds one from the key, file name and MIME type.
            String strGenerateFileName = TextUtils.isEmpty(url) ? DownloadUtils.generateFileName(taskId, fileName, downloadTaskBuilder.getMimeType(), z) : url;
            // Keeps only the last 255 characters; for example, a 300-character string loses its
            // first 45.
            String strSubstring = strGenerateFileName.length() > 255 ? strGenerateFileName.substring(strGenerateFileName.length() - 255) : strGenerateFileName;
            // A caller-given file name is used as the task's file name and in log lines, while
            // strSubstring stays the task name used for the id and the same-file check.
            final String str = TextUtils.isEmpty(fileName) ? strSubstring : fileName;
            String mimeType2 = downloadTaskBuilder.getMimeType();
            // A name ending in .apk without a valid MIME type is given the Android package type;
            // resolveMimeType applies the same rule.
            if (strSubstring.endsWith(".apk") && !DownloadUtils.isValidMimeType(downloadTaskBuilder.getMimeType())) {
                mimeType = "application/vnd.android.package-archive";
            } else {
                mimeType = mimeType2;
            }
            final String packageName = downloadTaskBuilder.getPackageName();
            // The builder's package name field holds the save directory here; when it is empty,
            // the default download directory is used.
            String defaultDownloadDir = TextUtils.isEmpty(downloadTaskBuilder.getPackageName()) ? DownloadUtils.getDefaultDownloadDir() : packageName;
            if (TextUtils.isEmpty(defaultDownloadDir) || TextUtils.isEmpty(strSubstring)) {
                return 0;
            }
            // errorCode2 is the id returned to the caller. It is also the key for cached records,
            // per-task settings and the bitmap preload.
            final int errorCode2 = DownloadComponentManager.getErrorCode(taskId, defaultDownloadDir);
            // When resume_task_override_settings is on and a record already exists for the id,
            // that record's stored JSON replaces the builder extras; a parse failure leaves the
            // extras as they were.
            if (SettingsStore.getSettings(downloadTaskBuilder.getExtras()).getBoolean("resume_task_override_settings")) {
                yb.com.ss.android.socialbase.downloader.g.c downloadInfo = DownloadCache.getInstance(DownloadComponentManager.getAppContext()).getDownloadInfo(errorCode2);
                if (downloadInfo != null) {
                    try {
                        downloadTaskBuilder.setExtras(new JSONObject(downloadInfo.OooOo0o()));
                    } catch (Throwable th2) {
                    }
                }
            }
            // The extras are registered under the id here, before getSettingsById reads them for
            // the bitmap check below.
            SettingsStore.updateTaskSettings(errorCode2, downloadTaskBuilder.getExtras());
            boolean zIsSilent = downloadTaskBuilder.isSilent();
            // A visible download is made silent when NetworkUtils.isSameFile matches the directory
            // and name but DownloadCache holds no record for the id.
            if (!zIsSilent && NetworkUtils.isSameFile(defaultDownloadDir, strSubstring) && DownloadCache.getInstance(downloadTaskBuilder.getAppContext()).getDownloadInfo(errorCode2) == null) {
                zIsSilent = true;
            }
            final boolean z2 = zIsSilent;
            DownloadListener downloadListener = downloadTaskBuilder.getDownloadListener();
            // A default DownloadHandler is attached only when no listener was given and isEnabled
            // or isSkipExisting is set. It uses the builder's storage if present, otherwise the
            // id, names, directory and cache key.
            if (downloadListener == null && (downloadTaskBuilder.isEnabled() || downloadTaskBuilder.isSkipExisting())) {
                downloadListener = downloadTaskBuilder.getStorage() != null ? new DownloadHandler(downloadTaskBuilder.getStorage()) : new DownloadHandler(downloadTaskBuilder.getAppContext(), errorCode2, str, defaultDownloadDir, strSubstring, downloadTaskBuilder.getCacheKey());
            }
            DownloadProgressListener2 dispatcher = downloadTaskBuilder.getDispatcher();
            // Without a builder dispatcher, progress goes to networkCallback, read on every update
            // so a callback set later is still reached; updates are dropped while it is null.
            if (dispatcher == null) {
                dispatcher = new DownloadProgressListener2() { // from class: com.telrirel.safeassistant.DownloadManager2.1
                    @Override // com.telrirel.safeassistant.DownloadProgressListener2
                    public void onProgressUpdate(yb.com.ss.android.socialbase.downloader.g.c downloadInfo2, yb.com.ss.android.socialbase.downloader.e.a baseException, int i) {
                        if (DownloadManager2.networkCallbackOf(DownloadManager2.this) != null) {
                            DownloadManager2.networkCallbackOf(DownloadManager2.this).onProgressUpdate(downloadInfo2, baseException, i);
                        }
                    }
                };
            }
            DownloadFilter downloadDatabase = DownloadComponentManager.getDownloadDatabase();
            // The object from DownloadComponentManager fills the request body only when the caller
            // left it empty.
            if (downloadDatabase != null && downloadTaskBuilder.getRequestBody() == null) {
                downloadTaskBuilder.setRequestBody(downloadDatabase);
            }
            String cacheKey = downloadTaskBuilder.getCacheKey();
            try {
                // The cache key is read as JSON and the two auto-install flags are merged in. If
                // it is not valid JSON, the exception is swallowed and the original string is
                // kept.
                JSONObject jSONObject = TextUtils.isEmpty(cacheKey) ? new JSONObject() : new JSONObject(cacheKey);
                jSONObject.put("auto_install_with_notification", downloadTaskBuilder.isKeepPartial());
                jSONObject.put("auto_install_without_notification", downloadTaskBuilder.isSkipExisting());
                cacheKey = jSONObject.toString();
            } catch (Throwable th3) {
            }
            final String str2 = cacheKey;
            // z3 drives three things: the force-redownload flag on the task, the bitmap preload
            // below, and whether the permission dialog may be shown.
            final boolean z3 = downloadTaskBuilder.isEnabled() || downloadTaskBuilder.isSkipExisting();
            // The bitmap for the id is loaded only when z3 is set and enable_notification_ui is 1
            // in that id's settings.
            if (z3 && SettingsStore.getSettingsById(errorCode2).getInt("enable_notification_ui") == 1) {
                BitmapCache.getInstance().loadBitmap(errorCode2, downloadTaskBuilder.getReferer());
            }
            // A fresh task from DownloadCache receives every builder value before anything starts
            // it.
            final DownloadTask downloadTaskCreateDownloadTask = DownloadCache.createDownloadTask(downloadTaskBuilder.getAppContext());
            downloadTaskCreateDownloadTask.setDirectory(taskId);
            downloadTaskCreateDownloadTask.setBackupUrls(downloadTaskBuilder.getBackupUrls());
            downloadTaskCreateDownloadTask.setTaskName(strSubstring);
            downloadTaskCreateDownloadTask.setFileName(str);
            downloadTaskCreateDownloadTask.setMimeType(defaultDownloadDir);
            downloadTaskCreateDownloadTask.setAllowResume(downloadTaskBuilder.isForceHttp());
            downloadTaskCreateDownloadTask.setHeaders(listBuildRequestHeaders);
            downloadTaskCreateDownloadTask.setDownloadHandler(dispatcher);
            downloadTaskCreateDownloadTask.setPriority(downloadTaskBuilder.getBufferSize());
            downloadTaskCreateDownloadTask.setBufferSize(downloadTaskBuilder.getThreadCount());
            downloadTaskCreateDownloadTask.setForceRedownload(z3);
            downloadTaskCreateDownloadTask.setCookie(str2);
            downloadTaskCreateDownloadTask.setReferer(mimeType);
            downloadTaskCreateDownloadTask.setSliceSize(downloadTaskBuilder.getProgressInterval());
            downloadTaskCreateDownloadTask.setMaxRetries(downloadTaskBuilder.getPriority());
            downloadTaskCreateDownloadTask.addMainListener(downloadTaskBuilder.getNotificationListener());
            downloadTaskCreateDownloadTask.addListener(downloadListener);
            downloadTaskCreateDownloadTask.setRetryPolicy(createEventHandler(downloadTaskBuilder.getObserver()));
            downloadTaskCreateDownloadTask.setNotifyEnabled(z2);
            downloadTaskCreateDownloadTask.setSkipCheck(downloadTaskBuilder.isDiskSpaceCheck());
            downloadTaskCreateDownloadTask.setAllowRetry(downloadTaskBuilder.isAutoRetry());
            downloadTaskCreateDownloadTask.setChunkStrategy(downloadTaskBuilder.getErrorHandler());
            downloadTaskCreateDownloadTask.setTaskListener(downloadTaskBuilder.getRetryPolicy());
            downloadTaskCreateDownloadTask.setIgnoreSsl(downloadTaskBuilder.isResumable());
            downloadTaskCreateDownloadTask.setUserAgent(downloadTaskBuilder.getEtag());
            downloadTaskCreateDownloadTask.setCustomTag(downloadTaskBuilder.getContentType());
            downloadTaskCreateDownloadTask.setMaxBytes(downloadTaskBuilder.getMinSize());
            downloadTaskCreateDownloadTask.setEnableBreakpoint(downloadTaskBuilder.isNotifyOnComplete());
            downloadTaskCreateDownloadTask.setChecksum(downloadTaskBuilder.getTitle());
            downloadTaskCreateDownloadTask.setWifiOnly(downloadTaskBuilder.isVerifyFile());
            downloadTaskCreateDownloadTask.setVerifyEnabled(downloadTaskBuilder.isAllowMobile());
            downloadTaskCreateDownloadTask.setShowNotification(downloadTaskBuilder.isRetainFile());
            downloadTaskCreateDownloadTask.setForceNoCache(downloadTaskBuilder.isForceRestart());
            downloadTaskCreateDownloadTask.setNetworkConfig(downloadTaskBuilder.getEnqueuePolicy());
            downloadTaskCreateDownloadTask.setErrorHandler(downloadTaskBuilder.getScheduler());
            downloadTaskCreateDownloadTask.setDownloadPolicy(downloadTaskBuilder.getSpeedLimiter());
            downloadTaskCreateDownloadTask.setAllowMobile(downloadTaskBuilder.isShowProgress());
            downloadTaskCreateDownloadTask.setDownloadRecorder(downloadTaskBuilder.getWriter());
            downloadTaskCreateDownloadTask.setDownloadCallback(downloadTaskBuilder.getProgressCallback());
            downloadTaskCreateDownloadTask.setBackgroundDownload(downloadTaskBuilder.isDeleteOnFailure());
            downloadTaskCreateDownloadTask.setEventHandler(downloadTaskBuilder.getCallbacks());
            downloadTaskCreateDownloadTask.applyJson(downloadTaskBuilder.getExtras());
            downloadTaskCreateDownloadTask.setUserHeader(downloadTaskBuilder.getReferer());
            downloadTaskCreateDownloadTask.setInfoProvider(downloadTaskBuilder.getRequestBody());
            downloadTaskCreateDownloadTask.setRetryInterval(downloadTaskBuilder.getMaxRetries());
            downloadTaskCreateDownloadTask.setMinFileSize(downloadTaskBuilder.getTotalLength());
            if (downloadTaskCreateDownloadTask != null) {
                // The download starts at once unless all of these hold: z3 is set, the builder
                // reports paused, an activity is given and is not finishing, and
                // areNotificationsEnabled2 is false. Only in that case is the dialog shown first.
                if (!z3 || !downloadTaskBuilder.isPaused() || downloadTaskBuilder.getActivity() == null || downloadTaskBuilder.getActivity().isFinishing() || NotificationPermissionDialog.areNotificationsEnabled2()) {
                    DownloadLogger.debug(TAG, "notification permission need not request, start download :" + str);
                    // Starts the task, then stores the redirect result and flag on its download
                    // info.
                    applyTaskSettings(downloadTaskCreateDownloadTask, errorCode, z);
                    downloadTaskCreateDownloadTask.getDownloadInfo();
                } else {
                    // Copied into a final local because the anonymous listener can capture only
                    // effectively final variables, and errorCode is reassigned above.
                    final int savedErrorCode = errorCode;
                    // Both answers start the same task with the same arguments, so the dialog only
                    // delays the start.
                    NotificationPermissionDialog.show2(downloadTaskBuilder.getActivity(), new PermissionResultListener() { // from class: com.telrirel.safeassistant.DownloadManager2.2
                        @Override // com.telrirel.safeassistant.PermissionResultListener
                        public void onGranted() {
                            DownloadLogger.debug(DownloadManager2.getTag(), "notification permission granted, start download :" + str);
                            DownloadManager2.startDownloadTask(DownloadManager2.this, downloadTaskCreateDownloadTask, savedErrorCode, z);
                        }

                        @Override // com.telrirel.safeassistant.PermissionResultListener
                        public void onDenied() {
                            DownloadLogger.debug(DownloadManager2.getTag(), "notification permission denied, start download :" + str);
                            DownloadManager2.startDownloadTask(DownloadManager2.this, downloadTaskCreateDownloadTask, savedErrorCode, z);
                        }
                    });
                }
            }
            // The id is returned even while the start is still waiting on the dialog.
            return errorCode2;
        } catch (Throwable th4) {
            ErrorNotifier.report(downloadTaskBuilder.getScheduler(), null, new yb.com.ss.android.socialbase.downloader.e.a(1003, NetworkUtils.buildErrorMessage(th4, "addDownloadTask")), 0);
            DownloadLogger.error(TAG, String.format("add download task error:%s", th4));
            return 0;
        }
    }

    /**
     * Returns -1 unless an anti_hijack_dir setting with a non-empty dir_name exists. Otherwise it
     * derives a save path the same way addDownloadTask does. If a matching record passes o000O0oo,
     * it returns 0 and the builder takes that record's directory and extras. With no record and an
     * APK MIME type, it returns AntiHijackHelper.evaluatePlans and, on 0, sets the derived path as
     * the directory. It returns 8 for a record failing the check and 9 otherwise.
     */
    public final int redirectSavePathIfEmpty(DownloadTaskBuilder downloadTaskBuilder, String str) {
        SettingsStore settings = SettingsStore.getSettings(downloadTaskBuilder.getExtras());
        JSONObject jsonSetting = settings.getJsonSetting("anti_hijack_dir");
        if (jsonSetting == null || TextUtils.isEmpty(jsonSetting.optString("dir_name"))) {
            return -1;
        }
        String fileName = downloadTaskBuilder.getFileName();
        String url = downloadTaskBuilder.getUrl();
        if (TextUtils.isEmpty(url)) {
            url = DownloadUtils.generateFileName(str, fileName, downloadTaskBuilder.getMimeType(), true);
        }
        if (url.length() > 255) {
            url = url.substring(url.length() - 255);
        }
        String str2 = TextUtils.isEmpty(fileName) ? url : fileName;
        String packageName = downloadTaskBuilder.getPackageName();
        // The path is the directory, a separator, then whatever DownloadUtils.resolveFileName
        // returns for the name; for example, directory /d gives /d/ followed by that result.
        String savePath = (TextUtils.isEmpty(packageName) ? DownloadUtils.getDefaultDownloadDir() : packageName) + File.separator + DownloadUtils.resolveFileName(str2, settings);
        // Uses the same key and the same four-directory search order as getAppDownloadInfo.
        yb.com.ss.android.socialbase.downloader.g.c appDownloadInfo = getAppDownloadInfo(downloadTaskBuilder.getAppContext(), str);
        int result;
        if (appDownloadInfo != null && appDownloadInfo.o000O0oo()) {
            result = 0;
            downloadTaskBuilder.setPackageName(appDownloadInfo.o00oOoo());
            try {
                downloadTaskBuilder.setExtras(new JSONObject(appDownloadInfo.OooOo0o()));
            } catch (Throwable th) {
            }
        } else if (appDownloadInfo == null && "application/vnd.android.package-archive".equalsIgnoreCase(resolveMimeType(url, downloadTaskBuilder.getMimeType()))) {
            result = AntiHijackHelper.evaluatePlans(settings);
            if (result == 0) {
                downloadTaskBuilder.setPackageName(savePath);
            }
        } else if (appDownloadInfo != null) {
            result = 8;
        } else {
            result = 9;
        }
        return result;
    }

    /**
     * Keeps the given type unless the name ends in .apk and DownloadUtils.isValidMimeType rejects
     * the type; in that case the Android package type is returned.
     */
    public final String resolveMimeType(String str, String str2) {
        if (TextUtils.isEmpty(str) || !str.endsWith(".apk") || DownloadUtils.isValidMimeType(str2)) {
            return str2;
        }
        return "application/vnd.android.package-archive";
    }

    /**
     * Returns every cached record with the Android package MIME type; getCompletedApkDownloadInfos
     * narrows this to findCompletedByMime.
     */
    public List<yb.com.ss.android.socialbase.downloader.g.c> getApkDownloadInfos(Context context) {
        return DownloadCache.getInstance(context).findDownloadInfosByMime("application/vnd.android.package-archive");
    }

    public UriResolver getPackageCallback() {
        return this.interceptor;
    }

    /**
     * Copies into new objects only the entries whose OooO0O0 and OooO0Oo values are both
     * non-empty. A default User-Agent from DownloadUserAgent is appended unless a kept entry's
     * OooO0O0 equals User-Agent exactly. The match is case-sensitive, and a null or empty list
     * yields just the default header.
     */
    public final List<yb.com.ss.android.socialbase.downloader.g.e> buildRequestHeaders(List<yb.com.ss.android.socialbase.downloader.g.e> list) {
        List<yb.com.ss.android.socialbase.downloader.g.e> arrayList = new ArrayList<>();
        boolean zEquals = false;
        if (list != null && list.size() > 0) {
            for (yb.com.ss.android.socialbase.downloader.g.e nameValuePair : list) {
                if (nameValuePair != null && !TextUtils.isEmpty(nameValuePair.OooO0O0()) && !TextUtils.isEmpty(nameValuePair.OooO0Oo())) {
                    if (nameValuePair.OooO0O0().equals("User-Agent")) {
                        zEquals = true;
                    }
                    arrayList.add(new yb.com.ss.android.socialbase.downloader.g.e(nameValuePair.OooO0O0(), nameValuePair.OooO0Oo()));
                }
            }
        }
        if (!zEquals) {
            arrayList.add(new yb.com.ss.android.socialbase.downloader.g.e("User-Agent", DownloadUserAgent.USER_AGENT));
        }
        return arrayList;
    }

    public void setConfigurator(Marker2 marker2) {
    }

    public DownloadInterceptor getDownloadInterceptor() {
        return this.downloadInterceptor;
    }

    /**
     * Returns null for a null listener. Otherwise returns an adapter that routes codes 1, 3, 5, 6
     * and 7 to onStatusUpdate, 8 to onStateChanged, 9 to onContextEvent with the app context, and
     * 10 to onInfoChanged, and ignores any other code. The other two calls pass straight through.
     */
    public final DownloadEventHandler createEventHandler(final DownloadListener2 downloadListener2) {
        if (downloadListener2 == null) {
            return null;
        }
        return new DownloadEventHandler() { // from class: com.telrirel.safeassistant.DownloadManager2.3
            @Override // com.telrirel.safeassistant.DownloadEventHandler
            public void onEvent(int i, yb.com.ss.android.socialbase.downloader.g.c downloadInfo, String str, String str2) {
                switch (i) {
                    case 1:
                    case 3:
                    case 5:
                    case 6:
                    case 7:
                        // These codes, and code 8, read fields from downloadInfo, so they expect
                        // it to be non-null.
                        downloadListener2.onStatusUpdate(i, str, downloadInfo.oo0o0O0(), downloadInfo.OoooooO());
                        return;
                    case 8:
                        downloadListener2.onStateChanged(i, downloadInfo.OooO(), str, str2);
                        return;
                    case 9:
                        downloadListener2.onContextEvent(DownloadComponentManager.getAppContext(), str);
                        return;
                    case 10:
                        downloadListener2.onInfoChanged(downloadInfo);
                        return;
                    default:
                        return;
                }
            }

            @Override // com.telrirel.safeassistant.DownloadEventHandler
            public boolean onRetryAllowed(boolean z) {
                return downloadListener2.onRetryAllowed(z);
            }

            @Override // com.telrirel.safeassistant.DownloadEventHandler
            public String getChannelKey() {
                return downloadListener2.getChannelKey();
            }
        };
    }

    /**
     * Returns null when any input is missing; otherwise looks up the cached record for the key
     * under the directory's absolute path.
     */
    public final yb.com.ss.android.socialbase.downloader.g.c findDownloadInfoInDir(Context context, String str, File file) {
        if (context == null || TextUtils.isEmpty(str) || file == null) {
            return null;
        }
        return DownloadCache.getInstance(context).findDownloadInfo(str, file.getAbsolutePath());
    }

    /**
     * Maps the action code to a cache operation on the id: -1 and -4 remove the record, -2
     * cancels, -3 runs the notification setting check and discards its result. Codes 1 to 5, 7 and
     * 8 pause. Any other code, including 0 and 6, does nothing, and exceptions are printed, not
     * thrown.
     */
    public void handleDownloadAction(Context context, int i, int i2) {
        switch (i2) {
            case -4:
            case -1:
                try {
                    DownloadCache.getInstance(context).removeDownloadInfo(i);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case -3:
                try {
                    DownloadUtils.checkNotificationSetting(context, i, true);
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            case -2:
                try {
                    DownloadCache.getInstance(context).cancelDownload(i);
                    return;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    return;
                }
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
                try {
                    DownloadCache.getInstance(context).pauseDownload(i);
                    return;
                } catch (Exception e4) {
                    e4.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }

    @Deprecated
    public void init(Context context, String str, DownloadInterceptor downloadInterceptor, DownloadCallback3 downloadCallback, NetworkCallback networkCallback) {
        if (downloadInterceptor != null) {
            this.downloadInterceptor = downloadInterceptor;
        }
        if (downloadCallback != null) {
            this.downloadCallback = downloadCallback;
        }
        if (networkCallback != null) {
            this.networkCallback = networkCallback;
        }
        initOnce(context);
    }

    public void setNotificationCallback(DownloadListener4 downloadListener4) {
        this.notificationCallback = downloadListener4;
    }

    public void setAppName(String str) {
        // An empty name is ignored and the previous name is kept.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        this.appName = str;
    }

    public void setPermissionCallback(DownloadResultHandler downloadResultHandler) {
        this.permissionCallback = downloadResultHandler;
    }

    public void setProgressCallback(IntentMatcher intentMatcher) {
        this.progressCallback = intentMatcher;
    }

    /**
     * The reporter is stored on the DownloadCache for the component app context, so every user of
     * that cache shares it; getDatabaseListener reads it back from there.
     */
    public void setDatabaseListener(TaskEventReporter taskEventReporter) {
        DownloadCache.getInstance(DownloadComponentManager.getAppContext()).setEventReporter(taskEventReporter);
    }

    /**
     * Returns the first non-null record, in list order, that passes o000O0oo, or null if none does
     * or the list is null.
     */
    public final yb.com.ss.android.socialbase.downloader.g.c findCompletedDownloadInfo(Context context, String str) {
        List<yb.com.ss.android.socialbase.downloader.g.c> listFindDownloadInfoList = DownloadCache.getInstance(context).findDownloadInfoList(str);
        if (listFindDownloadInfoList == null) {
            return null;
        }
        for (yb.com.ss.android.socialbase.downloader.g.c downloadInfo : listFindDownloadInfoList) {
            if (downloadInfo != null && downloadInfo.o000O0oo()) {
                return downloadInfo;
            }
        }
        return null;
    }

    /**
     * A null task is ignored. Otherwise the task is started first, and then its download info
     * receives the redirect result through o00O00o0 and, only when z is true, a call to o00O0.
     */
    public final void applyTaskSettings(DownloadTask downloadTask, int i, boolean z) {
        if (downloadTask == null) {
            return;
        }
        downloadTask.startDownload();
        yb.com.ss.android.socialbase.downloader.g.c downloadInfo = downloadTask.getDownloadInfo();
        if (downloadInfo != null) {
            downloadInfo.o00O00o0(i);
        }
        if (downloadInfo != null && z) {
            downloadInfo.o00O0(z);
        }
    }

    public List<yb.com.ss.android.socialbase.downloader.g.c> getCompletedApkDownloadInfos(Context context) {
        return DownloadCache.getInstance(context).findCompletedByMime("application/vnd.android.package-archive");
    }

    public DownloadCallback3 getDownloadCallback() {
        return this.downloadCallback;
    }

    public NetworkCallback getNetworkCallbackInstance() {
        return this.networkCallback;
    }

    public void setDownloadDir(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        this.downloadDir = str;
    }

    /**
     * Does nothing for a null context or after an earlier run finished. The flag is set last, so
     * if an earlier step throws, the next call repeats every step.
     */
    public final void initOnce(Context context) {
        if (context == null || initialized) {
            return;
        }
        AppConfig.setToken("application/vnd.android.package-archive");
        DownloadComponentManager.initialize(context);
        DownloadComponentManager.addNetworkCallback(new DownloadNetworkCallback());
        registerReceivers();
        initialized = true;
    }

    public String getAppName() {
        return this.appName;
    }

    public boolean isPackageFlagEnabled() {
        // A missing package_flag_config counts as enabled, because optInt falls back to 1.
        return SettingsStore.getConfig().optInt("package_flag_config", 1) == 1;
    }

    public DownloadResultHandler getPermissionCallback() {
        return this.permissionCallback;
    }

    public DownloadStatusCallback getStatusCallback() {
        return this.statusCallback;
    }

    /**
     * Returns null when no directory is set. Otherwise it makes the path a directory, deleting a
     * plain file that sits in the way. Failures are swallowed and the File object is still
     * returned, so callers cannot assume the directory exists.
     */
    public File getDownloadDirFile() {
        if (TextUtils.isEmpty(this.downloadDir)) {
            return null;
        }
        File file = null;
        try {
            file = new File(this.downloadDir);
            if (!file.exists()) {
                file.mkdirs();
            } else if (!file.isDirectory()) {
                file.delete();
                file.mkdirs();
            }
        } catch (Exception e) {
        }
        return file;
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    public DownloadListener4 getNotificationCallback() {
        return this.notificationCallback;
    }

    public TaskEventReporter getDatabaseListener() {
        return DownloadCache.getInstance(DownloadComponentManager.getAppContext()).getEventReporter();
    }

    public IntentMatcher getProgressCallback() {
        return this.progressCallback;
    }

    /**
     * Registers one receiver under three filters: connectivity, boot and download-complete
     * actions; package added or replaced with the package scheme; and media mounted with the file
     * scheme. Package and media broadcasts carry data URIs, so their filters need a data scheme to
     * match.
     */
    public final void registerReceivers() {
        if (receiversRegistered) {
            return;
        }
        // The receiver object is reused if an earlier failed attempt already created it.
        if (this.downloadReceiver == null) {
            this.downloadReceiver = new DownloadReceiver();
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            intentFilter.addAction("android.intent.action.BOOT_COMPLETED");
            intentFilter.addAction("android.ss.intent.action.DOWNLOAD_COMPLETE");
            IntentFilter intentFilter2 = new IntentFilter();
            intentFilter2.addAction("android.intent.action.PACKAGE_ADDED");
            intentFilter2.addAction("android.intent.action.PACKAGE_REPLACED");
            intentFilter2.addDataScheme("package");
            IntentFilter intentFilter3 = new IntentFilter();
            intentFilter3.addAction("android.intent.action.MEDIA_MOUNTED");
            intentFilter3.addDataScheme("file");
            DownloadComponentManager.getAppContext().registerReceiver(this.downloadReceiver, intentFilter);
            DownloadComponentManager.getAppContext().registerReceiver(this.downloadReceiver, intentFilter2);
            DownloadComponentManager.getAppContext().registerReceiver(this.downloadReceiver, intentFilter3);
            receiversRegistered = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
