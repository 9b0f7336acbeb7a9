/*
 * Holds SDK-wide settings in static fields (debug flag, cache directory, listener, network
 * dependency, host resolver) and drives startup through init. init first sets up NetManager with
 * the main-process flag. It then loads and requests config in the config process, or in other
 * non-main processes when asked. Finally, in the main process only, it registers lifecycle
 * callbacks so that each activity resume reloads config on a background thread. setNetDepend must
 * run before getNetDepend, which throws while the dependency is unset.
 */
package com.telrirel.safeassistant;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;

public class AdNetManager {

    /**
     * Starts as true, so debug mode stays on until setDebug(false) is called.
     */
    public static boolean debug = true;
    public static String cacheDir;
    public static SdkListener listener;
    public static NetDependency netDepend;
    public static HostResolver config;

    public static void setDebug(boolean debug) {
        AdNetManager.debug = debug;
    }

    public static AdLoader createLoader(Context context) {
        return AdLoaderFactory.create(context);
    }
    public static AdLoader createLoader(Context context, HttpStack stack) {
        return AdLoaderFactory.createWithStack(context, stack);
    }

    /**
     * Throws rather than returning null, so callers fail fast if setNetDepend has not been called
     * yet.
     */
    public static NetDependency getNetDepend() {
        if (netDepend == null) {
            throw new IllegalArgumentException("sITTNetDepend is null");
        }
        return netDepend;
    }

    public static void loadConfigInBackground(Activity activity) {
        if (activity == null) {
            return;
        }
        // Keeps only the application context, so the worker thread holds no reference to the
        // activity itself.
        final Context appContext = activity.getApplicationContext();
        // A new thread is started on every call, and each one runs loadConfig before checkConfig.
        Thread thread = new Thread("load_config") {
            @Override
            public void run() {
                ConfigManager2.getInstance(appContext).loadConfig();
                ConfigManager2.getInstance(appContext);
                ConfigManager2.checkConfig(appContext);
            }
        };
        thread.start();
    }

    public static void setListener(SdkListener listener) {
        AdNetManager.listener = listener;
    }

    /**
     * A null context throws immediately; a null application only skips registering the resume
     * callbacks.
     */
    public static void init(Context context, Application application, boolean loadConfig) {
        if (context == null) {
            throw new IllegalArgumentException("tryInitAdTTNet context is null");
        }
        NetManager.getInstance().init(context, AppUtils2.isMainProcess(context));
        // For example, the config process always loads and requests config, a non-main process
        // with loadConfig false skips both calls, and a main process that is not the config
        // process skips this branch.
        if (AppUtils2.isConfigProcess(context) || (!AppUtils2.isMainProcess(context) && loadConfig)) {
            ConfigManager2.getInstance(context).loadConfig();
            ConfigManager2.getInstance(context).requestConfig();
        }
        // Only the main process goes past this point to create the ConfigManager2 instance and
        // register callbacks.
        if (!AppUtils2.isMainProcess(context)) {
            return;
        }
        ConfigManager2.getInstance(context);

        // Without an Application no callbacks are registered, so activity resumes will not trigger
        // config reloads.
        if (application == null) {
            return;
        }
        /**
         * 每次 Activity 恢复时在后台线程加载配置
         */
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                loadConfigInBackground(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    public static void enableDebugLog() {
        SdkLogger.setLogLevel(SdkLogger.LogLevel.DEBUG);
    }

    public static void setNetDepend(NetDependency netDepend) {
        AdNetManager.netDepend = netDepend;
    }

    public static void setConfig(HostResolver config) {
        AdNetManager.config = config;
    }

    /**
     * Creates the VAdNetSdk folder under the app cache directory on the first call and stores its
     * absolute path, so later calls reuse it. If that step throws, the error is logged and the
     * current value is returned, which is null when it was never set.
     */
    public static String getCachePath(Context context) {
        try {
            if (TextUtils.isEmpty(cacheDir)) {
                File dir = new File(context.getCacheDir(), "VAdNetSdk");
                dir.mkdirs();
                cacheDir = dir.getAbsolutePath();
            }
        } catch (Throwable e) {
            ErrorLogger.logError(e, "init adnetsdk default directory error ");
        }
        return cacheDir;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static SdkListener getListener() {
        return listener;
    }
}
