/*
 * Holds the download library's process-wide components in static fields, fills them once from a
 * config object, and lazily creates a default for any component that was not supplied.
 * initComponents copies each non-null part of the config, fills the gaps with defaults, clamps
 * maxConnections, registers a connectivity receiver, and then either starts the handler service or
 * loads process info. The executor getters fall back along chains (download to cpu; io and mixAlt
 * to mix). Each pool is built on first use under the class lock. HEAD and GET requests try network
 * libraries in the order from getNetLibOrder, where 1 picks the injected implementation and 0 the
 * built-in one. init must run before anything that needs appContext, such as
 * registerNetworkReceiver, startDownloadService or getAlarmManager.
 */
package com.telrirel.safeassistant;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import org.json.JSONObject;

import yb.com.ss.android.socialbase.downloader.impls.DownloadHandleService;

/**
 * All state and behavior are static, so every caller in the process shares one set of components
 * and pools. Lazily created fields use double-checked locking on the class object. Because the
 * fields are volatile, concurrent first callers end up sharing the single instance that was
 * stored.
 */
public class DownloadComponentManager {
    public static TaskEventReporter taskEventReporter;
    /**
     * Created in the static block and never replaced. add locks on the list itself, and so does
     * getDownloadListeners.
     */
    public static volatile List<NotificationListener> downloadListeners;
    public static volatile Context appContext;
    /**
     * Set by startDownloadService, and by initComponents when the config enables multi-threading.
     * A failed start resets it to false so a later call can try again.
     */
    public static volatile boolean serviceStarted = false;
    public static volatile OkHttpClient okHttpClient = null;
    /**
     * Despite the name, setHttpService sets this to whether an injected HttpStreamFactory is
     * present. isNetworkConnected returns this value.
     */
    public static boolean hasNetworkConnection;

    /**
     * Becomes true only after registerReceiver returns, so a failed registration is retried on the
     * next registerNetworkReceiver call.
     */
    static boolean receiverRegistered = false;

    public static volatile ExecutorService cpuExecutor;
    public static volatile ExecutorService downloadExecutor;
    public static volatile ExecutorService executeRequestWithLib;
    public static volatile ExecutorService executeHeadRequest;
    public static volatile ExecutorService executeRequestWithLibAlt;
    public static volatile ExecutorService chunkExecutor;
    public static volatile ExecutorService dbExecutor;
    public static volatile ExecutorService dispatcherExecutor;
    /**
     * Worked example: on an 8-core device this is 9 threads. It is also the upper bound that
     * initComponents puts on maxConnections.
     */
    public static final int cpuThreadCount = Runtime.getRuntime().availableProcessors() + 1;
    /**
     * Worked example: on an 8-core device this is 17 threads for the chunk pool.
     */
    public static final int chunkThreadCount = Runtime.getRuntime().availableProcessors() * 2 + 1;
    /**
     * The mix and db pools use the same size as the cpu pool.
     */
    public static final int mixThreadCount = cpuThreadCount;
    public static final int dbThreadCount = mixThreadCount;

    /**
     * Defaults to 8192 in the static block. initComponents replaces it only when the config's
     * getTimeoutMillis value is above 1024.
     */
    public static int bufferSize;

    public static volatile RemoteCallbackDispatcher fallbackLogger;
    public static volatile RemoteCallbackDispatcher errorLogger;
    public static volatile DownloadInfoStore downloadConfigProvider;
    public static volatile DownloadDispatcher2 getHttpDepend;
    public static volatile LongIntMapper downloadSettings;
    public static volatile DownloadEngine deviceInfoProvider;
    public static volatile DownloadFilter2 fileSystemHandler;
    public static volatile DownloadFilter downloadDatabase;
    /**
     * Injected HttpStreamFactory that executeRequestOnce uses for lib 1. getHttpService returns it
     * unchanged, so it may be null.
     */
    public static volatile HttpStreamFactory getNetworkCallbacks;
    /**
     * Injected head-request SpeedCalculator that fetchHeadOnce uses for lib 1. It may stay null,
     * in which case lib 1 fails with code 1022.
     */
    public static volatile SpeedCalculator getDownloadInfoProvider;
    /**
     * Built-in HttpStreamFactory for lib 0, created as a WDefaultHttpService on first use.
     */
    public static volatile HttpStreamFactory httpServiceFallback;
    public static volatile DownloadQueue downloadListener;
    /**
     * Built-in head fetcher for lib 0, created as a HeadRequestFetcher by getHeadFetcher.
     */
    public static volatile SpeedCalculator getErrorCode;
    public static volatile DownloadListenerHolder notificationHandler;
    public static volatile NetworkMonitor networkMonitor;
    public static volatile LongResolver processNotifier;
    public static volatile JsonProvider settingsProvider;
    public static volatile AlarmManager alarmManager;
    /**
     * Copied directly from the config's getThreshold with no range check.
     */
    public static int maxRetryCount;
    /**
     * After initComponents it always lies between 1 and cpuThreadCount.
     */
    public static int maxConnections;
    public static DownloadEventSink downloadEventSink;
    /**
     * One-shot callbacks. notifyDownloadEvent calls each one once and then empties the list.
     */
    public static final List<ActionCallback> downloadTasks = new ArrayList<>();
    /**
     * Iterated while holding its own lock, so anyone adding or removing listeners should lock on
     * it too.
     */
    public static final List<TaskStateListener> downloadCallbacks = new ArrayList<>();
    public static boolean sdkEnabled = true;
    /**
     * Set only at the end of a successful initComponents. Later calls see it and return early.
     */
    public static volatile boolean componentInitialized = false;

