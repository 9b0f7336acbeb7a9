/*
 * Static logging front end that forwards verbose, debug and error messages to a shared
 * DrLogWriter. A message is written only when a writer is set and logLevel is at most 2 for
 * verbose, 3 for debug or 6 for error. The static block sets level 2 and a default writer, so all
 * three kinds pass at first.
 */
package com.telrirel.safeassistant;

import yb.com.bytedance.embed_dr.DrLogWriter;

public final class LevelLogger {

    /**
     * Raising this to 4 silences verbose and debug while error still passes, and any value above 6
     * silences all three.
     */
    public static int logLevel;

    public static DrLogWriter logWriter;

    static {
        setLogLevel(2);
        setLogWriter(new DrLogWriter.OooO00o());
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void verbose(String tag, String msg) {
        verboseWithThrowable(tag, msg, null);
    }

    public static void verboseWithThrowable(String tag, String msg, Throwable throwable) {
        if (null != logWriter  && logLevel <= 2) {
            logWriter.logV(tag, msg, throwable);
        }
    }
    public static void setLogWriter(DrLogWriter logWriter) {
        LevelLogger.logWriter = logWriter;
    }

    public static void debugWithThrowable(String tag, String msg, Throwable throwable) {
        if (null != logWriter && logLevel <= 3) {
            logWriter.logD(tag, msg, throwable);
        }
    }

    public static void debug(String tag, String msg) {
        debugWithThrowable(tag, msg, null);
    }

    public static void error(String tag, String msg) {
        errorWithThrowable(tag, msg, null);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable throwable) {
        if (null != logWriter && logLevel <= 6) {
            logWriter.logE(tag, msg, throwable);
        }
    }
}
