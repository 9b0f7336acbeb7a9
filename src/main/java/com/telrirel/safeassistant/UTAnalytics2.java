/*
 * Static entry point that holds the global context, request signer and lifecycle flags. init
 * stores the application context once and starts the upload scheduler, which onForeground and
 * start also restart, while onBackground flushes counters. commit drops a log unless both init and
 * setRequestAuthentication have run. Otherwise it copies the arguments and, on a TaskExecutor
 * thread, counts the event id and dispatches a LogRecord. The network helpers read the state
 * reported by NetworkInfo2 and fall back to "Unknown".
 */
package com.telrirel.safeassistant;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 提供给外部的接口.
 */
public class UTAnalytics2 {

    public static boolean initialized;
    /**
     * 上下文.
     */
    public static Context appContext;

    public static boolean inBackground;

    static {
        new AtomicInteger(0);
    }

    public static String sessionId = String.valueOf(System.currentTimeMillis());

    public static boolean commitEnabled = true;

    /**
     * 全局鉴权.
     */
    public static AppSigner authentication = null;

    public static boolean uploadEnabled = true;


    /**
     * Returns the signer when it carries a non-empty app key. Otherwise it throws when Logger2 is
     * in debug mode, or logs a warning and returns the signer as is, possibly null.
     */
    public static AppSigner getRequestAuth() {
        if (authentication != null && !TextUtils.isEmpty(authentication.getAppkey())) {
            return authentication;
        }
        if (Logger2.isDebug()) {
            throw new RuntimeException("please Set <meta-data android:value=\"YOU KEY\" android:name=\"com.alibaba.apmplus.app_key\"></meta-data> in app AndroidManifest.xml ");
        } else {
            Log.w("UTDC", "please Set <meta-data android:value=\"YOU KEY\" android:name=\"com.alibaba.apmplus.app_key\"></meta-data> in app AndroidManifest.xml ");
        }
        return authentication;
    }


    /**
     * 设置用户信息.
     */
    public static void setUserInfo(String userIdentifier) {
        AppInfo.setChannel(userIdentifier);
    }


    /**
     * Initialize SDK.
     *
     * @param context
     */
    public synchronized static void init(Context context) {

        // A null context leaves initialized false, so a later call with a real context can still
        // initialize.
        if (context == null) {
            Logger2.e("UTDC", "UTDC init failed ,context:" + context);
            return;
        }
        if (initialized) {
            return;
        }
        initialized = true;
        // Stores the application context, which outlives the passed context.
        appContext = context.getApplicationContext();
        // start upload.
        UploadScheduler.getInstance().start();
    }

    public static void setRequestAuthentication(AppSigner auth) {
        authentication = auth;

        if (auth != null) {
            // Also copies the app key into AppInfo; a null signer clears authentication but leaves
            // AppInfo unchanged.
            AppInfo.setAppKey(auth.getAppkey());
        }
    }


    public static Context getContext() {
        return appContext;
    }


    public static void onBackground() {
        Logger2.d("UTDC", "[onBackground]");
        inBackground = true;
        StatsCounter.flushIfNeeded();
    }

    public static void onForeground() {
        Logger2.d("UTDC", "[onForeground]");
        inBackground = false;
        UploadScheduler.getInstance().start();
    }

    public static void start() {
        UploadScheduler.getInstance().start();
    }

    public static void commit(final String page, final String eventId, final String arg1,
                              final String arg2, final String arg3, Map<String, String> args) {
        // Both checks drop the log with an error instead of queueing it for later.
        if (appContext == null) {
            Logger2.e("UTDC", "please call UTDC.init(context) before commit log,and this log will be discarded");
            return;
        }
        if (authentication == null) {
            Logger2.e("UTDC", "please call UTDC.setRequestAuthentication(auth) before commit log,and this log will be discarded");
            return;
        }
        commitAsync(page, eventId, arg1, arg2, arg3, args);
    }


    public static void commitAsync(final String page, final String eventId, final String arg1,
                                   final String arg2, final String arg3,
                                   final Map<String, String> args) {
        // Copied on the caller's thread so later changes to args don't reach the queued record.
        // args must be non-null, because HashMap's copy constructor throws on null.
        final Map<String, String> copy = new HashMap<String, String>(args);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Logger2.d("UTDC", "[commit] page:", page,
                        "eventId:", eventId,
                        "arg1:", arg1,
                        "arg2:", arg2,
                        "arg3:", arg3,
                        "args:", copy);
                try {
                    // Any failure while counting, building or dispatching is swallowed, so a bad
                    // log only loses itself.
                    StatsCounter.countByCode(eventId);
                    LogRecord record = new LogRecord(page, eventId, arg1, arg2, arg3, copy);
                    LogDispatcher2.getInstance().dispatch(record);
                } catch (Throwable throwable) {
                }
            }
        });
    }

    public static String getUserAgent() {
        return "";
    }

    /**
     * get app version.
     *
     * @return
     */
    public static String getAppVersion() {
        return "";
    }

    /**
     * 获取网络信息.
     *
     * @return
     */
    public static String getNetworkType() {
        try {
            // Index 0 is the network type, and any exception from the lookup, such as an empty
            // result array, gives "Unknown".
            return NetworkInfo2.getNetworkState(getContext())[0];
        } catch (Exception e) {
            return "Unknown";
        }
    }

    public static String getNetworkSubtype() {
        try {
            String[] networkInfo = NetworkInfo2.getNetworkState(getContext());
            // The subtype is returned only for the "2G/3G" type, and every other type or any
            // failure gives "Unknown".
            if (networkInfo[0].equals("2G/3G")) {
                return networkInfo[1];
            }
        } catch (Exception e) {
        }
        return "Unknown";
    }
}