    static {
        downloadListeners = new ArrayList<>();
        // 8 << 10 = 8 * 1024 = 8192.
        bufferSize = 8 << 10;
    }

    public static MonitorLogger getNetworkStatusHolder() {
        return networkStatusHolder;
    }

    public static MonitorLogger networkStatusHolder;
    public static volatile NetworkChangeReceiver networkChangeReceiver;

    public static boolean isSdkEnabled() {
        return sdkEnabled;
    }

    public static synchronized int getBufferSize() {
        return bufferSize;
    }

    /**
     * Returns the injected policy if there is one; otherwise it creates and stores a
     * SingleChunkPolicy once. That same default is also filled in by initComponents.
     */
    public static LongIntMapper getDownloadSettings() {
        if (downloadSettings == null) {
            synchronized (DownloadComponentManager.class) {
                if (downloadSettings == null) {
                    downloadSettings = new SingleChunkPolicy();
                }
            }
        }
        return downloadSettings;
    }

    public static DownloadFilter2 getFileSystemHandler() {
        return fileSystemHandler;
    }

    public static LongResolver getProcessNotifier() {
        if (processNotifier == null) {
            synchronized (DownloadComponentManager.class) {
                if (processNotifier == null) {
                    processNotifier = new DefaultLongResolver();
                }
            }
        }
        return processNotifier;
    }

    public static DownloadListenerHolder getNotificationHandler() {
        if (notificationHandler == null) {
            synchronized (DownloadComponentManager.class) {
                if (notificationHandler == null) {
                    notificationHandler = new DefaultDownloadListenerHolder();
                }
            }
        }
        return notificationHandler;
    }

    public static synchronized Context getAppContext() {
        return appContext;
    }

    public static synchronized boolean isNetworkConnected() {
        return hasNetworkConnection;
    }

    public static DownloadEventSink getDownloadEventSink() {
        return downloadEventSink;
    }

    public static TaskEventReporter getTaskEventReporter() {
        return taskEventReporter;
    }

    /**
     * The receiver object is created before registration is tried, so it survives a failed
     * attempt. If appContext is still null, registerReceiver throws, the exception is caught and
     * printed, and receiverRegistered stays false.
     */
    public static void registerNetworkReceiver() {
        if (networkChangeReceiver == null) {
            networkChangeReceiver = new NetworkChangeReceiver();
        }
        if (receiverRegistered) {
            return;
        }

        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            appContext.registerReceiver(networkChangeReceiver, intentFilter);
            receiverRegistered = true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * A null info yields 0. Otherwise the values from o000oooO and o00oOoo are passed as url and
     * path to queryErrorCodeByPath.
     */
    public static int queryErrorCode(@Nullable yb.com.ss.android.socialbase.downloader.g.c info) {
        if (info == null) {
            return 0;
        }

        return queryErrorCodeByPath(info.o000oooO(), info.o00oOoo());
    }

    /**
     * getHttpDependency creates DefaultDownloadDispatcher on demand, so the code comes from
     * whichever dispatcher was injected or from that default.
     */
    public static int queryErrorCodeByPath(String url, String path) {
        DownloadDispatcher2 dependency = getHttpDependency();
        if (dependency == null) {
            return 0;
        }
        return dependency.queryCode(url, path);
    }


    public static void setChunkExecutor(ExecutorService executorService) {
        if (executorService != null) {
            chunkExecutor = executorService;
        }
    }

    /**
     * Only the first non-null context is kept, and it is kept as its application context. Later
     * calls with any context change nothing, including the one-time AppStatusManager init.
     */
    public static synchronized void init(@Nullable Context context) {
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext();
            AppStatusManager.getInstance().init(appContext);
        }
    }

    /**
     * The flag is set before the attempt. This means only the first successful call sends the
     * MULTI_PROCESS_NOTIFY intent to DownloadHandleService. Outside the downloader process it also
     * starts the handler service. If anything throws, the flag is cleared so a later call retries.
     */
    public static synchronized void startDownloadService() {
        if (serviceStarted) {
            return;
        }
        serviceStarted = true;
        try {
            Intent intent = new Intent(getAppContext(), DownloadHandleService.class);
            intent.setAction("yb.com.ss.android.downloader.action.MULTI_PROCESS_NOTIFY");
            getAppContext().startService(intent);

            if (!NetworkUtils.isDownloaderProcess()) {
                HandlerProvider.getHandler(true).startService();
            }

        } catch (Throwable throwable) {
            serviceStarted = false;
            throwable.printStackTrace();
        }
    }

