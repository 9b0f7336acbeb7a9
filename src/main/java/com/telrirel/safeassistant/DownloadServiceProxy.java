/*
 * Routes each download-task operation either to a remote AidlDownloadService, when one is bound,
 * or to a local DownloadServiceClient held in fallbackProxy or a fixed default value. The
 * constructor registers this object as the BinderCallback of the dispatcher returned by
 * DownloadComponentManager.getFallbackLogger(). As the connection comes and goes, onBinderReceived
 * and onBinderReleased set and clear aidlService. Each forwarding method reads aidlService once,
 * then either calls the remote interface inside a RemoteException catch or takes its unbound path.
 * Listeners are wrapped through AidlProxyFactory before crossing the binder. stopTask, resumeAll,
 * registerListener and unregisterListener go to the callback dispatcher instead of aidlService.
 */
package com.telrirel.safeassistant;

import android.app.Notification;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

import yb.com.ss.android.socialbase.downloader.downloader.IndependentProcessDownloadService;

/**
 * Implements both DownloadDispatcher3, the operations callers use, and BinderCallback, the
 * connection events the dispatcher reports back.
 */
public class DownloadServiceProxy implements DownloadDispatcher3, BinderCallback {

    /**
     * Log tag used by the three foreground-related methods: setNotificationEnabled,
     * showNotification and hasActiveTasks.
     */
    public static final String TAG = "em0";
    /**
     * This is volatile because onBinderReceived and onBinderReleased set it apart from the calling
     * threads. Each method copies it into a local and uses that one reference for both the null
     * check and the call.
     */
    public volatile AidlDownloadService aidlService;
    /**
     * Assigned once in the constructor. The methods that use it do so whether or not aidlService
     * is bound, and each still checks it for null before calling it.
     */
    public RemoteCallbackDispatcher<IndependentProcessDownloadService> callbackDispatcher;
    // Used while the remote download service is not bound
    public DownloadDispatcher3 fallbackProxy;

    /**
     * setBinderCallback(this) is what lets the dispatcher later call onBinderReceived here. Until
     * that first call, aidlService stays null and every method takes its unbound path.
     */
    public DownloadServiceProxy() {
        this.fallbackProxy = new DownloadServiceClient();
        this.callbackDispatcher = DownloadComponentManager.getFallbackLogger();
        this.callbackDispatcher.setBinderCallback(this);
    }

    /**
     * When unbound, the request is dropped with no fallback. The listener is wrapped with a flag
     * that is true for every ListenerGroup except SUB. The group itself travels as its ordinal, so
     * reordering the enum constants changes the int the remote side receives.
     */
    @Override
    public void enqueueTasksSilently(int i, int i2, TaskListener taskListener, ListenerGroup listenerGroup, boolean z) {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService == null) {
            return;
        }

