/*
 * Lazily creates process-wide singletons: the application Context, the HttpClient, a LazyLoader,
 * and two MediationManager instances labelled "V1" and "V3". Each getter uses double-checked
 * locking on a volatile field. The managers are built from the current appContext, the shared
 * LazyLoader, a new GuardFactory and a main-process check. A manager built while appContext is
 * still null receives null and is never rebuilt. initAppContext prefers the Application found
 * reflectively by ApplicationHolder and falls back to the caller's Context.
 */
package mediation.config;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import sdk.core.common.util.ProcessChecker;
import mediation.manager.MediationAdapter;
import mediation.manager.MediationManager;
import mediation.manager.RequestGuard;
import mediation.manager.context.MediationContext;
import mediation.manager.loader.LazyLoader;
import mediation.manager.loader.LazyLoaderImpl;

import com.bytedance.msdk.adapter.util.Logger;

import java.lang.reflect.Method;

import mediation.config.network.HttpClient;

/**
 * 初始化或管理管理者
 *
 */
public class MediationRegistry {

    @SuppressLint("StaticFieldLeak")
    public static volatile Context appContext;

    public static volatile MediationManager<MediationAdapter> v1Manager;

    public static volatile LazyLoader<MediationAdapter> v2Manager;

    public static volatile HttpClient httpClient;

    public static volatile MediationManager<MediationAdapter> v3Manager;

    public static MediationManager<MediationAdapter> getV1Manager() {
        if (v1Manager == null) {
            synchronized (MediationRegistry.class) {
                if (v1Manager == null) {
                    // V1 and V3 are built the same way apart from the label, and both share the
                    // single LazyLoader from getV2Manager.
                    v1Manager = new MediationManager<>("V1", new MediationContext(appContext), getV2Manager(), getSdkEnvironment(), createProcessChecker(appContext));
                }
            }
        }
        return v1Manager;
    }

    // Falls back to the shared application context when no context is given
    public static RequestGuard.GuardCheck createProcessChecker(final Context context) {
        return new RequestGuard.GuardCheck() {
            @Override
            public boolean check() {
                Context appCtx = context;
                // The context is resolved at check time, so a null captured context picks up an
                // appContext set after the check was created.
                return ProcessChecker.isMainProcess(appCtx == null ? MediationRegistry.getAppContext() : appCtx);
            }
        };
    }

    public static LazyLoader<MediationAdapter> getV2Manager() {
        if (v2Manager == null) {
            synchronized (MediationRegistry.class) {
                if (v2Manager == null) {
                    v2Manager = new LazyLoaderImpl(appContext);
                }
            }
        }
        return v2Manager;
    }

    public static MediationManager<MediationAdapter> getV3Manager() {
        if (v3Manager == null) {
            synchronized (MediationRegistry.class) {
                if (v3Manager == null) {
                    v3Manager = new MediationManager<>("V3", new MediationContext(appContext), getV2Manager(), getSdkEnvironment(), createProcessChecker(appContext));
                }
            }
        }
        return v3Manager;
    }

    public static RequestGuard.GuardFactory getSdkEnvironment() {
        return RequestGuard.GuardFactory.create();
    }

    public static HttpClient getHttpClient() {
        if (httpClient == null) {
            // Locks on HttpClient.class rather than MediationRegistry.class, so creating the
            // client does not wait on the other getters' lock.
            synchronized (HttpClient.class) {
                if (httpClient == null) {
                    httpClient = new HttpClient();
                }
            }
        }
        return httpClient;
    }

    /**
     * Once appContext is set, later calls change nothing. A given context contributes only its
     * getApplicationContext(), and only when the reflective lookup produced null.
     */
    public static void initAppContext(Context context) {
        synchronized (MediationRegistry.class) {
            if (appContext == null) {
                synchronized (MediationRegistry.class) {
                    // The first access to ApplicationHolder runs its static initializer, so the
                    // reflective lookup happens once per process.
                    if (ApplicationHolder.getApplication() != null) {
                        try {
                            appContext = ApplicationHolder.getApplication();
                            if (appContext != null) {
                                return;
                            }
                        } catch (Throwable ignored) {

                        }
                    }
                    if (context != null) {
                        appContext = context.getApplicationContext();
                    }
                }
            }
        }
    }

    public static Context getAppContext() {
        if (appContext == null) {
            // Passes null, so only the reflective lookup can fill the field here, and the result
            // may still be null.
            initAppContext(null);
        }
        return appContext;
    }

    // Obtains the Application instance through ActivityThread reflection
    public static class ApplicationHolder {
        @SuppressLint("StaticFieldLeak")
        public static volatile Application application;

        static {
            // If getActivityThread returns null, the getClass call throws; that is caught and
            // logged, and application stays null.
            try {
                Object activityThread = getActivityThread();
                application = (Application) activityThread.getClass().getMethod("getApplication").invoke(activityThread);

                Logger.e("MyApplication", "application get success");

            } catch (Throwable ignored) {
                Logger.e("MyApplication", "application get failed", ignored);
            }
        }

        public static Application getApplication() {
            return application;
        }

        /**
         * Returns null when ActivityThread or its currentActivityThread method cannot be reached.
         */
        public static Object getActivityThread() {
            Object activityThread = null;
            try {
                Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                Method method = activityThreadClass.getMethod("currentActivityThread");
                method.setAccessible(true);
                activityThread = method.invoke(null);
            } catch (Throwable ignored) {
                Logger.e("MyApplication", "ActivityThread get error, maybe api level <= 4.2.2", ignored);
            }
            return activityThread;
        }
    }
}