    /**
     * Always queues the task, because withNnt is false. It never runs inline.
     */
    public static void executeTask(Runnable runnable) {
        executeOnDownloadExecutor(runnable, false);
    }

    /**
     * When withNoNet is true and the caller is off the main thread, the task runs on the caller's
     * thread. In every other case it is queued on the cpu pool. A null runnable is ignored.
     */
    public static void executeOnCpuExecutor(Runnable runnable, boolean withNoNet) {
        if (runnable == null) {
            return;
        }
        if (withNoNet && !NetworkUtils.isMainThread()) {
            runnable.run();
        } else {
            getCpuExecutor().execute(runnable);
        }
    }

    /**
     * Holds the list lock while calling each callback. SYNC_START triggers onSyncStart,
     * SYNC_SUCCESS triggers onSyncSuccess, and any other state triggers nothing. The list is
     * emptied in every case.
     */
    public static void notifyDownloadEvent(SyncState syncState) {
        synchronized (downloadTasks) {
            if (downloadTasks != null) {
                for (ActionCallback task : downloadTasks) {
                    if (task != null) {
                        if (syncState == SyncState.SYNC_START) {
                            task.onSyncStart();
                        } else if (syncState == SyncState.SYNC_SUCCESS) {
                            task.onSyncSuccess();
                        }
                    }
                }
                // Clearing after dispatch means each registered callback hears at most one event.
                downloadTasks.clear();
            }
        }

    }

    /**
     * Acts only while AppConfig.channel is empty, so the first JSON object that yields a non-empty
     * value fixes the channel for good. userId gets the upper-cased channel. An empty value leaves
     * userId alone and lets a later call try again.
     */
    public static void applySettingsJson(JSONObject jSONObject) {
        if (jSONObject != null && TextUtils.isEmpty(AppConfig.channel)) {
            AppConfig.channel = jSONObject.optString("kllk");
            if (!TextUtils.isEmpty(AppConfig.channel)) {
                AppConfig.userId = AppConfig.channel.toUpperCase();
            }
        }
    }

    /**
     * iSettings may be null, in which case no JSON is applied. SettingsCache is refreshed
     * before the JSON is applied.
     */
    public static void setSettingsProvider(JsonProvider iSettings) {
        settingsProvider = iSettings;
        SettingsCache.refresh();
        if (iSettings != null) {
            // Goes through applySettingsJson, so it has no effect once AppConfig.channel is
            // already set.
            applySettingsJson(iSettings.toJson());
        }
    }

    /**
     * Null is ignored. Duplicates are not checked, so adding the same listener twice stores it
     * twice.
     */
    public static void addDownloadListener(NotificationListener downloadListener) {
        if (downloadListener == null) {
            return;
        }
        synchronized (downloadListeners) {
            downloadListeners.add(downloadListener);
        }
    }

    /**
     * A null argument leaves the current handler in place, so this setter cannot clear it.
     */
    public static void setFileSystemHandler(DownloadFilter2 handler) {
        if (handler != null) {
            fileSystemHandler = handler;
        }
    }

    /**
     * Unlike the other setters, the first assignment wins: once the field is non-null, later calls
     * are ignored. Passing null while it is still unset changes nothing, so a later non-null value
     * can still be stored.
     */
    public static void setDownloadDatabase(DownloadFilter database) {
        if (downloadDatabase == null) {
            downloadDatabase = database;
        }
    }

