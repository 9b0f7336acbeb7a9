/*
 * Deletes stale download files. cleanExpiredDownloads walks the APK downloads known to
 * DownloadManager2, and cleanCompletedApks walks the APK-type entries in DownloadCache. Both take
 * an expiry in hours from per-download settings and fall back to seven days. Expired files go
 * through deleteFileSafely, which overwrites the file before deleting it. clearExternalCache and
 * deleteRecursively remove the app's external cache tree, children first.
 */
package com.telrirel.safeassistant;

import android.content.Context;

import com.ss.android.socialbase.downloader.info.c;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class DownloadCacheCleaner {

    public static void cleanExpiredDownloads() {
        List<c> infos = DownloadManager2.getInstance().getApkDownloadInfos(AppContext.getContext());
        if (infos != null && infos.size() > 0) {
            for (int i = 0; i < infos.size(); i++) {
                c info = infos.get(i);
                File file = new File(info.oOO00O(), info.o00O00Oo());
                long lastModify = file.lastModified();
                AppSettings4 mAppSettings = SettingsStore.get(info.o000o0o0());
                int fileExpireTime = mAppSettings.getInt("download_file_expire_hours", 0);

                // Expiry in milliseconds; seven days when not configured.
                long divider = fileExpireTime > 0 ? fileExpireTime * 3600000L : 604800000;
                // A download is skipped unless its path is an existing regular file and at least
                // the expiry has passed since its last modification. Missing files therefore are
                // never deleted or unregistered.
                if (!(file.isFile() && file.exists() && System.currentTimeMillis() - lastModify >= divider)) {
                    continue;
                }
                deleteFileSafely(file);
                // After the file is removed, the download record under the same key used for the
                // settings lookup is dropped from DownloadCache. The completed-APK pass below does
                // not do this.
                DownloadCache.getInstance(AppContext.getContext()).removeDownload(info.o000o0o0());
            }
        }
    }

    /**
     * Delete recursively.
     */
    public static void clearExternalCache(Context context) {
        // Returns quietly when there is no context or no external cache directory, for example
        // when external storage is unavailable.
        if (context == null) {
            return;
        }

        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            return;
        }
        try {
            // Removes the cache directory itself as well as its contents, because
            // deleteRecursively deletes the root last.
            deleteRecursively(cacheDir.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the file's contents with the single byte "1" and then deletes it. The delete is
     * attempted even if opening or writing failed, and its boolean result is ignored.
     */
    public static void deleteFileSafely(File file) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write("1".getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        }
        file.delete();
    }

    /**
     * 删除指定路径下所有文件及文件夹
     */
    public static void deleteRecursively(String path) {
        // Deletes children before the directory, because File.delete fails on a non-empty
        // directory. A failed delete is ignored.
        File root = new File(path);
        if (!root.exists()) {
            return;
        }

        if (root.isFile()) {
            root.delete();
            return;
        }

        // list() returns null on an I/O error, and in that case nothing under this path is
        // removed.
        String[] files = root.list();
        if (files == null) {
            return;
        }
        for (String file : files) {
            if (file != null) {
                // Avoids a doubled separator: "/a/" + "b" gives "/a/b", and "/a" + "b" also gives
                // "/a/b".
                String childPath = path.endsWith(File.separator) ? path + file : path + File.separator + file;
                File childFile = new File(childPath);
                if (childFile.isFile()) {
                    childFile.delete();
                }

                if (childFile.isDirectory()) {
                    deleteRecursively(childPath);
                }
            }
        }
        root.delete();
    }


    public static void cleanCompletedApks() {
        // Only entries with the APK MIME type are considered.
        List<c> infos = DownloadCache.getInstance(AppContext.getContext()).getDownloadsByMimeType("application/vnd.android.package-archive");
        if (infos == null || infos.isEmpty()) {
            return;
        }

        for (int i = 0; i < infos.size(); i++) {
            c info = infos.get(i);
            if (info == null) {
                continue;
            }
            String path = info.o00oOoo() + File.separator + info.o000oo00();
            File file = new File(path);
            if (file.exists()) {
                boolean deleteFlag = false;

                // Keep recently updated files.
                long lastModify = System.currentTimeMillis() - file.lastModified();

                AppSettings4 mAppSettings = SettingsStore.get(info.o000o0o0());
                int fileExpireTime = mAppSettings.getInt("download_complete_file_expire_hours", 0);
                long divider = fileExpireTime > 0 ? fileExpireTime * 3600000L : 604800000;
                // Age is compared with download_complete_file_expire_hours, using the same
                // seven-day default as above. A younger file can still be deleted if
                // AppUtils.canDeleteApk approves it.
                deleteFlag = lastModify >= divider;

                if (!deleteFlag) {
                    deleteFlag = AppUtils.canDeleteApk(AppContext.getContext(), path);
                }

                if (deleteFlag) {
                    deleteFileSafely(file);
                }
            }
        }
    }
}
