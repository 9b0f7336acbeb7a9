/*
 * Connects the app to IndependentProcessDownloadService over AIDL and forwards download tasks to
 * it. While aidlService is null, tryDownload parks tasks in the inherited pendingTasks map and
 * binds with this object as the ServiceConnection. onServiceConnected then submits everything
 * parked, plus any priority buffered in pendingValue. Below Android O, with flag 512 and the
 * sigbus check on, a death recipient rebinds after the remote binder dies, and the next connection
 * resumes interrupted tasks through resumeTasksAfterDied. onBind covers the service side: it hands
 * out a new binder stub and records the database flag passed in the Intent.
 */
package com.telrirel.safeassistant;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import yb.com.ss.android.socialbase.downloader.downloader.IndependentProcessDownloadService;
import com.ss.android.socialbase.downloader.info.c;

/**
 * description: 后台下载服务连接器：管理与后台下载服务的连接，转发下载任务，监听服务状态
 */
public class DownloadServiceConnection extends BaseDownloadService implements ServiceConnection {

    public static final String TAG = DownloadServiceConnection.class.getSimpleName();
    public AidlDownloadService aidlService;
    /**
     * Gets onBinderReceived on each connection and onBinderReleased when the binding dies or
     * disconnects.
     */
    public BinderCallback listener;

    /**
     * Set by the death recipient's rebind runnable; the next onServiceConnected uses it to
     * schedule resumeTasksAfterDied once.
     */
    public boolean pendingRetry;
    /**
     * Static, so the restart limit and spacing checked in binderDied hold across all instances;
     * only binderDied changes these two fields.
     */
    public static int restartCount = 0;
    public static long lastRestartTime = 0L;

    /**
     * A priority waiting for a connection; -1 means none is waiting.
     */
    public int pendingValue = -1;
    public ServiceConnection mServiceConnection;

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onTaskFinished(DownloadTask task) {
        if (task == null) {
            return;
        }
        // After the dispatcher is told of the change, the finished task goes back to the engine's
        // scheduler when an engine exists.
        DownloadDispatcher.getInstance().notifyDownloadChanged(task.getId(), true);

        DownloadEngine downloadEngine = DownloadComponentManager.getDownloadEngine();
        if (downloadEngine != null) {
            downloadEngine.scheduleTask(task);
        }
    }


    @Override
    public void setListener(BinderCallback listener) {
        this.listener = listener;
    }