        try {
            aidlDownloadService.enqueueTasksSilently(i, i2, AidlProxyFactory.wrapTaskListenerStub(taskListener, listenerGroup != ListenerGroup.SUB), listenerGroup.ordinal(), z);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the local client when unbound. A RemoteException yields false, which a caller cannot
     * tell apart from the task being absent.
     */
    @Override
    public boolean hasTask(yb.com.ss.android.socialbase.downloader.g.c downloadInfo) {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService == null) {
            return this.fallbackProxy.hasTask(downloadInfo);
        }
        try {
            return aidlDownloadService.hasTask(downloadInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Uses the local client when unbound. A RemoteException returns null rather than an empty
     * list, so callers must handle null.
     */
    @Override
    public List<yb.com.ss.android.socialbase.downloader.g.c> getTasksByName(String taskKey) {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService == null) {
            return this.fallbackProxy.getTasksByName(taskKey);
        }
        try {
            return aidlDownloadService.getTasksByName(taskKey);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void addTask(yb.com.ss.android.socialbase.downloader.g.c downloadInfo) {

    }

    /**
     * When unbound the call is dropped. This differs from pauseTask, which falls back to the local
     * client.
     */
    @Override
    public void resumeTask(int taskId) {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService == null) {
            return;
        }
        try {
            aidlDownloadService.resumeTask(taskId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The ChunkListener is converted by AidlProxyFactory.wrapEventDispatcher before the remote
     * call. When unbound, nothing happens.
     */
    @Override
    public void saveSegments(int i, ChunkListener eventDispatcher) {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService != null) {
            try {
                aidlDownloadService.saveSegments(i, AidlProxyFactory.wrapEventDispatcher(eventDispatcher));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Goes through the callback dispatcher rather than aidlService, so binding state does not
     * matter here. pauseAll, by contrast, uses aidlService or the local client.
     */
    @Override
    public void resumeAll() {
        RemoteCallbackDispatcher<IndependentProcessDownloadService> remoteCallbackDispatcher = this.callbackDispatcher;
        if (remoteCallbackDispatcher != null) {
            remoteCallbackDispatcher.resumeAll();
        }
    }

    /**
     * Returns 0 both when unbound and on RemoteException, the same value as a task with no bytes
     * downloaded.
     */
    @Override
    public long getDownloadedBytes(int taskId) {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService == null) {
            return 0;
        }
        try {
            return aidlDownloadService.getDownloadedBytes(taskId);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Same routing as getTasksByName: the local client when unbound, null on RemoteException.
     */
    @Override
    public List<yb.com.ss.android.socialbase.downloader.g.c> getTasksByUrl(String taskKey) {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService == null) {
            return this.fallbackProxy.getTasksByUrl(taskKey);
        }
        try {
            return aidlDownloadService.getTasksByUrl(taskKey);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Follows enqueueTasksSilently: the same listener wrapping and ordinal encoding, and the call
     * is dropped when unbound.
     */
    @Override
    public void restartTasks(int i, int i2, TaskListener taskListener, ListenerGroup listenerGroup, boolean z) {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService == null) {
            return;
        }

        try {
            aidlDownloadService.restartTasks(i, i2, AidlProxyFactory.wrapTaskListenerStub(taskListener, listenerGroup != ListenerGroup.SUB), listenerGroup.ordinal(), z);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no local fallback, so a listener passed in while unbound is not kept anywhere.
     * onBinderReceived relies on calling this only after it has assigned aidlService.
     */
    @Override
    public void setNotificationListener(NotificationListener notificationListener) {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService != null) {
            try {
                aidlDownloadService.setNotificationListener(AidlProxyFactory.wrapNotificationListener(notificationListener));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards the g.b object to the remote service, or to the local client when unbound. A
     * RemoteException is only printed.
     */
    @Override
    public void updateTaskInfo(yb.com.ss.android.socialbase.downloader.g.b downloadChunk) {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService == null) {
            this.fallbackProxy.updateTaskInfo(downloadChunk);
            return;
        }
        try {
            aidlDownloadService.updateTaskInfo(downloadChunk);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the local client's answer when unbound. A RemoteException yields false.
     */
    @Override
    public boolean isNotificationEnabled() {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService == null) {
            return this.fallbackProxy.isNotificationEnabled();
        }
        try {
            return aidlDownloadService.isNotificationEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * aidlService is assigned before setNotificationListener runs, because that method reads the
     * field and would drop the listener if the field were still null. The status listener is
     * installed only when NetworkUtils.isStatusSyncEnabled() returns true.
     */
    @Override
    public void onBinderReceived(final IBinder iBinder) {
        this.aidlService = AidlDownloadService.Stub.asInterface(iBinder);
        if (NetworkUtils.isStatusSyncEnabled()) {
            setNotificationListener(new NotificationListener() {
                @Override
                public void onStatusChanged(int taskId, int status) {
                    if (status == 1) {
                        DownloadManagerHolder.getInstance(DownloadComponentManager.getAppContext()).refreshTask(taskId);
                        List<yb.com.ss.android.socialbase.downloader.g.b> chunkList = HandlerProvider.getHandler(false).getSegments(taskId);
                        // If the first handler has no segments, nothing is copied; the refresh
                        // above has already run either way.
                        if (chunkList != null) {
                            List<yb.com.ss.android.socialbase.downloader.g.b> list = NetworkUtils.copyChunks(chunkList);
                            HandlerProvider.getHandler(true).saveSegmentInfos(taskId, list);
                            return;
                        }
                        return;
                    } else if (status == 2) {
                        DownloadManagerHolder.getInstance(DownloadComponentManager.getAppContext()).clearTask(taskId);
                    }
                }
            });
        }
    }

    /**
     * Dropped when unbound. A RemoteException is printed and not rethrown, so the caller cannot
     * learn that the delete did not reach the service.
     */
    @Override
    public void deleteTask(int taskId) {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService == null) {
            return;
        }

        try {
            aidlDownloadService.deleteTask(taskId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same listener wrapping as enqueueTasksSilently. For example, group SUB sends the
     * flag false together with SUB's ordinal. async and concurrent are passed through unchanged.
     */
    @Override
    public void enqueueTasks(int groupId, int taskId, TaskListener listener, ListenerGroup group, boolean async, boolean concurrent) {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService == null) {
            return;
        }

        try {
            aidlDownloadService.enqueueTasks(groupId, taskId, AidlProxyFactory.wrapTaskListenerStub(listener, group != ListenerGroup.SUB), group.ordinal(), async, concurrent);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The list goes to the remote service, or to the local client when unbound.
     */
    @Override
    public void removeFiles(List<String> list) {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService == null) {
            this.fallbackProxy.removeFiles(list);
            return;
        }
        try {
            aidlDownloadService.removeFiles(list);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the field sends later calls down their unbound paths. A call that already copied
     * the old reference into its local keeps using it and may hit RemoteException, which every
     * remote call here catches.
     */
    @Override
    public void onBinderReleased() {
        this.aidlService = null;
    }

    /**
     * Returns false both when unbound and on RemoteException, so false does not prove the task is
     * running.
     */
    @Override
    public boolean isTaskPaused(int i) {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService == null) {
            return false;
        }
        try {
            return aidlDownloadService.isTaskPaused(i);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Dropped when unbound.
     */
    @Override
    public void setCompletedCleared(int taskId, boolean set) {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService == null) {
            return;
        }
        try {
            aidlDownloadService.setCompletedCleared(taskId, set);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dropped when unbound. The long is forwarded as given, with no range check here.
     */
    @Override
    public void updateTotalBytes(int id, long totalBytes) {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService == null) {
            return;
        }
        try {
            aidlDownloadService.updateTotalBytes(id, totalBytes);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * No local fallback, unlike updateSegments, which hands the list to the local client when
     * unbound.
     */
    @Override
    public void saveSegmentInfos(int id, List<yb.com.ss.android.socialbase.downloader.g.b> list) {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService != null) {
            try {
                aidlDownloadService.saveSegmentInfos(id, list);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false when unbound or on RemoteException, as well as for a task that is genuinely
     * incomplete.
     */
    @Override
    public boolean isTaskCompleted(int id) {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService == null) {
            return false;
        }
        try {
            return aidlDownloadService.isTaskCompleted(id);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Dropped when unbound. There is no local equivalent.
     */
    @Override
    public void clearTasks() {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService == null) {
            return;
        }

        try {
            aidlDownloadService.clearTasks();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handled by the callback dispatcher, not aidlService, so it does not depend on the binding.
     */
    @Override
    public void stopTask(int taskId) {
        if (callbackDispatcher != null) {
            callbackDispatcher.stopTask(taskId);
        }
    }

    /**
     * The remote call is stopForeground(z3). When unbound, a warning is logged and the method
     * returns without any remote call.
     */
    @Override
    public void setNotificationEnabled(boolean z, boolean z3) {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService == null) {
            DownloadLogger.warn(TAG, "stopForeground, aidlService is null");
            return;
        }
        DownloadLogger.info(TAG, "aidlDownloadService.stopForeground");
        try {
            aidlDownloadService.stopForeground(z3);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps to the remote startForeground(i, notification) and logs the id first. When unbound,
     * only a warning is logged.
     */
    @Override
    public void showNotification(int i, Notification notification) {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService == null) {
            DownloadLogger.warn(TAG, "startForeground, aidlService is null");
            return;
        }
        DownloadLogger.info(TAG, "aidlDownloadService.startForeground, id = " + i);
        try {
            aidlDownloadService.startForeground(i, notification);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to the local client when unbound, so a pause issued before binding still reaches
     * the local side.
     */
    @Override
    public void pauseTask(int id) {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService == null) {
            this.fallbackProxy.pauseTask(id);
        } else {
            try {
                aidlDownloadService.pauseTask(id);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports the remote isServiceForeground result. Returns false when unbound or on
     * RemoteException.
     */
    @Override
    public boolean hasActiveTasks() {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService == null) {
            DownloadLogger.warn(TAG, "isServiceForeground, aidlService is null");
            return false;
        }
        DownloadLogger.info(TAG, "aidlDownloadService.isServiceForeground");
        try {
            return aidlDownloadService.isServiceForeground();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Dropped when unbound.
     */
    @Override
    public void cancelTask(int taskId) {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService == null) {
            return;
        }

        try {
            aidlDownloadService.cancelTask(taskId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The list goes to the local client when unbound, otherwise to the remote service.
     */
    @Override
    public void updateSegments(int id, List<yb.com.ss.android.socialbase.downloader.g.b> list) {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService == null) {
            this.fallbackProxy.updateSegments(id, list);
            return;
        }
        try {
            aidlDownloadService.updateSegments(id, list);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when unbound or on RemoteException, which a caller cannot distinguish from a
     * remote status of 0.
     */
    @Override
    public int getTaskStatus(int taskId) {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService == null) {
            return 0;
        }

        try {
            return aidlDownloadService.getTaskStatus(taskId);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public boolean saveTask(yb.com.ss.android.socialbase.downloader.g.c downloadInfo) {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService == null) {
            return this.fallbackProxy.saveTask(downloadInfo);
        }
        try {
            aidlDownloadService.saveTask(downloadInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * When unbound, the value comes from DownloadDispatcher.getInstance().getDownloadStatus(id)
     * rather than fallbackProxy. A RemoteException yields -1, the only method here that signals
     * failure with -1.
     */
    @Override
    public int getRetryCount(int id) {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService == null) {
            return DownloadDispatcher.getInstance().getDownloadStatus(id);
        }
        try {
            return aidlDownloadService.getRetryCount(id);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * The remote result is wrapped by AidlProxyFactory.wrapEventDispatcherStub into a
     * ChunkListener. Returns null when unbound or on RemoteException.
     */
    @Override
    public ChunkListener getTaskSettings(int i) {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService != null) {
            try {
                return AidlProxyFactory.wrapEventDispatcherStub(aidlDownloadService.getTaskSettings(i));
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Falls back to the local client when unbound.
     */
    @Override
    public void setWifiOnly(int taskId, boolean wifiOnly) {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService == null) {
            this.fallbackProxy.setWifiOnly(taskId, wifiOnly);
            return;
        }
        try {
            aidlDownloadService.setWifiOnly(taskId, wifiOnly);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to the local client when unbound, unlike resumeAll, which always uses the
     * callback dispatcher.
     */
    @Override
    public void pauseAll() {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService == null) {
            this.fallbackProxy.pauseAll();
            return;
        }
        try {
            aidlDownloadService.pauseAll();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when unbound or on RemoteException.
     */
    @Override
    public boolean hasFailed(int taskId) {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService == null) {
            return false;
        }
        try {
            return aidlDownloadService.hasFailed(taskId);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Dropped when unbound.
     */
    @Override
    public void updateStatus(int downloadId, int status) {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService == null) {
            return;
        }
        try {
            aidlDownloadService.updateStatus(downloadId, status);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks DownloadComponentManager rather than looking at aidlService. isRunning is the method
     * that reflects the binding.
     */
    @Override
    public boolean isServiceRunning() {
        return DownloadComponentManager.isServiceRunning();
    }

    /**
     * Falls back to the local client when unbound.
     */
    @Override
    public void setPaused(int downloadId, boolean paused) {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService == null) {
            this.fallbackProxy.setPaused(downloadId, paused);
            return;
        }
        try {
            aidlDownloadService.setPaused(downloadId, paused);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to the local client when unbound. A RemoteException yields false.
     */
    @Override
    public boolean isSegmentsValid(int id) {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService == null) {
            return this.fallbackProxy.isSegmentsValid(id);
        }
        try {
            return aidlDownloadService.isSegmentsValid(id);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The four ints are forwarded unchanged to the remote service or to the local client.
     */
    @Override
    public void updateProgress(int groupId, int chunkId, int progress, int totalProgress) {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService == null) {
            this.fallbackProxy.updateProgress(groupId, chunkId, progress, totalProgress);
            return;
        }
        try {
            aidlDownloadService.updateProgress(groupId, chunkId, progress, totalProgress);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to the local client when unbound.
     */
    @Override
    public void updateSegmentSize(int id, int progress, long totalBytes) {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService == null) {
            this.fallbackProxy.updateSegmentSize(id, progress, totalBytes);
            return;
        }
        try {
            aidlDownloadService.updateSegmentSize(id, progress, totalBytes);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to the local client when unbound.
     */
    @Override
    public void updateChunk(int id, int index, int count, long bytes) {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService == null) {
            this.fallbackProxy.updateChunk(id, index, count, bytes);
            return;
        }
        try {
            aidlDownloadService.updateChunk(id, index, count, bytes);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to the local client when unbound. A RemoteException yields false.
     */
    @Override
    public boolean isTaskPending(int id) {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService == null) {
            return this.fallbackProxy.isTaskPending(id);
        }
        try {
            return aidlDownloadService.isTaskPending(id);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Falls back to the local client when unbound.
     */
    @Override
    public void removeTaskRecord(int id) {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService == null) {
            this.fallbackProxy.removeTaskRecord(id);
            return;
        }
        try {
            aidlDownloadService.removeTaskRecord(id);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to the local client when unbound. A RemoteException yields null, the same as an
     * unknown id.
     */
    @Override
    public yb.com.ss.android.socialbase.downloader.g.c getTask(int id) {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService == null) {
            return this.fallbackProxy.getTask(id);
        }
        try {
            return aidlDownloadService.getTask(id);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Falls back to the local client when unbound. A RemoteException yields null.
     */
    @Override
    public List<yb.com.ss.android.socialbase.downloader.g.b> getSegments(int i) {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService == null) {
            return this.fallbackProxy.getSegments(i);
        }
        try {
            return aidlDownloadService.getSegments(i);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The remote result is wrapped by AidlProxyFactory.wrapTaskCheckerStub into TaskSettings.
     * Returns null when unbound or on RemoteException.
     */
    @Override
    public TaskSettings getTaskExtra(int i) {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService != null) {
            try {
                return AidlProxyFactory.wrapTaskCheckerStub(aidlDownloadService.getTaskExtra(i));
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * The remote result is wrapped by AidlProxyFactory.wrapUriResolverStub into TaskStats. Returns
     * null when unbound or on RemoteException.
     */
    @Override
    public TaskStats getTaskMonitor(int i) {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService != null) {
            try {
                return AidlProxyFactory.wrapUriResolverStub(aidlDownloadService.getTaskMonitor(i));
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Works in two steps. countTasks turns packageName and category into an int through
     * DownloadComponentManager.getErrorCode, and getTask then looks that int up as an id. The
     * lookup therefore follows getTask's bound and unbound routing.
     */
    @Override
    public yb.com.ss.android.socialbase.downloader.g.c findTask(String packageName, String category) {
        return getTask(countTasks(packageName, category));
    }

    /**
     * Falls back to the local client when unbound.
     */
    @Override
    public List<yb.com.ss.android.socialbase.downloader.g.c> getTasksByPackage(String packageName) {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService == null) {
            return this.fallbackProxy.getTasksByPackage(packageName);
        }
        try {
            return aidlDownloadService.getTasksByPackage(packageName);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * True exactly between onBinderReceived and onBinderReleased.
     */
    @Override
    public boolean isRunning() {
        return this.aidlService != null;
    }

    /**
     * Falls back to the local client when unbound. A RemoteException yields null.
     */
    @Override
    public List<yb.com.ss.android.socialbase.downloader.g.c> getTasksByMimeType(String mimeType) {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService == null) {
            return this.fallbackProxy.getTasksByMimeType(mimeType);
        }
        try {
            return aidlDownloadService.getTasksByMimeType(mimeType);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike getTasksByMimeType, this has no local fallback and returns null when unbound.
     */
    @Override
    public List<yb.com.ss.android.socialbase.downloader.g.c> getTasksByCategory(String mimeType) {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService != null) {
            try {
                return aidlDownloadService.getTasksByCategory(mimeType);
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Delegates entirely to DownloadComponentManager.getErrorCode and never touches aidlService.
     */
    @Override
    public int countTasks(String packageName, String category) {
        return DownloadComponentManager.getErrorCode(packageName, category);
    }

    /**
     * Falls back to the local client when unbound.
     */
    @Override
    public void deleteTasksByName(List<String> taskKeys) {
        AidlDownloadService aidlDownloadService = this.aidlService;
        if (aidlDownloadService == null) {
            this.fallbackProxy.deleteTasksByName(taskKeys);
            return;
        }

        try {
            aidlDownloadService.deleteTasksByName(taskKeys);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null task is ignored before the dispatcher is touched.
     */
    @Override
    public void registerListener(DownloadTask downloadTask) {
        if (downloadTask == null) {
            return;
        }
        RemoteCallbackDispatcher<IndependentProcessDownloadService> remoteCallbackDispatcher = this.callbackDispatcher;
        if (remoteCallbackDispatcher != null) {
            remoteCallbackDispatcher.registerTask(downloadTask);
        }
    }

    /**
     * A null task is ignored, as in registerListener.
     */
    @Override
    public void unregisterListener(DownloadTask downloadTask) {
        if (downloadTask == null) {
            return;
        }
        RemoteCallbackDispatcher<IndependentProcessDownloadService> remoteCallbackDispatcher = this.callbackDispatcher;
        if (remoteCallbackDispatcher != null) {
            remoteCallbackDispatcher.unregisterTask(downloadTask);
        }
    }
}
