/*
 * Queues monitoring calls on one background handler thread and sends them to a metrics service,
 * which is either a bound remote service or a local MonitorServiceStub. init starts the thread,
 * picks the mode and queues a first flush. Each public setter saves its arguments in static fields
 * and enqueues a task that calls whatever remoteService holds when the task runs. The connection
 * callbacks and ClientHandler share one lock, so the first queued task can wait until the
 * connection arrives. After a disconnect, restart switches to the stub and replays the saved
 * commit info, last point and pending stat events.
 */
package com.telrirel.safeassistant;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.alibaba.mtl.appmonitor.AppMonitorService;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppMonitorClient {
    /**
     * Set by init; bindAppMonitorService returns false while it is null, and switchToLocalMode
     * passes it to the stub.
     */
    public static Application application;

    public static Context appContext;
    /**
     * Shared monitor: both connection callbacks notifyAll on it, and ClientHandler waits on it for
     * up to 5000 ms before its first queued task.
     */
    public static Object lock = new Object();

    /**
     * Volatile so that isInitialized on caller threads sees the write made inside init. It is set
     * only after clientHandler exists, so setters that pass the guard never enqueue on a null
     * handler.
     */
    public static volatile boolean initialized = false;

    /**
     * Last arguments given to setCommitInfo, kept so that restart can replay them after losing the
     * service.
     */
    public static boolean commitSuccess;
    public static String commitModule;
    public static String commitMonitorPoint;
    public static String commitArg;

    /**
     * Last value given to setLastPoint, replayed by restart.
     */
    public static String lastPoint;

    /**
     * Restart reads this list while holding the list's own monitor and re-registers each non-null
     * entry.
     */
    public static List<StatRequest> pendingStatEvents = Collections.synchronizedList(new ArrayList());

    public static HandlerThread handlerThread;
    public static ClientHandler clientHandler;

    /**
     * Every queued task calls this. It holds the binder proxy in Service mode or a stub after
     * switchToLocalMode. While it is null, task calls throw and the throw is swallowed by the task
     * or by handleMessage.
     */
    public static IAppMonitorService remoteService;

    /**
     * Starts as Local, so init uses the stub unless the mode is set to Service before init runs.
     */
    public static RunMode runMode = RunMode.Local;
    /**
     * Set on disconnect. restart does work only while this is true and clears it first, so each
     * disconnect causes at most one replay.
     */
    public static boolean restartPending = false;

    static {
        Collections.synchronizedMap(new HashMap<>());
    }

    public enum RunMode {
        Local,
        Service;

        private RunMode() {
        }
    }

    public static RunMode getRunMode() {
        return AppMonitorClient.runMode;
    }

    public static boolean setRestartPending(boolean bRestartPending) {
        AppMonitorClient.restartPending = bRestartPending;
        return AppMonitorClient.restartPending;
    }

    public static boolean isRestartPending() {
        return AppMonitorClient.restartPending;
    }

    public static Object getLock() {
        return AppMonitorClient.lock;
    }

    public static class StatRequest {
        public boolean commitFlag;
        public DimensionSet dimensionSet;
        public MeasureSet measureSet;
        public String module;
        public String monitorPoint;
    }

    public static ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // In Local mode the binder is ignored. The lock is still notified below, so a waiting
            // handler does not sit out the full timeout.
            if (RunMode.Service == AppMonitorClient.getRunMode()) {
                AppMonitorClient.remoteService = IAppMonitorService.Stub.asInterface(service);
                if (AppMonitorClient.isRestartPending()) {
                    if (AppMonitorClient.clientHandler != null) {
                        // Posted at the front of the queue so the replay runs before tasks already
                        // waiting.
                        AppMonitorClient.clientHandler.postAtFrontOfQueue(new Runnable() {
                            @Override
                            public void run() {
                                AppMonitorClient.onRestartRequested();
                            }
                        });
                    }
                }
            }
            synchronized (AppMonitorClient.getLock()) {
                AppMonitorClient.getLock().notifyAll();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger2.d("AppMonitor", "[onServiceDisconnected]");
            synchronized (AppMonitorClient.getLock()) {
                AppMonitorClient.getLock().notifyAll();
            }
            // This only flags the restart. The replay runs on the next connect or when
            // handleRemoteException sees a DeadObjectException.
            AppMonitorClient.setRestartPending(true);
        }
    };

    /**
     * Runs queued Runnables one at a time, in order, on the AppMonitor_Client thread.
     */
    public static class ClientHandler extends Handler {
        public boolean pendingReconnect = false;

        public ClientHandler(Looper looper) {
            super(looper);
        }

        /**
         * Wraps the task in a message with what = 1. A null task is dropped, and any failure to
         * send is ignored, so callers never see an error.
         */
        public void enqueue(Runnable task) {
            if (task != null) {
                try {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = task;
                    sendMessage(msg);
                } catch (Throwable th) {
                }
            }
        }

        /**
         * Arms the one-time wait done by the next handleMessage.
         */
        public void markReconnectPending(boolean pending) {
            pendingReconnect = true;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Before the first task, wait up to 5 s for the service connection.
                if (pendingReconnect) {
                    pendingReconnect = false;
                    synchronized (AppMonitorClient.getLock()) {
                        try {
                            if (AppMonitorClient.remoteService == null) {
                                // The wait ends on notifyAll from either callback or after the
                                // timeout. Either way the task below still runs against the
                                // current remoteService.
                                AppMonitorClient.getLock().wait(5000);
                            }
                        } catch (InterruptedException e) {
                            // An interrupted wait gives up on the remote service and installs the
                            // local stub before the task runs.
                            AppMonitorClient.fallBackToLocal();
                        }
                    }
                }
                // Throwables from the task are caught here, so one failing call does not stop the
                // handler thread.
                if (msg.obj != null && (msg.obj instanceof Runnable)) {
                    ((Runnable) msg.obj).run();
                }
            } catch (Throwable th) {
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Runs its body once; after that, initialized makes later calls do nothing. It holds the same
     * class monitor that restart uses, so the two never overlap.
     */
    public static synchronized void init(Application app) {
        synchronized (AppMonitorClient.class) {
            Logger2.d("AppMonitor", "[init]");
            try {
                if (!initialized) {
                    application = app;
                    if (app != null) {
                        appContext = app.getApplicationContext();
                    }
                    handlerThread = new HandlerThread("AppMonitor_Client");
                    handlerThread.start();
                    clientHandler = new ClientHandler(handlerThread.getLooper());
                    if (RunMode.Local == runMode) {
                        switchToLocalMode();
                    } else {
                        // A failed bind has already switched to the stub. With a null application
                        // no bind is tried and remoteService stays null.
                        if (bindAppMonitorService()) {
                            clientHandler.markReconnectPending(true);
                        }
                    }
                    // Queued on the handler, so in Service mode it waits for the connection.
                    clientHandler.enqueue(createFlushTask());
                    initialized = true;
                }
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Each task built here reads remoteService when it runs, not when it is created, so a mode
     * switch in between redirects it.
     */
    public static Runnable createSetTagTask(final String tag) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    AppMonitorClient.remoteService.setReportUrl(tag);
                } catch (Throwable th) {
                }
            }
        };
    }

    public static Runnable createCommitTask(final boolean success, final String module, final String monitorPoint, final String arg) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    AppMonitorClient.remoteService.setUploadPolicy(success, module, monitorPoint, arg);
                } catch (Throwable th) {
                }
            }
        };
    }

    /**
     * A RemoteException goes to handleRemoteException. Other throwables escape to the caller,
     * which is handleMessage or restart's per-entry catch.
     */
    public static Runnable createRegisterStatTask(final String module, final String monitorPoint, final MeasureSet measureSet, final DimensionSet dimensionSet, final boolean commitFlag) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    Logger2.d("AppMonitor", "register stat event. module: ", module, " monitorPoint: ", monitorPoint);
                    AppMonitorClient.remoteService.registerMetric(module, monitorPoint, measureSet, dimensionSet, commitFlag);
                } catch (RemoteException e) {
                    AppMonitorClient.forwardRemoteException(e);
                }
            }
        };
    }

    /**
     * Guard used by each public setter. It logs a setup hint and returns false until init
     * completes.
     */
    public static boolean isInitialized() {
        if (AppMonitorClient.initialized) {
            return true;
        }
        Logger2.d("AppMonitor", "Please call UTAnalytics.getInstance().setAppApplicationInstance()||.setAppApplicationInstance4sdk() before call other method");
        return false;
    }

    /**
     * Queues resetAll on the service; the task from createFlushTask calls flush instead.
     */
    public static void flush() {
        if (isInitialized()) {
            clientHandler.enqueue(new Runnable() {
                @Override
                public void run() {
                    try {
                        AppMonitorClient.remoteService.resetAll();
                    } catch (RemoteException e) {
                        AppMonitorClient.forwardRemoteException(e);
                    }
                }
            });
        }
    }

    public static void setLastPoint(String point) {
        if (isInitialized()) {
            clientHandler.enqueue(createSetTagTask(point));
            // The field is written on the caller's thread right after enqueueing, so restart can
            // replay it before the queued task has run.
            lastPoint = point;
        }
    }

    public static void uploadProperties(Map<String, String> pros) {
        if (isInitialized()) {
            // The caller's map reference is kept, so changes made to it before the task runs reach
            // setGlobalTags.
            final Map<String, String> m = pros;
            clientHandler.enqueue(new Runnable() {
                @Override
                public void run() {
                    try {
                        AppMonitorClient.remoteService.setGlobalTags(m);
                    } catch (RemoteException e) {
                        AppMonitorClient.forwardRemoteException(e);
                    }
                }
            });
        }
    }

    /**
     * Logs every exception. Only a DeadObjectException calls restart, and restart acts only while
     * restartPending is set.
     */
    public static void handleRemoteException(Exception e) {
        Logger2.e("AppMonitor", "", e);
        if (e instanceof DeadObjectException) {
            restart();
        }
    }

    public static void forwardRemoteException(Exception e) {
        handleRemoteException(e);
    }

    public static void setCommitInfo(boolean success, String module, String monitorPoint, String arg) {
        if (isInitialized()) {
            clientHandler.enqueue(createCommitTask(success, module, monitorPoint, arg));
            commitSuccess = success;
            commitModule = module;
            commitMonitorPoint = monitorPoint;
            commitArg = arg;
        }
    }

    /**
     * Called by init in Local mode, after a failed bind, after an interrupted wait, after a failed
     * flush and by restart. Every queued task then goes to the stub.
     */
    public static void switchToLocalMode() {
        remoteService = new MonitorServiceStub(application);
        runMode = RunMode.Local;
        Logger2.w("AppMonitor", "Start AppMonitor Service failed,AppMonitor run in local Mode...");
    }

    public static void fallBackToLocal() {
        switchToLocalMode();
    }

    /**
     * On a RemoteException it falls back to the local stub and retries flush once there. A second
     * failure is ignored.
     */
    public static Runnable createFlushTask() {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    AppMonitorClient.remoteService.flush();
                } catch (RemoteException e) {
                    AppMonitorClient.fallBackToLocal();
                    try {
                        AppMonitorClient.remoteService.flush();
                    } catch (Throwable th) {
                    }
                }
            }
        };
    }

    public static void onRestartRequested() {
        restart();
    }

    // Replays the last known settings and registered stat events after the service was lost.
    public static synchronized void restart() {
        synchronized (AppMonitorClient.class) {
            Logger2.d("AppMonitor", "[restart]");
            try {
                if (isRestartPending()) {
                    setRestartPending(false);
                    // The replay below goes to the local stub, not to a rebound service.
                    switchToLocalMode();
                    createFlushTask().run();
                    createCommitTask(commitSuccess, commitModule, commitMonitorPoint, commitArg).run();
                    createSetTagTask(lastPoint).run();
                    // Holding the list's monitor keeps the size checks and get calls consistent.
                    // An entry that throws is skipped, and the remaining entries are still
                    // replayed.
                    synchronized (pendingStatEvents) {
                        int i = 0;
                        while (i < pendingStatEvents.size()) {
                            StatRequest request = pendingStatEvents.get(i);
                            if (request != null) {
                                try {
                                    createRegisterStatTask(request.module, request.monitorPoint, request.measureSet, request.dimensionSet, request.commitFlag).run();
                                } catch (Throwable th) {
                                }
                            }
                            i++;
                        }
                    }
                }
            } catch (Throwable th2) {
            }
        }
    }

    public static boolean bindAppMonitorService() {
        if (application == null) {
            return false;
        }
        // Flag 1 is Context.BIND_AUTO_CREATE. The result only says whether binding started; the
        // connection itself arrives later through serviceConnection.
        boolean result = application.getApplicationContext().bindService(new Intent(application.getApplicationContext(), AppMonitorService.class), serviceConnection, 1);
        if (!result) {
            switchToLocalMode();
        }
        Logger2.d("AppMonitor", "bindsuccess:", result);
        return result;
    }
}
