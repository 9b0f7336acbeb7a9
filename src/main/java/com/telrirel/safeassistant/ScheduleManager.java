/*
 * Keeps a per-id registry of DownloadNotificationTask objects and sends notify and cancel requests
 * to DownloadNotificationService as Intents. onTaskFinished first looks the task up through
 * DownloadManagerHolder. persistTask then removes it through the DownloadDao when o00Ooo() is
 * true. Finally removeIfNotifiable drops the registry entry and asks the service to cancel the
 * notification. The SparseArray is locked on itself for each read and write. Id 0 is rejected by
 * the lookup, remove, post and cancel paths.
 */
package com.telrirel.safeassistant;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.util.SparseArray;

import java.util.HashSet;

import yb.com.ss.android.socialbase.downloader.notification.DownloadNotificationService;

public class ScheduleManager {

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * object.
     */
    public static volatile ScheduleManager instance;
    /**
     * Keyed by DownloadNotificationTask.getId(). The methods that read or write it lock on this
     * array.
     */
    public final SparseArray<DownloadNotificationTask> notifications;

    public ScheduleManager() {
        new HashSet<>();
        this.notifications = new SparseArray<>();
    }

    public static ScheduleManager getInstance() {
        if (instance == null) {
            synchronized (ScheduleManager.class) {
                if (instance == null) {
                    instance = new ScheduleManager();
                }
            }
        }
        return instance;
    }

    /**
     * True only when o00Ooo() holds and o00000oO() is 1 or 3. For example, a value of 2 gives
     * false even when o00Ooo() is true. A null argument throws NullPointerException.
     */
    public static boolean isNotifiable(yb.com.ss.android.socialbase.downloader.g.c downloadInfo) {
        return downloadInfo.o00Ooo() && isVisibleStatus(downloadInfo.o00000oO());
    }

    /**
     * Nothing is sent when there is no app context or the id is 0. The id travels as an Intent
     * extra, and any Throwable from startService is printed and swallowed.
     */
    public void cancelNotification(int taskId) {
        Context context = DownloadComponentManager.getAppContext();
        if (context != null && taskId != 0) {
            try {
                Intent intent = new Intent(context, DownloadNotificationService.class);
                intent.setAction("android.ss.intent.action.DOWNLOAD_NOTIFICATION_CANCEL");
                intent.putExtra("DOWNLOAD_NOTIFICATION_BUNDLE_EXTRA_ID", taskId);
                context.startService(intent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An id unknown to DownloadManagerHolder ends the call with no change. Otherwise the DAO step
     * runs before the notification step.
     */
    public void onTaskFinished(int id) {
        yb.com.ss.android.socialbase.downloader.g.c downloadInfo = DownloadManagerHolder.getInstance(DownloadComponentManager.getAppContext()).getDownloadInfo(id);
        if (downloadInfo == null) {
            return;
        }
        persistTask(downloadInfo);
        removeIfNotifiable(downloadInfo);
    }

    /**
     * Requires a context, a nonzero id and a non-null notification. Only the status and the id are
     * put into the Intent, not the Notification itself.
     */
    public void postNotification(int id, int notificationStatus, Notification notification) {
        Context context = DownloadComponentManager.getAppContext();
        if (context != null && id != 0 && notification != null) {
            try {
                Intent intent = new Intent(context, DownloadNotificationService.class);
                intent.setAction("android.ss.intent.action.DOWNLOAD_NOTIFICATION_NOTIFY");
                intent.putExtra("DOWNLOAD_NOTIFICATION_EXTRA_STATUS", notificationStatus);
                intent.putExtra("DOWNLOAD_NOTIFICATION_BUNDLE_EXTRA_ID", id);
                context.startService(intent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing when no DownloadDao is available. When o00Ooo() is true, o000o000(3) is called
     * on the object before it is passed to removeInfo. An SQLiteException is printed, and the
     * change to the object stays.
     */
    public void persistTask(yb.com.ss.android.socialbase.downloader.g.c downloadInfo) {
        DownloadDao downloadDao = DownloadComponentManager.getDownloadConfigProviderOrDefault();
        if (downloadDao == null) {
            return;
        }

        if (downloadInfo.o00Ooo()) {
            downloadInfo.o000o000(3);
            try {
                downloadDao.removeInfo(downloadInfo);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
    }

    public SparseArray<DownloadNotificationTask> getNotifications() {
        SparseArray<DownloadNotificationTask> clone;
        synchronized (this.notifications) {
            clone = this.notifications;
        }
        return clone;
    }

    /**
     * A later task with the same getId() replaces the earlier entry. null is ignored.
     */
    public void addNotification(DownloadNotificationTask downloadNotification) {
        if (downloadNotification == null) {
            return;
        }
        synchronized (this.notifications) {
            this.notifications.put(downloadNotification.getId(), downloadNotification);
        }
    }

    /**
     * Uses o000o0o0() as the id passed to dismissNotification.
     */
    public void removeIfNotifiable(yb.com.ss.android.socialbase.downloader.g.c downloadInfo) {
        if (isNotifiable(downloadInfo)) {
            dismissNotification(downloadInfo.o000o0o0());
        }
    }

    /**
     * Returns the removed task, or null when the id is 0 or absent. The debug line is logged only
     * when an entry was actually removed.
     */
    public DownloadNotificationTask removeNotification(int id) {
        if (id == 0) {
            return null;
        }
        synchronized (this.notifications) {
            DownloadNotificationTask downloadNotification = this.notifications.get(id);
            if (downloadNotification != null) {
                this.notifications.remove(id);
                DownloadLogger.debug("removeNotificationId " + id);
            }
            return downloadNotification;
        }
    }

    public DownloadNotificationTask getNotification(int id) {
        if (id == 0) {
            return null;
        }
        DownloadNotificationTask downloadNotification;
        synchronized (this.notifications) {
            downloadNotification = this.notifications.get(id);
        }
        return downloadNotification;
    }

    /**
     * Removes the registry entry first, then sends the cancel Intent through the singleton. With
     * id 0, neither step does anything.
     */
    public void dismissNotification(int id) {
        removeNotification(id);
        if (id != 0) {
            ScheduleManager.getInstance().cancelNotification(id);
        }
    }

    /**
     * Only 1 and 3 pass. This is the status test that isNotifiable applies.
     */
    public static boolean isVisibleStatus(int i) {
        return i == 1 || i == 3;
    }
}
