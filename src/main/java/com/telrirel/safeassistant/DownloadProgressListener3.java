/*
 * A callback that receives a download info object with current and total byte counts.
 */
package com.telrirel.safeassistant;

import com.ss.android.socialbase.downloader.info.c;

public interface DownloadProgressListener3 {

    void onProgress(c info, int currentBytes, int totalBytes);
}
