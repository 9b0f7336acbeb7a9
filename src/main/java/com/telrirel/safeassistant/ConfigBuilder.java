package com.telrirel.safeassistant;

import androidx.annotation.NonNull;

/**
 * Fluent setters that each return a ConfigBuilder so calls can be chained. All options except the
 * download config and the key are marked non-null.
 */
public interface ConfigBuilder {
    ConfigBuilder setEventListener(@NonNull EventListener eventListener);
    ConfigBuilder setDownloadStatusListener(@NonNull DownloadStatusListener downloadStatusListener);
    ConfigBuilder setDownloadFinishListener(@NonNull DownloadFinishListener downloadFinishListener);
    ConfigBuilder setDialogHandler(@NonNull DialogHandler dialogHandler);
    ConfigBuilder setDownloadConfig(DownloadConfig2 downloadConfig);
    ConfigBuilder setAppInfo(@NonNull AppInfo4 appInfo);
    ConfigBuilder setProgressListener(@NonNull ProgressListener3 progressListener);
    ConfigBuilder setErrorListener(@NonNull ErrorListener errorListener);
    ConfigBuilder setKey(String key);
}