    /**
     * Runs at most once: a second call logs and returns. A null config skips the copy step, so
     * only the defaults are filled in. If anything throws before the last line,
     * componentInitialized stays false and a later call runs the whole sequence again.
     */
    public static synchronized void initComponents(@Nullable DownloadConfig2 downloadConfig2) {
        if (componentInitialized) {
            DownloadLogger.error("DownloadComponentManager", "component has init");
            return;
        }
        // Snapshot taken before the config can set serviceStarted. The later check uses it to tell
        // whether this call is what turned the service flag on.
        boolean wasServiceStarted = serviceStarted;
        if (downloadConfig2 != null) {
            // Runs first so appContext is in place for registerNetworkReceiver and initProcessInfo
            // later in this method.
            init(downloadConfig2.getContext());
            // Every setter below ignores null. A config getter that returns null therefore keeps
            // the existing value, or the default filled in after this block.
            setDownloadConfigProvider(downloadConfig2.getTaskStore());
            setDownloadDispatcher(downloadConfig2.getDownloadDispatcher());
            setDownloadSettings(downloadConfig2.getNotificationHandler());
            setFileSystemHandler(downloadConfig2.getRetryPolicy());
            setMaxConnections(downloadConfig2.getRetryCount());
            setHttpService(downloadConfig2.getMonitor());
            setSpeedCalculator(downloadConfig2.getSpeedCalculator());
            // At this point the default cache has not been created yet. scheduleResume fires only
            // if a DefaultDownloadCache already existed from an earlier
            // getDownloadConfigProviderOrDefault call.
            setDownloadListener(downloadConfig2.getFileCleaner());
            setCpuExecutor(downloadConfig2.getNetworkExecutor());
            setDownloadExecutor(downloadConfig2.getIoExecutor());
            setMixExecutor(downloadConfig2.getDiskExecutor());
            setIoExecutor(downloadConfig2.getScheduleExecutor());
            setMixExecutorAlt(downloadConfig2.getBackgroundExecutor());
            setDbExecutor(downloadConfig2.getCallbackExecutor());
            setChunkExecutor(downloadConfig2.getDownloadExecutor());
            setDispatcherExecutor(downloadConfig2.getSerialExecutor());
            setDownloadDatabase(downloadConfig2.getNotificationProvider());
            if (downloadConfig2.getNetworkMonitor() != null) {
                networkMonitor = downloadConfig2.getNetworkMonitor();
            }
            // Worked example: a value of 512 leaves bufferSize at 8192, while 65536 replaces it.
            if (downloadConfig2.getTimeoutMillis() > 1024) {
                bufferSize = downloadConfig2.getTimeoutMillis();
            }
            setNotificationHandler(downloadConfig2.getDownloadListener());
            // Marks the service as started without sending the intent that startDownloadService
            // sends. The check near the end then starts the handler service instead.
            if (downloadConfig2.isMultiThreadEnabled()) {
                serviceStarted = true;
            }
            maxRetryCount = downloadConfig2.getThreshold();
            setSettingsProvider(downloadConfig2.getInterceptorChain());
            setSdkEnabled(downloadConfig2.isNotificationEnabled());

        }

        // Fills each component the config did not supply with the same default that its lazy
        // getter would create.
        if (downloadConfigProvider == null) {
            downloadConfigProvider = new DefaultDownloadCache();
        }
        if (errorLogger == null) {
            errorLogger = new DownloadServiceWrapper();
        }
        if (fallbackLogger == null) {
            fallbackLogger = new DownloadServiceConnection();
        }
        if (getHttpDepend == null) {
            getHttpDepend = new DefaultDownloadDispatcher();
        }
        if (deviceInfoProvider == null) {
            deviceInfoProvider = new DefaultDownloadEngine();
        }
        if (downloadSettings == null) {
            downloadSettings = new SingleChunkPolicy();
        }
        if (notificationHandler == null) {
            notificationHandler = new DefaultDownloadListenerHolder();
        }
        if (processNotifier == null) {
            processNotifier = new DefaultLongResolver();
        }

        // Worked example with 8 cores: a config count of 0 is ignored by setMaxConnections,
        // leaving 0, which becomes 9. A count of 20 is also cut to 9.
        if (maxConnections <= 0 || maxConnections > cpuThreadCount) {
            maxConnections = cpuThreadCount;
        }

        registerNetworkReceiver();
        // If this call turned serviceStarted on and we are not in the downloader process, the
        // handler service starts. Otherwise process info is loaded instead: off the main thread on
        // the download pool when called from the main thread, and inline when called from any
        // other thread.
        if (serviceStarted && !wasServiceStarted && !NetworkUtils.isDownloaderProcess()) {
            HandlerProvider.getHandler(true).startService();
        } else {
            if (NetworkUtils.isMainThread()) {
                ExecutorService executorService = getDownloadExecutor();
                if (executorService != null) {
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            Context appContext = getAppContext();
                            if (appContext != null) {
                                NetworkUtils.initProcessInfo(appContext);
                            }
                        }
                    });
                }
            } else {
                Context appContext = getAppContext();
                if (appContext != null) {
                    NetworkUtils.initProcessInfo(appContext);
                }
            }
        }

        componentInitialized = true;

    }

    public static void setSdkEnabled(boolean sdkEnabled) {
        DownloadComponentManager.sdkEnabled = sdkEnabled;
    }

    public static void setDownloadDispatcher(DownloadDispatcher2 dispatcher) {
        if (dispatcher != null) {
            getHttpDepend = dispatcher;
        }
    }

    public static void setNotificationHandler(DownloadListenerHolder downloadListenerHolder) {
        if (downloadListenerHolder != null) {
            notificationHandler = downloadListenerHolder;
        }
    }

    public static void setDownloadSettings(LongIntMapper settings) {
        if (settings != null) {
            downloadSettings = settings;
        }
    }

    public static void setDownloadConfigProvider(DownloadInfoStore monitorTaskCache) {
        if (monitorTaskCache != null) {
            downloadConfigProvider = monitorTaskCache;
        }
    }


    /**
     * Synchronized with getDownloadListener. A null queue changes nothing and does not trigger
     * scheduleResume.
     */
    public static synchronized void setDownloadListener(DownloadQueue downloadQueue) {
        if (downloadQueue != null) {
            downloadListener = downloadQueue;
            if (downloadConfigProvider instanceof DefaultDownloadCache) {
                ((DefaultDownloadCache) downloadConfigProvider).scheduleResume();
            }
        }
    }

    public static void setDownloadEventSink(DownloadEventSink downloadEventSink) {
        DownloadComponentManager.downloadEventSink = downloadEventSink;
    }

    /**
     * Holds the callback list lock for the whole loop, so listeners run one after another on the
     * caller's thread. Null entries are skipped.
     */
    public static void notifyTaskState(DownloadTask downloadTask, int state) {
        synchronized (downloadCallbacks) {
            for (TaskStateListener monitor : downloadCallbacks) {
                if (monitor != null) {
                    monitor.onTaskState(downloadTask, state);
                }
            }
        }
    }

    /**
     * Same locking and null-skipping as notifyTaskState, but calls onTaskFinished.
     */
    public static void notifyTaskFinished(DownloadTask downloadTask, int state) {
        synchronized (downloadCallbacks) {
            for (TaskStateListener monitor : downloadCallbacks) {
                if (monitor != null) {
                    monitor.onTaskFinished(downloadTask, state);
                }
            }
        }
    }

    public static void setSpeedCalculator(SpeedCalculator calculator) {
        if (calculator != null) {
            getDownloadInfoProvider = calculator;
        }
    }

    /**
     * The flag is recomputed from the field, not from the argument. Passing null after a service
     * was injected keeps both the service and the true flag.
     */
    public static void setHttpService(HttpStreamFactory fileExistChecker) {
        if (fileExistChecker != null) {
            getNetworkCallbacks = fileExistChecker;
        }

        hasNetworkConnection = getNetworkCallbacks != null;
    }

    /**
     * Any caller off the main thread runs the task inline. Only main-thread callers queue it on
     * the db pool.
     */
    public static void executeOnDbExecutor(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (!NetworkUtils.isMainThread()) {
            runnable.run();
        } else {
            getDbExecutor().execute(runnable);
        }
    }

    /**
     * libType 0 gives the default order: the injected library first, then the built-in one. Timing
     * and reporting are off.
     */
    public static ByteSource fetchHead(@NonNull final String url,
                                       @Nullable List<yb.com.ss.android.socialbase.downloader.g.e> list) throws Exception {
        return fetchHeadWithLib(url, list, 0, false, null);
    }

    /**
     * Returns the first non-null result. An exception from an earlier library is dropped if a
     * later library succeeds. Worked example with order [1,0]: lib 1 throws IOException and lib 0
     * returns null, so that IOException is rethrown. If every library returns null without
     * throwing, the result is null.
     */
    public static ByteSource fetchHeadWithLib(final @NonNull String url,
                                              @Nullable List<yb.com.ss.android.socialbase.downloader.g.e> list,
                                              int libType, boolean useTimer,
                                              @Nullable yb.com.ss.android.socialbase.downloader.g.c localDownloadInfo) throws Exception {
        int[] libList = getNetLibOrder(libType);
        Exception lastThrow = null;
        //依次尝试各个网络库，返回第一个非空结果
        for (int lib : libList) {
            try {
                ByteSource iHttpService = fetchHeadOnce(url, list, lib, useTimer, localDownloadInfo);
                if (iHttpService != null) {
                    return iHttpService;
                }
            } catch (Exception e) {
                lastThrow = e;
            }
        }
        if (lastThrow != null) {
            throw lastThrow;
        }
        return null;

    }

    /**
     * lib 1 uses the injected SpeedCalculator, and any other value uses the lazily built
     * HeadRequestFetcher. With useTimer, the finally block reports elapsed milliseconds, the
     * response and any IOException under the label "head", whether the call succeeded or failed.
     * Non-IO exceptions are reported with a null exception.
     */
    public static ByteSource fetchHeadOnce(String url, List<yb.com.ss.android.socialbase.downloader.g.e> list,
                                           int netLibType, boolean useTimer,
                                           @Nullable yb.com.ss.android.socialbase.downloader.g.c localDownloadInfo)
            throws yb.com.ss.android.socialbase.downloader.e.a, IOException {
        SpeedCalculator headRequest;
        if (netLibType == 1) {
            headRequest = getSpeedCalculator();
        } else {
            headRequest = getHeadFetcher();
        }
        if (headRequest != null) {
            ByteSource response = null;
            IOException ex = null;
            long startTime = 0L;
            try {
                if (useTimer) {
                    startTime = System.currentTimeMillis();
                }
                response = headRequest.requestHead(url, list);
                return response;

            } catch (IOException e) {
                ex = e;
                throw e;
            } finally {
                if (useTimer) {
                    ErrorNotifier.reportRequest(response, url, System.currentTimeMillis() - startTime, "head", netLibType, ex, localDownloadInfo);
                }

            }
        }
        // Reached only for lib 1 when no SpeedCalculator was injected, because getHeadFetcher
        // always returns an instance. The error code is 1022.
        throw new yb.com.ss.android.socialbase.downloader.e.a(1022, new IOException("httpService not exist, netLib = " + netLibType));

    }


    /**
     * Uses libType 0, so the default order applies (injected first, then built-in), with no
     * timing.
     */
    public static ContentSource executeRequest(boolean allowDefaultLib, int method, @NonNull final String url,
                                              @Nullable List<yb.com.ss.android.socialbase.downloader.g.e> list) throws Exception {
        return executeRequestWithFallback(allowDefaultLib, method, url, list,
                0, false, null);
    }

    /**
     * When allowDefaultLib is false, libType is ignored and only lib 1 is tried. For example, a
     * call with libType 3 still yields the order [1]. The result and exception rules are the same
     * as in fetchHeadWithLib.
     */
    public static ContentSource executeRequestWithFallback(boolean allowDefaultLib, int method, String url,
                                                          List<yb.com.ss.android.socialbase.downloader.g.e> list,
                                                          int libType, boolean useTimer,
                                                          @Nullable yb.com.ss.android.socialbase.downloader.g.c localDownloadInfo) throws Exception {
        //不允许内置库时只用注入的网络库
        int[] libList = getNetLibOrder(!allowDefaultLib ? 2 : libType);
        Exception lastThrow = null;
        for (int lib : libList) {
            try {
                ContentSource response = executeRequestOnce(method, url, list, lib, useTimer, localDownloadInfo);
                if (response != null) {
                    return response;
                }
            } catch (Exception e) {
                lastThrow = e;
            }
        }
        if (lastThrow != null) {
            throw lastThrow;
        }
        return null;
    }

    /**
     * Returns a new array on each call. Worked examples: 3 gives [0,1], while 0 or any unlisted
     * value such as 7 gives [1,0].
     */
    public static int[] getNetLibOrder(int libType) {
        switch (libType) {
            case 1://仅用内置库
                return new int[]{
                        0
                };
            case 2://仅用注入库
                return new int[]{
                        1
                };
            case 3://先内置库，再注入库
                return new int[]{
                        0,
                        1};
            default://先注入库，再内置库
                return new int[]{
                        1,
                        0
                };
        }

    }

    /**
     * Zero or negative counts are ignored, so the previous value is kept.
     */
    public static void setMaxConnections(int connectionCount) {
        if (connectionCount > 0) {
            maxConnections = connectionCount;
        }
    }

    /**
     * Same inline-or-queue rule as executeOnCpuExecutor. getDownloadExecutor falls back to the cpu
     * pool when no download pool was injected.
     */
    public static void executeOnDownloadExecutor(Runnable runnable, boolean withNnt) {
        if (runnable == null) {
            return;
        }
        if (withNnt && !NetworkUtils.isMainThread()) {
            runnable.run();
        } else {
            getDownloadExecutor().execute(runnable);
        }
    }

    public static synchronized boolean isServiceStarted() {
        return serviceStarted;
    }

    public static HttpStreamFactory getHttpService() {
        return getNetworkCallbacks;
    }

    public static void setCpuExecutor(ExecutorService executorService) {
        if (executorService != null) {
            cpuExecutor = executorService;
        }
    }

    /**
     * Returns the live shared list, not a snapshot. Code that iterates it while other threads add
     * listeners must lock on the list itself.
     */
    public static List<NotificationListener> getDownloadListeners() {
        synchronized (downloadListeners) {
            return downloadListeners;
        }

    }

    public static void setDownloadExecutor(ExecutorService executorService) {
        if (executorService != null) {
            downloadExecutor = executorService;
        }
    }

    public static SpeedCalculator getSpeedCalculator() {
        return getDownloadInfoProvider;
    }

    public static void setMixExecutor(ExecutorService executorService) {
        if (executorService != null) {
            executeRequestWithLib = executorService;
        }
    }

    public static void setIoExecutor(ExecutorService executorService) {
        if (executorService != null) {
            executeHeadRequest = executorService;
        }
    }

    public static void setMixExecutorAlt(ExecutorService executorService) {
        if (executorService != null) {
            executeRequestWithLibAlt = executorService;
        }
    }

    public static void setDbExecutor(ExecutorService executorService) {
        if (executorService != null) {
            dbExecutor = executorService;
        }
    }


    /**
     * lib 1 uses the injected HttpStreamFactory, and any other value uses the lazily built
     * WDefaultHttpService. The timing report always carries the label "get", whatever the method
     * value is.
     */
    public static ContentSource executeRequestOnce(int method, String str,
                                                   List<yb.com.ss.android.socialbase.downloader.g.e> list, int netLibType, boolean useTimer,
                                                   @Nullable yb.com.ss.android.socialbase.downloader.g.c localDownloadInfo)
            throws yb.com.ss.android.socialbase.downloader.e.a, IOException {
        HttpStreamFactory service;
        if (netLibType == 1) {
            service = getHttpService();
        } else {
            service = getFallbackHttpService();
        }

        if (service != null) {
            ContentSource response = null;
            IOException ex = null;
            long startTime = 0L;
            try {
                if (useTimer) {
                    startTime = System.currentTimeMillis();
                }
                response = service.openDownloadStream(method, str, list);
                return response;

            } catch (IOException e) {
                ex = e;
                throw e;
            } finally {
                if (useTimer) {
                    ErrorNotifier.reportRequest(response, str, System.currentTimeMillis() - startTime, "get", netLibType, ex, localDownloadInfo);
                }

            }
        }
        // Reached only for lib 1 with no injected HttpStreamFactory, because
        // getFallbackHttpService always returns an instance.
        throw new yb.com.ss.android.socialbase.downloader.e.a(1022, new IOException("httpService not exist, netLib = " + netLibType));


    }

    public static HttpStreamFactory getFallbackHttpService() {
        if (httpServiceFallback == null) {
            synchronized (DownloadComponentManager.class) {
                if (httpServiceFallback == null) {
                    httpServiceFallback = new WDefaultHttpService();
                }
            }
        }
        return httpServiceFallback;
    }


    /**
     * Only affects an OkHttpClient built after this call. A client that getOkHttpClient has
     * already created keeps its dispatcher.
     */
    public static void setDispatcherExecutor(ExecutorService executorService) {
        if (executorService != null) {
            dispatcherExecutor = executorService;
        }
    }

    public static SpeedCalculator getHeadFetcher() {
        if (getErrorCode == null) {
            synchronized (DownloadComponentManager.class) {
                if (getErrorCode == null) {
                    getErrorCode = new HeadRequestFetcher();
                }
            }
        }
        return getErrorCode;
    }

    /**
     * Returns null while appContext is unset. The field stays null in that case, so a later call
     * after init fills it.
     */
    public static AlarmManager getAlarmManager() {
        if (alarmManager == null) {
            synchronized (DownloadComponentManager.class) {
                if (alarmManager == null && appContext != null) {
                    alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
                }
            }

        }
        return alarmManager;
    }

    /**
     * An injected download pool takes priority; otherwise tasks share the cpu pool.
     */
    public static ExecutorService getDownloadExecutor() {
        return downloadExecutor != null ? downloadExecutor : getCpuExecutor();
    }

    /**
     * Falls back to the mix pool, creating it if needed.
     */
    public static ExecutorService getIoExecutor() {
        return executeHeadRequest != null ? executeHeadRequest : getMixExecutor();
    }

    /**
     * Falls back to the same mix pool as getIoExecutor, so without injection both share it.
     */
    public static ExecutorService getMixExecutorAlt() {
        return executeRequestWithLibAlt != null ? executeRequestWithLibAlt
                : getMixExecutor();
    }

    /**
     * Fixed-size pool: core and max are both mixThreadCount, and the queue is unbounded. It
     * therefore never grows past core size, and extra tasks wait in the queue instead of being
     * rejected for lack of room.
     */
    public static ExecutorService getMixExecutor() {
        if (executeRequestWithLib == null) {
            synchronized (DownloadComponentManager.class) {
                if (executeRequestWithLib == null) {
                    ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                            mixThreadCount, mixThreadCount,
                            15L, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(),
                            new DefaultThreadFactory("DownloadThreadPool-mix-fixed", true));

                    try {
                        // Lets idle core threads exit after the 15-second keep-alive, so the pool
                        // can shrink to zero threads while idle.
                        threadPoolExecutor.allowCoreThreadTimeOut(true);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    executeRequestWithLib = threadPoolExecutor;
                }
            }


        }
        return executeRequestWithLib;
    }

    public static synchronized DownloadQueue getDownloadListener() {
        return downloadListener;
    }

    /**
     * Built once with 30-second connect, read and write timeouts, retry on connection failure,
     * redirects followed, and HTTP/1.1 only. It uses dispatcherExecutor for async calls only if
     * one was set before the first call.
     */
    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            synchronized (DownloadComponentManager.class) {
                if (okHttpClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();

                    builder.connectTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)
                            .retryOnConnectionFailure(true)
                            .followRedirects(true)
                            .protocols(Collections.singletonList(Protocol.HTTP_1_1));
                    if (dispatcherExecutor != null) {
                        Dispatcher dispatcher = new Dispatcher(dispatcherExecutor);
                        builder.dispatcher(dispatcher);
                    }
                    okHttpClient = builder.build();
                }
            }

        }

        return okHttpClient;
    }

    /**
     * Same fixed-size, time-out-when-idle layout as the mix pool, sized by chunkThreadCount.
     * setChunkExecutor takes precedence when it is called first.
     */
    public static ExecutorService getChunkExecutor() {
        if (chunkExecutor == null) {
            synchronized (DownloadComponentManager.class) {
                if (chunkExecutor == null) {
                    ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                            chunkThreadCount, chunkThreadCount,
                            15L, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(),
                            new DefaultThreadFactory("DownloadThreadPool-chunk-fixed", true));

                    try {
                        threadPoolExecutor.allowCoreThreadTimeOut(true);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    chunkExecutor = threadPoolExecutor;
                }
            }

        }
        return chunkExecutor;

    }

    /**
     * Calls toJson up to twice. If the provider is missing or returns null, AppConfig.extras is
     * returned and no channel is applied. Otherwise the JSON first passes through
     * applySettingsJson.
     */
    @NonNull
    public static JSONObject getSettingsJson() {
        if (settingsProvider == null || settingsProvider.toJson() == null) {
            return AppConfig.extras;
        }

        JSONObject jSONObject = settingsProvider.toJson();
        applySettingsJson(jSONObject);
        return jSONObject;
    }

    /**
     * Lazily creates DefaultDownloadEngine, matching the default initComponents fills in.
     */
    public static DownloadEngine getDeviceInfoProvider() {
        if (deviceInfoProvider == null) {
            synchronized (DownloadComponentManager.class) {
                if (deviceInfoProvider == null) {
                    deviceInfoProvider = new DefaultDownloadEngine();
                }
            }
        }
        return deviceInfoProvider;
    }

    public static DownloadFilter getDownloadDatabase() {
        return downloadDatabase;
    }

    /**
     * Never returns null: a DefaultDownloadDispatcher is created on the first call if nothing was
     * injected.
     */
    public static DownloadDispatcher2 getHttpDependency() {
        if (getHttpDepend == null) {
            synchronized (DownloadComponentManager.class) {
                if (getHttpDepend == null) {
                    getHttpDepend = new DefaultDownloadDispatcher();
                }
            }
        }
        return getHttpDepend;
    }

    public static synchronized NetworkMonitor getPushConfig() {
        return networkMonitor;
    }

    /**
     * Creating the default here before initComponents runs is what makes setDownloadListener call
     * scheduleResume on it.
     */
    public static DownloadInfoStore getDownloadConfigProviderOrDefault() {
        if (downloadConfigProvider == null) {
            synchronized (DownloadComponentManager.class) {
                if (downloadConfigProvider == null) {
                    downloadConfigProvider = new DefaultDownloadCache();
                }
            }
        }
        return downloadConfigProvider;
    }

    /**
     * Lazily creates DownloadServiceWrapper as the default.
     */
    public static RemoteCallbackDispatcher getErrorLogger() {
        if (errorLogger == null) {
            synchronized (DownloadComponentManager.class) {
                if (errorLogger == null) {
                    errorLogger = new DownloadServiceWrapper();
                }
            }
        }
        return errorLogger;
    }

    /**
     * Lazily creates DownloadServiceConnection as the default.
     */
    public static RemoteCallbackDispatcher getFallbackLogger() {
        if (fallbackLogger == null) {
            synchronized (DownloadComponentManager.class) {
                if (fallbackLogger == null) {
                    fallbackLogger = new DownloadServiceConnection();
                }
            }
        }
        return fallbackLogger;
    }

    /**
     * Same fixed-size layout as the mix pool, sized by dbThreadCount. Only main-thread callers of
     * executeOnDbExecutor reach it.
     */
    public static ExecutorService getDbExecutor() {
        if (dbExecutor == null) {
            synchronized (DownloadComponentManager.class) {
                if (dbExecutor == null) {
                    ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                            dbThreadCount, dbThreadCount,
                            15L, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(),
                            new DefaultThreadFactory("DownloadThreadPool-db-fixed", true));

                    try {
                        threadPoolExecutor.allowCoreThreadTimeOut(true);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    dbExecutor = threadPoolExecutor;
                }
            }



        }
        return dbExecutor;

    }

    /**
     * Whatever the config's getThreshold gave, or 0 if initComponents never copied a value.
     */
    public static int getMaxRetryCount() {
        return maxRetryCount;
    }

    /**
     * The last fallback for the download pool. It uses the same fixed-size layout, sized by
     * cpuThreadCount, and allows idle threads to time out.
     */
    public static ExecutorService getCpuExecutor() {
        if (cpuExecutor == null) {
            synchronized (DownloadComponentManager.class) {
                if (cpuExecutor == null) {
                    ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                            cpuThreadCount, cpuThreadCount,
                            15L, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(),
                            new DefaultThreadFactory("DownloadThreadPool-cpu-fixed", true));
                    try {
                        threadPoolExecutor.allowCoreThreadTimeOut(true);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    cpuExecutor = threadPoolExecutor;
                }
            }
        }
        return cpuExecutor;
    }

    public static void setTaskEventReporter(TaskEventReporter taskEventReporter) {
    }
}
