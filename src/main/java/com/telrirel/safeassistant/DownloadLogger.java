/*
 * Filters log messages by a shared threshold compared with the android.util.Log priority constants
 * and prefixes tags through buildTag. Info, warn and error messages are also copied to an optional
 * LogListener, whatever the threshold.
 */
package com.telrirel.safeassistant;

import android.text.TextUtils;
import android.util.Log;

/**
 * 日志记录
 */
public class DownloadLogger {
    /**
     * 4 equals Log.INFO, so by default info, warn and error reach logcat while debug and verbose
     * are dropped; setting Log.ERROR (6) keeps only errors.
     */
    public static int logLevel = 4;
    public static LogListener logListener;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    /**
     * Unlike the other levels it logs the tag as given, without buildTag, and never reaches the
     * listener.
     */
    public static void verbose(String tag, String msg) {
        if (msg == null) {
            return;
        }
        if (logLevel <= Log.VERBOSE) {
            Log.v(tag, msg);
        }
    }

    public static void debug(String msg) {
        debug("DownloaderLogger", msg);
    }

    public static void debug(String tag, String msg) {
        if (msg == null) {
            return;
        }
        if (logLevel <= Log.DEBUG) {
            Log.d(buildTag(tag), msg);
        }
    }

    public static void info(String tag, String msg) {
        if (msg == null) {
            return;
        }
        if (logLevel <= Log.INFO) {
            Log.i(buildTag(tag), msg);
        }
        // The listener is called even when the threshold has filtered out the logcat output.
        if (logListener != null) {
            logListener.info(buildTag(tag), msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (msg == null) {
            return;
        }
        if (logLevel <= Log.WARN) {
            Log.w(buildTag(tag), msg);
        }
        if (logListener != null) {
            logListener.warn(buildTag(tag), msg);
        }
    }

    public static void error(String tag, String msg) {
        if (msg == null) {
            return;
        }
        if (logLevel <= Log.ERROR) {
            Log.e(buildTag(tag), msg);
        }
        if (logListener != null) {
            logListener.error(buildTag(tag), msg);
        }
    }

    public static void error(String tag, String msg, Throwable tr) {
        // Returns only when both are missing, so a throwable with a null message is still logged.
        if (msg == null && tr == null) {
            return;
        }
        if (logLevel <= Log.ERROR) {
            Log.e(buildTag(tag), msg, tr);
        }
        if (logListener != null) {
            logListener.error(buildTag(tag), msg, tr);
        }
    }

    /**
     * For example "net" becomes "Downloader-net", and a null or empty tag becomes
     * "DownloaderLogger".
     */
    public static String buildTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            return "Downloader-" + tag;
        } else {
            return "DownloaderLogger";
        }
    }

    public static boolean isDebugEnabled() {
        return logLevel <= Log.DEBUG;
    }

    public abstract static class LogListener {
        public abstract void info(String tag, String msg);

        public abstract void error(String tag, String msg, Throwable tr);

        public abstract void error(String tag, String msg);

        public abstract void warn(String tag, String msg);
    }
}
