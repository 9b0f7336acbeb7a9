/*
 * Lets callers pass a listener where one is required without reacting to start, progress, pause,
 * finish, failure, install or idle events. Because the class is not final, a subclass can override
 * only the callbacks it needs.
 */
package com.telrirel.safeassistant;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A {@link DownloadListener5} that ignores every callback.
 */
public class NoOpDownloadListener implements DownloadListener5 {

    @Override
    public void onDownloadStart(@NonNull DialogParams params, @Nullable Config config) {

    }

    @Override
    public void onDownloadFailed(DownloadInfo2 info) {

    }

    @Override
    public void onDownloadActive(DownloadInfo2 info, int progress) {

    }

    @Override
    public void onInstalled(DownloadInfo2 info) {

    }

    @Override
    public void onDownloadPaused(DownloadInfo2 info, int progress) {

    }

    @Override
    public void onDownloadFinished(DownloadInfo2 info) {

    }

    @Override
    public void onIdle() {

    }
}
