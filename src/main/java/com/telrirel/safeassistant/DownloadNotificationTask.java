/*
 * Keeps the state behind one download's notification: id, status, byte counts, start time, a
 * silent flag and an update counter. Subclasses implement onUpdate. It runs when setStatus sees a
 * new status or a retry, and on every setProgress call. showNotification posts a prepared
 * Notification through NotificationManager2 under the task id and current status. bindTaskInfo can
 * replace the id and name given to the constructor.
 */
package com.telrirel.safeassistant;

import android.app.Notification;

import yb.com.ss.android.socialbase.downloader.e.a;
import com.ss.android.socialbase.downloader.info.c;

/**
 * 用于维护 notification 现场的 Logic 类
 */
public abstract class DownloadNotificationTask {
    /**
     * Zero means no id yet, and showNotification posts nothing while it stays zero.
     */
    public int id = 0;
    public int status = 0;
    public String taskName;
    public Notification notification;
    public int updateCount;
    public long downloadedBytes, totalBytes;
    public long startTime;
    public boolean silent;


    public DownloadNotificationTask(int id, String taskName) {
        this.id = id;
        this.taskName = taskName;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public int getId() {
        return id;
    }

    public void updateStatus(int status, a error, boolean canSilent) {
        setStatus(status, error, canSilent, false);
    }

    public void setStatus(int status, a error, boolean canSilent, boolean isRetry) {
        // A retry re-runs onUpdate even for the same status; otherwise an unchanged status
        // triggers nothing.
        if (!isRetry && this.status == status) {
            return;
        }
        this.status = status;
        onUpdate(error, canSilent);
    }


    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }


    public void showNotification(Notification notification) {
        if (this.id != 0 && notification != null) {
            NotificationManager2.getInstance().postNotification(this.id, status, notification);
        }
    }

    public void setProgress(long downloadedBytes, long totalBytes) {
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
        // Sets status 4 directly, bypassing setStatus, so onUpdate runs on every progress report
        // with no error and canSilent false.
        this.status = 4;
        onUpdate(null, false);
    }

    public void bindTaskInfo(c downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        this.id = downloadInfo.o000o0o0();
        this.taskName = downloadInfo.o000ooO0();
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public int getStatus() {
        return status;
    }

    public String getName() {
        return taskName;
    }

    public long getStartTime() {
        // Zero marks an unset time, so the first call stamps the current time and later calls
        // return that same value.
        if (this.startTime == 0) {
            this.startTime = System.currentTimeMillis();
        }
        return this.startTime;
    }

    /**
     * Synchronized so concurrent increments are not lost; getUpdateCount reads the value without
     * the lock.
     */
    public synchronized void incrementUpdateCount() {
        this.updateCount++;
    }

    public boolean isSilent() {
        return silent;
    }

    public int getUpdateCount() {
        return updateCount;
    }

    public Notification getNotification() {
        return notification;
    }


    public abstract void onUpdate(a error, boolean canSilent);
}
