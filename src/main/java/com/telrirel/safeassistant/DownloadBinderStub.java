/*
 * Serves the download interface to callers across a Binder boundary by passing each call on to one
 * local DownloadDispatcher3 created together with the stub. Plain values and task records are
 * handed over unchanged. Callback and listener objects go through AidlProxyFactory in both
 * directions: incoming remote listeners are converted into local ones before forwarding, and the
 * local settings, extra and monitor objects are wrapped before they are returned. A thread mode
 * arrives as an int and is turned back into a mode by NetworkUtils.toThreadMode. setDownloadState
 * and getDownloadStatus skip the delegate and use the DownloadDispatcher singleton instead, so
 * those two work against a different object than every other method.
 */
package com.telrirel.safeassistant;

import android.app.Notification;
import android.os.RemoteException;

import java.util.List;

public class DownloadBinderStub extends AidlDownloadService.AidlStub {
    /**
     * Created once with the flag true and final, so every forwarding method in this class reaches
     * this same instance and shares its state.
     */
    public final DownloadDispatcher3 delegate = new DownloadServiceClient(true);

    /**
     * The answer comes from the delegate. The guard turns a missing delegate into false instead of
     * an exception.
     */
    @Override
    public boolean hasTask(yb.com.ss.android.socialbase.downloader.g.c downloadInfo) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 == null) {
            return false;
        }
        return downloadDispatcher3.hasTask(downloadInfo);
    }

    /**
     * Fire-and-forget: both ints go to the delegate unchanged and nothing is reported back to the
     * remote caller.
     */
    @Override
    public void updateStatus(int i, int i2) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 != null) {
            downloadDispatcher3.updateStatus(i, i2);
        }
    }

    /**
     * The chunk record goes to the delegate as received, with no conversion step, unlike the
     * listener-taking methods further down.
     */
    @Override
    public void updateTaskInfo(yb.com.ss.android.socialbase.downloader.g.b downloadChunk) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 != null) {
            downloadDispatcher3.updateTaskInfo(downloadChunk);
        }
    }

    /**
     * The total is a long, so sizes beyond the int range reach the delegate intact. Nothing here
     * checks the value's sign.
     */
    @Override
    public void updateTotalBytes(int i, long j) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 != null) {
            downloadDispatcher3.updateTotalBytes(i, j);
        }
    }

    /**
     * Arguments keep their received order. This layer validates neither the ids nor the size.
     */
    @Override
    public void updateSegmentSize(int i, int i2, long j) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 != null) {
            downloadDispatcher3.updateSegmentSize(i, i2, j);
        }
    }

    /**
     * The list is forwarded without a null or empty check, so handling of those cases is left to
     * the delegate.
     */
    @Override
    public void updateSegments(int i, List<yb.com.ss.android.socialbase.downloader.g.b> list) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 != null) {
            downloadDispatcher3.updateSegments(i, list);
        }
    }

    /**
     * Three ints and a long pass through untouched. The stub keeps no chunk state of its own.
     */
    @Override
    public void updateChunk(int i, int i2, int i3, long j) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 != null) {
            downloadDispatcher3.updateChunk(i, i2, i3, j);
        }
    }

    /**
     * Progress numbers are relayed as they are. Nothing is stored or clamped here.
     */
    @Override
    public void updateProgress(int i, int i2, int i3, int i4) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 != null) {
            downloadDispatcher3.updateProgress(i, i2, i3, i4);
        }
    }

    /**
     * Same list handling as updateSegments: there is no copy and no null check at this layer.
     */
    @Override
    public void saveSegmentInfos(int i, List<yb.com.ss.android.socialbase.downloader.g.b> list) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 != null) {
            downloadDispatcher3.saveSegmentInfos(i, list);
        }
    }

    /**
     * Goes to the DownloadDispatcher singleton instead of the delegate, and has no null guard of
     * its own.
     */
    @Override
    public void setDownloadState(int i, boolean z) throws RemoteException {
        DownloadDispatcher.getInstance().setDownloadState(i, z);
    }

    /**
     * Read from the same singleton that setDownloadState writes. It is not the delegate-backed
     * getTaskStatus further down.
     */
    @Override
    public int getDownloadStatus(int i) throws RemoteException {
        return DownloadDispatcher.getInstance().getDownloadStatus(i);
    }

    /**
     * The delegate's answer, or false from the guard.
     */
    @Override
    public boolean isSegmentsValid(int i) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 == null) {
            return false;
        }
        return downloadDispatcher3.isSegmentsValid(i);
    }

    /**
     * The delegate's answer, or false from the guard, which a caller cannot tell apart from an
     * inactive task.
     */
    @Override
    public boolean isTaskActive(int i) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 == null) {
            return false;
        }
        return downloadDispatcher3.isTaskActive(i);
    }

    /**
     * Returns nothing, so the remote side does not learn whether a record was actually removed.
     */
    @Override
    public void removeTaskRecord(int i) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 != null) {
            downloadDispatcher3.removeTaskRecord(i);
        }
    }

    /**
     * The guard yields null rather than an empty list, so callers must handle null.
     */
    @Override
    public List<yb.com.ss.android.socialbase.downloader.g.b> getSegments(int i) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 == null) {
            return null;
        }
        return downloadDispatcher3.getSegments(i);
    }

    /**
     * Completion is decided by the delegate. The guard reports false.
     */
    @Override
    public boolean isTaskCompleted(int i) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 == null) {
            return false;
        }
        return downloadDispatcher3.isTaskCompleted(i);
    }

    /**
     * A byte count as a long. The guard's fallback is 0 bytes.
     */
    @Override
    public long getDownloadedBytes(int i) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 == null) {
            return 0;
        }
        return downloadDispatcher3.getDownloadedBytes(i);
    }

    /**
     * Returns the delegate's task record for the id unchanged. The guard gives null.
     */
    @Override
    public yb.com.ss.android.socialbase.downloader.g.c getTask(int i) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 == null) {
            return null;
        }
        return downloadDispatcher3.getTask(i);
    }

    /**
     * The paused state as the delegate reports it, or false from the guard.
     */
    @Override
    public boolean isTaskPaused(int i) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 == null) {
            return false;
        }
        return downloadDispatcher3.isTaskPaused(i);
    }

    /**
     * The failure flag comes from the delegate. The guard reports false.
     */
    @Override
    public boolean hasFailed(int i) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 == null) {
            return false;
        }
        return downloadDispatcher3.hasFailed(i);
    }

    /**
     * An int status from the delegate. The guard's fallback of 0 is a plain number, not a named
     * state.
     */
    @Override
    public int getTaskStatus(int i) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 == null) {
            return 0;
        }
        return downloadDispatcher3.getTaskStatus(i);
    }

    /**
     * This and the next four control calls each pass only the task id and return nothing. The
     * order in which they take effect is the order the remote caller uses.
     */
    @Override
    public void stopTask(int i) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 != null) {
            downloadDispatcher3.stopTask(i);
        }
    }

    @Override
    public void resumeTask(int i) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 != null) {
            downloadDispatcher3.resumeTask(i);
        }
    }

    @Override
    public void pauseTask(int i) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 != null) {
            downloadDispatcher3.pauseTask(i);
        }
    }

    @Override
    public void cancelTask(int i) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 != null) {
            downloadDispatcher3.cancelTask(i);
        }
    }

    @Override
    public void deleteTask(int i) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 != null) {
            downloadDispatcher3.deleteTask(i);
        }
    }

    /**
     * Goes to setPaused on the delegate, the same target as the setPaused entry point below, so
     * the two calls have one effect.
     */
    @Override
    public void updatePaused(int i, boolean z) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 != null) {
            downloadDispatcher3.setPaused(i, z);
        }
    }

    @Override
    public void setPaused(int i, boolean z) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 != null) {
            downloadDispatcher3.setPaused(i, z);
        }
    }

    /**
     * Takes no id and applies to whatever tasks the delegate tracks.
     */
    @Override
    public void pauseAll() throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 != null) {
            downloadDispatcher3.pauseAll();
        }
    }

    /**
     * The delegate's local object is wrapped by AidlProxyFactory so it can be returned over
     * Binder. The wrap is applied to whatever the delegate hands back.
     */
    @Override
    public DownloadNotificationListener getTaskSettings(int i) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 == null) {
            return null;
        }
        return AidlProxyFactory.wrapEventDispatcher(downloadDispatcher3.getTaskSettings(i));
    }

    /**
     * Same wrap-before-return pattern as getTaskSettings, using the task-checker factory method.
     */
    @Override
    public NotificationClickCallback getTaskExtra(int i) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 == null) {
            return null;
        }
        return AidlProxyFactory.wrapTaskChecker(downloadDispatcher3.getTaskExtra(i));
    }

    /**
     * Same wrap-before-return pattern, using wrapUriResolver on the delegate's monitor object.
     */
    @Override
    public DownloadFileProvider getTaskMonitor(int i) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 == null) {
            return null;
        }
        return AidlProxyFactory.wrapUriResolver(downloadDispatcher3.getTaskMonitor(i));
    }

    /**
     * The id and the notification are handed on unchanged. Whether it is shown is up to the
     * delegate.
     */
    @Override
    public void showNotification(int i, Notification notification) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 != null) {
            downloadDispatcher3.showNotification(i, notification);
        }
    }

    /**
     * Two conversions happen before forwarding: the remote listener becomes a local task listener,
     * and the int i3 becomes a thread mode. The remaining values pass straight through.
     */
    @Override
    public void enqueueTasksSilently(int i, int i2, DownloadAidlListener downloadAidlListener, int i3, boolean z) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 != null) {
            downloadDispatcher3.enqueueTasksSilently(i, i2, AidlProxyFactory.wrapDownloadTaskListener(downloadAidlListener), NetworkUtils.toThreadMode(i3), z);
        }
    }

    /**
     * String lookups forward the key exactly as given. The guard yields null, not an empty list.
     */
    @Override
    public List<yb.com.ss.android.socialbase.downloader.g.c> getTasksByName(String str) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 == null) {
            return null;
        }
        return downloadDispatcher3.getTasksByName(str);
    }

    /**
     * Same lookup pattern as getTasksByName, keyed by category.
     */
    @Override
    public List<yb.com.ss.android.socialbase.downloader.g.c> getTasksByCategory(String str) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 == null) {
            return null;
        }
        return downloadDispatcher3.getTasksByCategory(str);
    }

    /**
     * Same lookup pattern, keyed by mime type.
     */
    @Override
    public List<yb.com.ss.android.socialbase.downloader.g.c> getTasksByMimeType(String str) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 == null) {
            return null;
        }
        return downloadDispatcher3.getTasksByMimeType(str);
    }

    /**
     * The count is computed by the delegate from both strings. The guard gives 0.
     */
    @Override
    public int countTasks(String str, String str2) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 == null) {
            return 0;
        }
        return downloadDispatcher3.countTasks(str, str2);
    }

    /**
     * A single-record lookup from two strings. The guard gives null.
     */
    @Override
    public yb.com.ss.android.socialbase.downloader.g.c getTaskByPath(String str, String str2) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 == null) {
            return null;
        }
        return downloadDispatcher3.getTaskByPath(str, str2);
    }

    /**
     * Same list lookup pattern, keyed by URL.
     */
    @Override
    public List<yb.com.ss.android.socialbase.downloader.g.c> getTasksByUrl(String str) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 == null) {
            return null;
        }
        return downloadDispatcher3.getTasksByUrl(str);
    }

    /**
     * Same list lookup pattern, keyed by package.
     */
    @Override
    public List<yb.com.ss.android.socialbase.downloader.g.c> getTasksByPackage(String str) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 == null) {
            return null;
        }
        return downloadDispatcher3.getTasksByPackage(str);
    }

    /**
     * The whole list goes over in one call, so the delegate sees the batch rather than one name at
     * a time.
     */
    @Override
    public void deleteTasksByName(List<String> list) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 != null) {
            downloadDispatcher3.deleteTasksByName(list);
        }
    }

    /**
     * Batch call like deleteTasksByName. The list is passed without a null check.
     */
    @Override
    public void removeFiles(List<String> list) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 != null) {
            downloadDispatcher3.removeFiles(list);
        }
    }

    /**
     * The delegate's running flag, or false from the guard.
     */
    @Override
    public boolean isRunning() throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 == null) {
            return false;
        }
        return downloadDispatcher3.isRunning();
    }

    /**
     * The delegate's notification flag, or false from the guard.
     */
    @Override
    public boolean isNotificationEnabled() throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 == null) {
            return false;
        }
        return downloadDispatcher3.isNotificationEnabled();
    }

    /**
     * Whether the delegate has active tasks, or false from the guard.
     */
    @Override
    public boolean hasActiveTasks() throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 == null) {
            return false;
        }
        return downloadDispatcher3.hasActiveTasks();
    }

    /**
     * The delegate's setter takes two flags. This entry point always passes true first and puts
     * the caller's flag second, so the first option cannot be set to false from here.
     */
    @Override
    public void setNotificationEnabled(boolean z) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 != null) {
            downloadDispatcher3.setNotificationEnabled(true, z);
        }
    }

    /**
     * The id and the flag are forwarded unchanged.
     */
    @Override
    public void setWifiOnly(int i, boolean z) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 != null) {
            downloadDispatcher3.setWifiOnly(i, z);
        }
    }

    /**
     * Returns the delegate's success flag. The guard gives false.
     */
    @Override
    public boolean saveTask(yb.com.ss.android.socialbase.downloader.g.c downloadInfo) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 == null) {
            return false;
        }
        return downloadDispatcher3.saveTask(downloadInfo);
    }

    /**
     * Clears through the delegate only. The DownloadDispatcher singleton used by setDownloadState
     * is not touched here.
     */
    @Override
    public void clearTasks() throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 != null) {
            downloadDispatcher3.clearTasks();
        }
    }

    /**
     * The remote listener is converted into a local task-manager implementation before
     * registration, so the delegate receives the converted object.
     */
    @Override
    public void registerListener(DownloadTaskAidl downloadTaskAidl) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 != null) {
            downloadDispatcher3.registerListener(AidlProxyFactory.toTaskManagerImpl(downloadTaskAidl));
        }
    }

    /**
     * The listener is converted with wrapEventDispatcherStub before forwarding, while
     * getTaskSettings uses wrapEventDispatcher on its way out.
     */
    @Override
    public void saveSegments(int i, DownloadNotificationListener downloadNotificationListener) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 != null) {
            downloadDispatcher3.saveSegments(i, AidlProxyFactory.wrapEventDispatcherStub(downloadNotificationListener));
        }
    }

    /**
     * wrapProgressStub converts the incoming callback so the delegate gets a local object.
     */
    @Override
    public void setNotificationListener(ProgressCallback progressCallback) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 != null) {
            downloadDispatcher3.setNotificationListener(AidlProxyFactory.wrapProgressStub(progressCallback));
        }
    }

    /**
     * Same conversions as enqueueTasksSilently, with one more boolean passed through.
     */
    @Override
    public void enqueueTasks(int i, int i2, DownloadAidlListener downloadAidlListener, int i3, boolean z, boolean z2) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 != null) {
            downloadDispatcher3.enqueueTasks(i, i2, AidlProxyFactory.wrapDownloadTaskListener(downloadAidlListener), NetworkUtils.toThreadMode(i3), z, z2);
        }
    }

    /**
     * Same argument shape and conversions as enqueueTasksSilently.
     */
    @Override
    public void restartTasks(int i, int i2, DownloadAidlListener downloadAidlListener, int i3, boolean z) throws RemoteException {
        DownloadDispatcher3 downloadDispatcher3 = this.delegate;
        if (downloadDispatcher3 != null) {
            downloadDispatcher3.restartTasks(i, i2, AidlProxyFactory.wrapDownloadTaskListener(downloadAidlListener), NetworkUtils.toThreadMode(i3), z);
        }
    }
}
