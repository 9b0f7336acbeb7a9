/*
 * Listener with two hooks: onUpdate receives a downloader object, and onFinish takes no arguments.
 */
package com.telrirel.safeassistant;

public interface DownloadCallback4 {
    void onFinish();

    void onUpdate(yb.com.ss.android.socialbase.downloader.e.a e);
}
