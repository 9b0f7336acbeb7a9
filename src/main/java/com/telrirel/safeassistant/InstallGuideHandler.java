/*
 * Reports an "install_guide_show" event, then passes the download's o000o0o0() value and the
 * callback to InstallGuideActivity.OooOO0o; canHandle is the separate gate for this.
 */
package com.telrirel.safeassistant;

import androidx.annotation.NonNull;

import yb.com.ss.android.downloadlib.guide.install.InstallGuideActivity;
import com.ss.android.socialbase.downloader.info.c;

public class InstallGuideHandler implements DownloadResultHandler {

    @Override
    public void handleResult(@NonNull c downloadInfo, @NonNull GuideCallback2 callback) {
        // The event carries the registry's DownloadInfo matching this task, not the raw c object.
        com.telrirel.safeassistant.DownloadInfo appDownloadInfo = TaskRegistry.getInstance().findDownloadInfoByTask(downloadInfo);
        EventReporter2.getInstance().sendEvent("install_guide_show", appDownloadInfo);
        InstallGuideActivity.OooOO0o(downloadInfo.o000o0o0(), callback);
    }

    @Override
    public boolean canHandle(@NonNull c downloadInfo) {
        // No application context means no guide, and the helper is not consulted.
        if (AppContext.getContext() == null) {
            return false;
        }
        return InstallGuideHelper.shouldShowGuide(downloadInfo.o000o0o0());
    }
}
