/*
 * Deprecated callback that reports an int progress value along with two further objects.
 */
package com.telrirel.safeassistant;

@Deprecated
public interface DownloadProgressListener2
{

    void onProgressUpdate(yb.com.ss.android.socialbase.downloader.g.c item, yb.com.ss.android.socialbase.downloader.e.a error, int progress);
}