    @Override
    public void bindService(Context context, ServiceConnection serviceConnection) {
        try {
            DownloadLogger.debug(TAG, "bindService");
            Intent intent = new Intent(context, IndependentProcessDownloadService.class);
            // The extra carries the stored sigbus setting to the service process, where onBind
            // reads it.
            if (NetworkUtils.isSigbusFixNeeded()) {
                boolean syncProcess = SettingsStore.getInstance().getBoolean("fix_sigbus_downloader_db");
                intent.putExtra("fix_downloader_db_sigbus", syncProcess);
            }
            // startService runs even when no connection is given, so in that case the service is
            // started but not bound.
            if (serviceConnection != null) {
                context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
            // Kept for the log line in binderDied. Any Throwable from binding or starting is
            // printed and swallowed.
            this.mServiceConnection = serviceConnection;
            context.startService(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void tryDownload(DownloadTask task) {
        if (task == null) {
            return;
        }
        DownloadLogger.debug(TAG, "tryDownload aidlService == null:" + (aidlService == null));
        // With no binder yet, the task waits in pendingTasks and onServiceConnected submits it
        // once the bind completes.
        if (aidlService == null) {
            addPendingTask(task);
            bindService(DownloadComponentManager.getAppContext(), this);
        } else {
            // Takes this task out of the queue first so the flush below does not submit it twice.
            // The outer check avoids locking when the task is absent.
            if (pendingTasks.get(task.getId()) != null) {
                synchronized (pendingTasks) {
                    if (pendingTasks.get(task.getId()) != null) {
                        pendingTasks.remove(task.getId());
                    }
                }
            }
            try {
                aidlService.submitTask(AidlProxyFactory.wrapTaskManager(task));
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            synchronized (pendingTasks) {
                // A snapshot is iterated after clearing, so the queue is empty while the remaining
                // parked tasks are resubmitted under the lock.
                SparseArray<DownloadTask> pendingTasksCopy = pendingTasks.clone();
                pendingTasks.clear();
                if (DownloadComponentManager.getDownloadEngine() != null) {
                    for (int i = 0; i < pendingTasksCopy.size(); i++) {
                        DownloadTask pendingTask = pendingTasksCopy.get(pendingTasksCopy.keyAt(i));
                        if (pendingTask != null) {
                            try {
                                aidlService.submitTask(AidlProxyFactory.wrapTaskManager(pendingTask));
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    public final void resumeTasksAfterDied() {
        DownloadLogger.debug(TAG, "resumeDownloaderProcessTaskForDied: ");
        // Any missing prerequisite ends the call quietly: no app context, empty token, no
        // listener, no handler, no stored tasks, or none that qualify.
        if (DownloadComponentManager.getAppContext() == null) {
            return;
        }
        if (TextUtils.isEmpty(AppConfig.token)) {
            return;
        }
        DownloadQueue downloadListener = DownloadComponentManager.getDownloadListener();
        if (downloadListener == null) {
            return;
        }
        DownloadDispatcher3 downloadHandler = HandlerProvider.getHandler(true);
        if (downloadHandler == null) {
            return;
        }
        // Looks up stored tasks by AppConfig.token and resubmits, in one batch, only those whose
        // info passes both checks below.
        List<c> infos = downloadHandler.getTasksByMimeType(AppConfig.token);
        if (infos == null || infos.isEmpty()) {
            return;
        }
        List<c> needRestartInfos = new ArrayList<>();
        for (c info : infos) {
            if (info == null) {
                continue;
            }
            // Keeps entries whose first check returns true and whose second value equals -5.
            if (info.o000OOo() && info.o00O0OoO() == -5) {
                needRestartInfos.add(info);
            }
        }
        if (needRestartInfos.isEmpty()) {
            return;
        }
        DownloadLogger.debug(TAG, "resumeDownloaderProcessTaskForDied: resume size =" + needRestartInfos.size());
        downloadListener.submitBatch(needRestartInfos, 1);
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null) {
            // When the binding client passes the flag as true, it is saved through
            // SettingsStore.putBoolean in this process.
            boolean syncProcess = intent.getBooleanExtra("fix_downloader_db_sigbus", false);
            if (syncProcess) {
                Log.w(TAG, "downloader process sync database on main process!");
                SettingsStore.putBoolean("fix_sigbus_downloader_db", true);
            }
        }
        DownloadLogger.debug(TAG, "onBind IndependentDownloadBinder");
        // A new stub is created on every bind call.
        DownloadBinderStub binder = new DownloadBinderStub();
        return binder;
    }

    @Override
    public void rebindIfNeeded() {
        // Binds only when no service interface is held.
        if (aidlService == null) {
            bindService(DownloadComponentManager.getAppContext(), this);
        }
    }

    @Override
    public void onBindingDied(ComponentName name) {
        // Unlike onServiceDisconnected, this leaves the connected flag untouched.
        aidlService = null;
        if (listener != null) {
            listener.onBinderReleased();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, final IBinder service) {
        DownloadLogger.debug(TAG, "onServiceConnected ");
        aidlService = AidlDownloadService.AidlStub.asInterface(service);
        DownloadComponentManager.getAppContext();

        final int current = Build.VERSION.SDK_INT;

        // The death link is registered only below Android O, with flag 512 and the sigbus check
        // both on.
        if (current < Build.VERSION_CODES.O && FeatureSwitch.hasFlag(512) && NetworkUtils.isSigbusFixNeeded()) {
            // 如果独立进程sigbus 修复为开，当进程挂掉时，主动拉起服务
            try {
                service.linkToDeath(new IBinder.DeathRecipient() {
                    @Override
                    public void binderDied() {
                        DownloadLogger.warn(TAG, "binderDied: mServiceConnection = " + mServiceConnection);
                        // Allows at most 5 restarts, each more than 15 s after the previous one. A
                        // death at t=0 schedules a rebind 1 s later; a second death at t=10 s is
                        // ignored. The rebind is posted to the main handler and sets pendingRetry,
                        // so the connection it produces resumes tasks.
                        if (restartCount < 5 && System.currentTimeMillis() - lastRestartTime > 15 * 1000) {
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    DownloadLogger.debug(TAG, "run: restart downloader process !!");

                                    pendingRetry = true;
                                    try {
                                        bindService(DownloadComponentManager.getAppContext(), DownloadServiceConnection.this);
                                    } catch (Throwable ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }, 1000);
                            restartCount++;
                            lastRestartTime = System.currentTimeMillis();
                        }

                    }
                }, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            // True only on the connection that follows a death-triggered rebind. Resumption waits
            // 1 s, then runs on the CPU executor off the main thread, with exceptions printed.
            if (pendingRetry) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DownloadComponentManager.getCpuExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    resumeTasksAfterDied();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }, 1000);
                // Cleared at once so later connections do not resume again.
                pendingRetry = false;
            }
        }


        if (listener != null) {
            listener.onBinderReceived(service);
        }
        DownloadLogger.debug(TAG, "onServiceConnected aidlService!=null" + (aidlService != null) + " pendingTasks.size:" + pendingTasks.size());
        if (aidlService != null) {
            DownloadDispatcher.getInstance().notifyAllListeners();
            this.connected = true;
            this.binding = false;
            // pendingValue is reset only after the remote call succeeds, so a failed call leaves
            // it for the next connection.
            if (pendingValue != -1) {
                try {
                    aidlService.setPriority(pendingValue);
                    pendingValue = -1;
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            synchronized (pendingTasks) {
                if (aidlService != null) {
                    // The same snapshot-then-clear flush as tryDownload, submitting every task
                    // parked while disconnected.
                    SparseArray<DownloadTask> pendingTasksCopy = pendingTasks.clone();
                    pendingTasks.clear();
                    for (int i = 0; i < pendingTasksCopy.size(); i++) {
                        DownloadTask pendingTask = pendingTasksCopy.get(pendingTasksCopy.keyAt(i));
                        if (pendingTask != null) {
                            try {
                                aidlService.submitTask(AidlProxyFactory.wrapTaskManager(pendingTask));
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        DownloadLogger.debug(TAG, "onServiceDisconnected ");
        // With the interface cleared, later tryDownload calls queue their tasks and rebind, and
        // setPriority buffers its value.
        aidlService = null;
        this.connected = false;
        if (listener != null) {
            listener.onBinderReleased();
        }
    }

    @Override
    public void setPriority(int priority) {
        // Without a service the value is buffered; only the latest one is kept, and
        // onServiceConnected applies it.
        if (aidlService == null) {
            pendingValue = priority;
        } else {
            try {
                aidlService.setPriority(priority);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
