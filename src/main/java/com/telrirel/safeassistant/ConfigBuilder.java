package com.telrirel.safeassistant;

import androidx.annotation.NonNull;

/**
 * Fluent setters that each return a ConfigBuilder so calls can be chained. All options except E
 * and the key are marked non-null.
 */
public interface ConfigBuilder {
    ConfigBuilder setOptionA(@NonNull EventListener eventListener);
    ConfigBuilder setOptionB(@NonNull DownloadStatusListener downloadStatusListener);
    ConfigBuilder setOptionC(@NonNull DownloadFinishListener downloadFinishListener);
    ConfigBuilder setOptionD(@NonNull DialogHandler dialogHandler);
    ConfigBuilder setOptionE(DownloadConfig2 downloadConfig);
    ConfigBuilder setOptionF(@NonNull AppInfo4 appInfo);
    ConfigBuilder setOptionG(@NonNull ProgressListener3 progressListener);
    ConfigBuilder setOptionH(@NonNull ErrorListener errorListener);
    ConfigBuilder setOptionKey(String key);
}
