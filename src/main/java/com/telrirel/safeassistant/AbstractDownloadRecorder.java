/*
 * Mirrors download lifecycle callbacks into DownloadNotificationTask records, which are looked up
 * in the NotificationManager2 singleton by o000o0o0() of the download info. Most callbacks run the
 * superclass handler first, then either send a status code with byte counts or refresh progress.
 * Subclasses supply new records through createTaskRecord. Only updateTaskRecord adds a new record
 * to the manager; the other paths update a new record without adding it.
 */
package com.telrirel.safeassistant;

import yb.com.ss.android.socialbase.downloader.e.a;
import com.ss.android.socialbase.downloader.info.c;

/**
 * 监听下载任务状态并记录任务下载情况
 */
public abstract class AbstractDownloadRecorder extends ProgressListener implements DownloadChangeListener {

    /**
     * Skips null info or info whose o0000() is false. Otherwise it creates and registers a record,
     * or rebinds the existing record to this info.
     */
    public final void updateTaskRecord(c downloadInfo) {
        if(downloadInfo==null||!downloadInfo.o0000()){
            return;
        }

        DownloadNotificationTask notification = NotificationManager2.getInstance().getNotification(downloadInfo.o000o0o0());

        // 没有通知则创建一个新的通知
        if(notification==null){
            notification = createTaskRecord();
            NotificationManager2.getInstance().addNotification(notification);
        }else{
            // 更新通知里的downloadInfo
            notification.bindTaskInfo(downloadInfo);
        }

    }

    @Override
    public void onStart(c info) {
        super.onStart(info);
        // 下载开始时更新通知
        dispatchTaskEvent(2, info, null, false);
     }

    @Override
    public void onPause(c info) {
        // Pause sends no status code; it only refreshes progress, and only when oo0o0O0() returns
        // 4.
        super.onPause(info);
        // 下载暂停时更新通知
        recordCompletedTask(info);
    }

    @Override
    public void onCompleted(c info) {
        super.onCompleted(info);
        // 下载完成时更新通知
        dispatchTaskEvent(-3, info, null, false);
     }

    @Override
    public void onCanceled(c info) {
        super.onCanceled(info);
        // 取消下载时更新通知
        dispatchTaskEvent(-2, info, null, false);
    }


    public final void dispatchTaskEvent(int status, c downloadInfo, a baseException, boolean isNotify) {
        if (downloadInfo == null) {
            return;
        }

        // 状态 4 不回调
        if(downloadInfo.o0000() && status != 4){
            DownloadNotificationTask notification = NotificationManager2.getInstance().getNotification(downloadInfo.o000o0o0());
            if (notification == null) {
                notification = createTaskRecord();
            }

            notification.setTotalBytes(downloadInfo.o00000Oo());
            // For status -3, the downloaded count is set to o00000Oo(), the same value used as the
            // total. A total of 500 therefore reads 500/500 whatever o00000O() holds.
            if(status == -3){
                notification.setDownloadedBytes(downloadInfo.o00000Oo());
            }else{
                notification.setDownloadedBytes(downloadInfo.o00000O());
            }
            notification.updateStatus(status, baseException, isNotify);
        }
    }

    @Override
    public void onRetry(c info) {
        // Unlike the other callbacks, this skips the superclass call and passes isNotify as true.
        dispatchTaskEvent(11, info,null, true);
    }

    @Override
    public void onError(c downloadInfo, a baseException) {
        super.onError(downloadInfo, baseException);
        dispatchTaskEvent(-1, downloadInfo, baseException,false);
    }

    public final void recordCompletedTask(c downloadInfo){
        if (downloadInfo == null || !downloadInfo.o0000()) {
            return;
        }
        boolean completed = downloadInfo.oo0o0O0() == 4;
        if (!completed) {
            return;
        }
        DownloadNotificationTask notification = NotificationManager2.getInstance().getNotification(downloadInfo.o000o0o0());
        if(notification == null){
            notification = createTaskRecord();
        }
        notification.setProgress(downloadInfo.o00000O(), downloadInfo.o00000Oo());
    }

    @Override
    public void onPrepared(c downloadInfo) {
        super.onPrepared(downloadInfo);
        // Registering the record first lets the status-1 dispatch below find it in the manager.
        updateTaskRecord(downloadInfo);
        // 发送事件更新进度
        dispatchTaskEvent(1, downloadInfo,null,  true);
    }

    /**
     * 子类实现创建通知
     */
    public abstract DownloadNotificationTask createTaskRecord();
}
