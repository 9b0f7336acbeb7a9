/*
 * Reacts to a failed download, but only when the download settings hold
 * forbid_invalidte_download_file_install equal to 1. When they do, it deletes the downloaded file
 * and removes the entry from DownloadCache. It then posts to the main thread a failure toast and
 * the release of listeners on the controller registered for the download's URL. A lazily created
 * singleton keeps the main-thread Handler for reuse across calls.
 */
package com.telrirel.safeassistant;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

import com.ss.android.socialbase.downloader.info.c;

public class DownloadFailureHandler {
    public volatile static DownloadFailureHandler instance = null;
    public Handler handler = null;

    /**
     * Double-checked locking: the volatile field lets other threads see a fully built instance,
     * and the inner check stops two threads that both passed the outer check from creating two.
     */
    public static DownloadFailureHandler getInstance() {
        //双重检测检测机制
        if (instance == null) {
            // 同步代码块（对象未初始化时，使用同步代码块，保证多线程访问时对象在第一次创建后，不再重复被创建）
            synchronized (DownloadFailureHandler.class) {
                //双重检测机制
                if (instance == null) {
                    instance = new DownloadFailureHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Returns without effect unless the setting is on and downloadInfo is non-null. A failure
     * while deleting the file is printed and does not stop the cache removal or the toast.
     */
    public void handleDownloadFailed(final Context context, c downloadInfo) {
        if (!isInvalidInstallForbidden()) {
            return;
        }
        if (downloadInfo == null) {
            return;
        }

        try {
            //清理下载内容
            File file = new File(downloadInfo.o00oOoo(), downloadInfo.o000oo00());
            // Only an existing regular file is deleted; a missing path or a directory is left in
            // place.
            if (file.isFile() && file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //给出错误信息
        if (handler == null) {
            // Bound to the main looper so the toast and the listener release run on the UI thread,
            // whatever thread reports the failure.
            handler = new Handler(Looper.getMainLooper());
        }
        final String url = downloadInfo.o000oooO();
        DownloadCache.getInstance(context).removeDownload(downloadInfo.o000o0o0());
        handler.post(new Runnable() {
            @Override
            public void run() {
                AppContext.getUiHandler().showToast(3, AppContext.getContext(), null,
                        "下载失败，请重试！", null, 0);
                DownloadController info = DownloadManager.getInstance().getController(url);
                if (info != null) {
                    info.releaseListeners();
                }
            }
        });
    }

    public boolean isInvalidInstallForbidden() {
        // The fallback 0 applies when the key is absent, so handling stays off unless the value is
        // exactly 1.
        return AppContext.getDownloadSettings()
                .optInt("forbid_invalidte_download_file_install", 0) == 1;
    }
}
