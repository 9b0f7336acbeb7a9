/*
 * Starts DownloadService and marks it alive once it runs. Feature flag 262144 picks whether
 * serviceAlive is set in onStartCommand or in onStartCommandOnMainThread, and onStartCommand
 * always calls handlePendingTasks afterwards.
 */
package com.telrirel.safeassistant;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import yb.com.ss.android.socialbase.downloader.downloader.DownloadService;

public class DownloadServiceWrapper extends BaseDownloadService {
    public static final String TAG = DownloadServiceWrapper.class.getSimpleName();

    @Override
    public void startDownloadService(Context context, ServiceConnection connection) {
        try {
            context.startService(new Intent(context, DownloadService.class));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onStartCommand(Intent intent, int flags, int startId) {
        if (DownloadLogger.isDebugEnabled()) {
            DownloadLogger.debug(TAG, "onStartCommand");
        }

        if (!FeatureSwitch.hasFlag(262144)) {
            serviceAlive = true;
        }

        handlePendingTasks();
    }

    @Override
    public void onStartCommandOnMainThread() {
        if (FeatureSwitch.hasFlag(262144)) {
            serviceAlive = true;
            // Only this flagged path clears startPending, and the other path leaves it unchanged.
            startPending = false;
            if (DownloadLogger.isDebugEnabled()) {
                DownloadLogger.debug(TAG, "onStartCommandOnMainThread");
            }
        }
    }
}
