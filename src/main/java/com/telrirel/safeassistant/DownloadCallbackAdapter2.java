/*
 * ContentSource base giving empty progress and error callbacks to override.
 */
package com.telrirel.safeassistant;

public abstract class DownloadCallbackAdapter2 implements ContentSource {

    public void onProgress(long progress) {
    }

    public void onError(Throwable t) {
    }

}
