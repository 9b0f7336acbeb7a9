/*
 * Sets up download connections ahead of use on a dedicated low-priority background thread and
 * caches them per URL. Timeouts and the cache size are read from SettingsStore when the class
 * loads, before the thread starts. preconnect queues its work on that thread. The work reuses a
 * cached connection for the URL or opens a new one, stores the connection if it succeeded, hands
 * its response headers to the callback, and then releases it.
 */
package com.telrirel.safeassistant;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

public class PreconnectManager {
    /**
     * Read once in loadConfig with a default of 300000 when the setting is absent. It changes only
     * if loadConfig runs again.
     */
    public static long connectionOutdateTime;
    public static final Handler preconnectHandler;
    public static final HandlerThread preconnectThread = new HandlerThread("Downloader-preconnecter");
    public static long headInfoOutdateTime;

    static {
        // Config loads before the thread starts, so the cache limit is set before any preconnect
        // can run.
        loadConfig();
        preconnectThread.start();
        Handler handler = new Handler(preconnectThread.getLooper());
        preconnectHandler = handler;
        handler.post(new Runnable() {
            public void run() {
                try {
                    // 10 is Android's background priority level, lower than the default 0. A
                    // failure to set it is ignored.
                    android.os.Process.setThreadPriority(10);
                } catch (Throwable th) {
                }
            }
        });
    }

    /**
     * A plain alias for buildPreconnectList.
     */
    public static List queryPreconnectList(long j, yb.com.ss.android.socialbase.downloader.g.c downloadInfo, List list) {
        return buildPreconnectList(j, downloadInfo, list);
    }

    public static void loadConfig() {
        connectionOutdateTime = SettingsStore.getInstance().getLong("preconnect_connection_outdate_time", 300000L);
        headInfoOutdateTime = SettingsStore.getInstance().getLong("preconnect_head_info_outdate_time", 300000L);
        // The cache holds up to 3 entries when the setting is unset.
        PendingTaskStore.getInstance().setMaxCacheSize(SettingsStore.getInstance().getInt("preconnect_max_cache_size", 3));
    }

    public static void preconnect(final String str, final ResponseCallback responseCallback) {
        preconnectHandler.post(new Runnable() {
            public void run() {
                HeaderCachingConnection headerCachingConnection = null;
                // An empty or null URL still answers the callback with a null header map, so a
                // caller is not left waiting in that case.
                if (TextUtils.isEmpty(str)) {
                    ResponseCallback callback = responseCallback;
                    if (callback != null) {
                        callback.onResponse((Map<String, String>) null);
                        return;
                    }
                    return;
                }
                try {
                    // Built with no task and no base list, so buildPreconnectList passes a null
                    // name and 0 on to NetworkUtils.
                    List<yb.com.ss.android.socialbase.downloader.g.e> queryPreconnectList = PreconnectManager.queryPreconnectList(0, (yb.com.ss.android.socialbase.downloader.g.c) null, (List<yb.com.ss.android.socialbase.downloader.g.e>) null);
                    // The cache is asked only when it reports the key. get can still return null,
                    // which falls through to a fresh connection.
                    if (PendingTaskStore.getInstance().contains(str)) {
                        headerCachingConnection = PendingTaskStore.getInstance().get(str, queryPreconnectList);
                    }
                    if (headerCachingConnection == null) {
                        headerCachingConnection = new HeaderCachingConnection(str, queryPreconnectList, 0);
                        headerCachingConnection.connect();
                        // Only successful connections are cached, so a failed URL is tried afresh
                        // on the next preconnect.
                        if (headerCachingConnection.isSuccessful()) {
                            PendingTaskStore.getInstance().put(str, headerCachingConnection);
                        }
                    }
                    // Headers are read before release, whether the connection was cached or new.
                    Map<String, String> responseHeaders = headerCachingConnection.getResponseHeaders();
                    if (responseCallback != null) {
                        responseCallback.onResponse(responseHeaders);
                    }
                    try {
                        // Release errors are swallowed so they cannot undo a response already
                        // delivered.
                        headerCachingConnection.release();
                    } catch (Throwable th) {
                    }
                } catch (Exception e) {
                    // On an Exception the callback is not called. The connection, if any, is
                    // released and the error is only printed.
                    e.printStackTrace();
                    try {
                        if (headerCachingConnection != null) {
                            headerCachingConnection.release();
                        }
                    } catch (Throwable th) {
                    }
                } catch (Throwable th2) {
                    try {
                        if (headerCachingConnection != null) {
                            headerCachingConnection.release();
                        }
                    } catch (Throwable th3) {
                    }
                    // A Throwable that is not an Exception is rethrown after the release attempt.
                    throw th2;
                }
            }
        });
    }

    public static List<yb.com.ss.android.socialbase.downloader.g.e> buildPreconnectList(long j, yb.com.ss.android.socialbase.downloader.g.c downloadInfo, List<yb.com.ss.android.socialbase.downloader.g.e> list) {
        String str = null;
        if (downloadInfo != null) {
            // The name comes from the task when one is given, and is null otherwise.
            str = downloadInfo.o00000o0();
        }
        return NetworkUtils.buildExtraHeaders(list, str, j, 0);
    }
}
