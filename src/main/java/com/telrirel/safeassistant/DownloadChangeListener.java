/*
 * TaskListener that is also told when a download's info object changes.
 */
package com.telrirel.safeassistant;

public interface DownloadChangeListener extends TaskListener {
    void onDownloadChanged(yb.com.ss.android.socialbase.downloader.g.c downloadInfo);
}
