/*
 * Callback contract for one download's lifecycle. A request arrives first with dialog parameters
 * and optional config and ad info. The start, completion, error and cancel events then carry the
 * download info object, and only cancellation allows that object to be null.
 */
package com.telrirel.safeassistant;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface DownloadCallback2 {

    void onDownloadRequested(@NonNull DialogParams params, @Nullable Config config, @Nullable AdInfo adInfo);

    void onDownloadStarted(@NonNull yb.com.ss.android.socialbase.downloader.g.c downloadInfo);

    void onDownloadCompleted(@NonNull yb.com.ss.android.socialbase.downloader.g.c downloadInfo, String message);

    void onDownloadError(@NonNull yb.com.ss.android.socialbase.downloader.g.c downloadInfo, yb.com.ss.android.socialbase.downloader.e.a error, String message);

    void onDownloadCancelled(@Nullable  yb.com.ss.android.socialbase.downloader.g.c downloadInfo, String message);
}
