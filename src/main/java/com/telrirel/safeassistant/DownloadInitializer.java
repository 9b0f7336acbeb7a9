/*
 * Implements ConfigBuilder by storing each listener, handler, app info and key into AppContext's
 * static state and returning this, so calls can be chained. setDownloadConfig is the exception: it
 * first fills in a download listener, a retry policy and a notification provider when those are
 * missing, then publishes the config to DownloadCache.
 */
package com.telrirel.safeassistant;

import android.text.TextUtils;

import androidx.annotation.NonNull;

public class DownloadInitializer implements ConfigBuilder {
    @Override
    public ConfigBuilder setEventListener(@NonNull EventListener eventListener) {
        AppContext.setEventListener(eventListener);
        return this;
    }

    @Override
    public ConfigBuilder setDownloadStatusListener(@NonNull DownloadStatusListener downloadStatusListener) {
        AppContext.setDownloadStatusListener(downloadStatusListener);
        return this;
    }

    @Override
    public ConfigBuilder setDownloadFinishListener(@NonNull DownloadFinishListener downloadFinishListener) {
        AppContext.setDownloadFinishListener(downloadFinishListener);
        // Besides storing the finish listener, this installs on DownloadManager2 a Marker2
        // instance that overrides nothing.
        DownloadManager2.getInstance().setConfigurator(new Marker2() {
        });
        return this;
    }

    @Override
    public ConfigBuilder setDialogHandler(@NonNull DialogHandler dialogManager) {
        AppContext.setDialogHandler(dialogManager);
        return this;
    }

    /**
     * Fills in defaults for the missing parts of the download configuration.
     */
    @Override
    public ConfigBuilder setDownloadConfig(DownloadConfig2 downloadConfig) {
        // downloadConfig must be non-null, because it is dereferenced here without a check.
        if (downloadConfig.getDownloadListener() == null) {
            downloadConfig.setDownloadListener(DefaultNotifier.getInstance());
        }
        if (downloadConfig.getRetryPolicy() == null) {
            // The default policy is an anonymous DownloadFilter2. Its methods look up the task
            // through TaskRegistry and read per-download settings by the task's key.
            downloadConfig.setRetryPolicy(new DownloadFilter2() {
                @Override
                public boolean isIgnored(yb.com.ss.android.socialbase.downloader.g.c info) {
                    // A null task is not handled and returns false. Any other task returns true
                    // after three steps: install the APK when a registered record exists,
                    // otherwise delete the task's file, and then dismiss its notification.
                    if (info == null) {
                        return false;
                    } else {
                        DownloadRecord downloadRecord = TaskRegistry.getInstance().findDownloadInfoByTask(info);
                        if (downloadRecord != null) {
                            ApkInstaller.install(downloadRecord);
                        } else {
                            FileDeleter.delete(info.OooO());
                        }
                        NotificationManager2.getInstance().dismissNotification(info.o000o0o0());
                        return true;
                    }
                }

                // Ad downloads take their URL from the ad_notification_jump_url setting, and other
                // downloads take it from ApkInfoHelper. The URL is opened only when a
                // SelectableView is registered and the URL is non-empty, and the return value is
                // whatever openUrl reports.
                public final boolean openJumpUrl(yb.com.ss.android.socialbase.downloader.g.c downloadInfo) {
                    SelectableView selectableView = AppContext.getSelectableView();
                    if (selectableView != null) {
                        String pendingIntentUrl = null;
                        DownloadRecord adInfo = TaskRegistry.getInstance().findDownloadInfoByTask(downloadInfo);
                        if (adInfo != null && adInfo.isAd()) {
                            pendingIntentUrl = SettingsStore.get(downloadInfo.o000o0o0()).getString("ad_notification_jump_url", null);
                        } else {
                            pendingIntentUrl = ApkInfoHelper.getNotificationJumpUrl(downloadInfo);
                        }

                        if (!TextUtils.isEmpty(pendingIntentUrl)) {
                            return selectableView.openUrl(AppContext.getContext(), pendingIntentUrl);
                        }
                    }
                    return false;
                }

                @Override
                public boolean isReady(yb.com.ss.android.socialbase.downloader.g.c downloadInfo) {
                    // openJumpUrl always runs first, so a URL may be opened even when
                    // disable_delete_dialog is 1. With that setting at 1 and no URL, the result is
                    // still true.
                    boolean b1 = openJumpUrl(downloadInfo);
                    AppSettings4 mAppSettings = SettingsStore.get(downloadInfo.o000o0o0());
                    int disableDeleteDialog = mAppSettings.getInt("disable_delete_dialog", 0);
                    boolean b = false;
                    if (disableDeleteDialog == 1) {
                        b = true;
                    }

                    return b || b1;
                }

                @Override
                public boolean isEligible(yb.com.ss.android.socialbase.downloader.g.c downloadInfo) {
                    // Every task is reported as not eligible.
                    return false;
                }

            });
        }
        if (downloadConfig.getNotificationProvider() == null) {
            downloadConfig.setNotificationProvider(new ApkInstallHelper());
        }
        // Published only after the three defaults are filled in, so DownloadCache receives a
        // config with none of those parts null.
        DownloadCache.setConfig(downloadConfig);
        return this;
    }

    @Override
    public ConfigBuilder setAppInfo(@NonNull AppInfo4 appInfo) {
        AppContext.setAppInfo(appInfo);
        return this;
    }

    @Override
    public ConfigBuilder setProgressListener(@NonNull ProgressListener3 callback) {
        AppContext.setProgressListener(callback);
        return this;
    }

    @Override
    public ConfigBuilder setErrorListener(@NonNull ErrorListener callback) {
        AppContext.setErrorListener(callback);
        return this;
    }

    @Override
    public ConfigBuilder setKey(String key) {
        AppContext.setKey(key);
        return this;
    }
}
