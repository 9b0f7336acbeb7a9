/*
 * Collects static helpers for a file downloader. It turns response headers into lengths, byte
 * ranges and file names, wraps throwables as e.a throwables carrying numbers that other helpers
 * here test for retry decisions, moves and copies downloaded files and checks their md5 codes, and
 * reports which process and thread the code runs in. The two save methods are the main flow: each
 * resolves a temp file and a target file from a g.c, moves one onto the other through moveFile and
 * copyFile, optionally verifies the result with checkFileMd5, and reports to DownloadCallback4
 * listeners. savingTempFileStatus and tempSaveCallbacks are shared static state that let
 * saveFileAsTargetName run one save per o000o0o0() key and queue later callers until
 * notifyTempSaveCallbacks flushes them. Process answers are cached in static fields after the
 * first lookup.
 */
package com.telrirel.safeassistant;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import okhttp3.internal.http2.StreamResetException;

import org.json.JSONObject;

/**
 * Holds only static members and static caches, so every state change here is visible to all
 * callers in the process.
 */
public class NetworkUtils {
    /**
     * Log tag passed to DownloadLogger by most methods here; the direct android.util.Log calls
     * repeat the same literal instead of using this field.
     */
    public static final String TAG = "xm0";
    /**
     * Lookup table for toHexString: a nibble value from 0 to 15 indexes its lowercase hex digit,
     * so 10 maps to 'a'.
     */
    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
    /**
     * Marks o000o0o0() keys whose save is in progress in saveFileAsTargetName; the object itself
     * is the monitor that guards both this map and tempSaveCallbacks, so it must not be replaced
     * while saves are running.
     */
    public static volatile SparseArray<Boolean> savingTempFileStatus = new SparseArray<>();
    /**
     * Callbacks from callers who arrived while a save for the same key was running; read and
     * changed only while holding the savingTempFileStatus lock, and emptied for a key by
     * notifyTempSaveCallbacks.
     */
    public static volatile SparseArray<List<DownloadCallback4>> tempSaveCallbacks = new SparseArray<>();
    /**
     * Cached result of getProcessName; a null or empty value makes the next call look the name up
     * again.
     */
    public static String processName = null;
    /**
     * Compiled lazily by parseFileNameFromDisposition on first use and reused afterwards; this
     * pattern needs the file name in double quotes.
     */
    public static Pattern contentDispositionPattern = null;
    /**
     * Fallback pattern for an unquoted file name, also compiled lazily on first use.
     */
    public static Pattern contentDispositionUnquotedPattern = null;
    /**
     * Cache for isMainProcess: null means not computed yet; once set it is never cleared.
     */
    public static Boolean mainProcessCache = null;
    /**
     * Cache for isDownloaderProcess with the same rule: null until the first call, then fixed.
     */
    public static Boolean downloaderProcessCache = null;

    static {
        // Compiled once at class load; the result is not kept.
        Pattern.compile(".*\\d+ *- *(\\d+) */ *\\d+");
    }

    /**
     * Returns the sum of Oooo00O() over the stored chunks when o000Oo0() is above 1 and the chunk
     * list from the config provider has exactly that many entries, or o00000O() for a single
     * chunk. Returns 0 when info is null, when o000O000() is false, or when the count and the list
     * size disagree. Example: o000Oo0() of 3 with three chunks whose Oooo00O() values are 100, 200
     * and 50 gives 350.
     */
    public static long getCompletedBytes(yb.com.ss.android.socialbase.downloader.g.c info) {
        long completed = 0L;
        if (info == null) return completed;
        List<yb.com.ss.android.socialbase.downloader.g.b> chunks = DownloadComponentManager.getDownloadConfigProviderOrDefault().getChunks(info.o000o0o0());
        int chunkCount = info.o000Oo0();
        boolean multi = chunkCount > 1;
        if (info.o000O000()) {
            if (multi) {
                // A missing or incomplete chunk list gives 0 rather than a partial sum, so the
                // result never counts only some of the chunks.
                if (chunks == null || chunkCount != chunks.size()) {
                    return completed;
                } else {
                    completed = sumDownloadedBytes(chunks);
                }
            } else {
                completed += info.o00000O();
            }

        }
        return completed;
    }

    /**
     * Returns -1 for null info, o00000O() when o000Oo0() is exactly 1, and for several chunks the
     * smallest pending offset from getMinPendingOffset. It stays 0 when the count is not 1 and the
     * list has at most one entry, or when no chunk qualifies. Example: chunks whose (Oooo000,
     * Oooo00o) pairs are (400, 999) and (1200, 1999) give 400.
     */
    public static long getExpectedLength(yb.com.ss.android.socialbase.downloader.g.c info) {
        if (info == null) return -1L;
        long length = 0L;

        List<yb.com.ss.android.socialbase.downloader.g.b> chunks = DownloadComponentManager.getDownloadConfigProviderOrDefault()
                .getChunks(info.o000o0o0());
        int chunkCount = info.o000Oo0();
        if (chunkCount == 1) {
            length += info.o00000O();
        } else if (chunks != null && chunks.size() > 1) {
            long minOffset = getMinPendingOffset(chunks);

            if (minOffset >= 0L) {
                length = minOffset;
            }
        }
        return length;
    }

    /**
     * Moves the temp file oOO00O()/o00O00Oo() onto the target file o00oOoo()/o000oo00(), allowing
     * one run per o000o0o0() key at a time. Each outcome is reported twice: to downloadCallback
     * directly and, through notifyTempSaveCallbacks, to callers queued while this run held the
     * key; that call also clears the key's in-progress flag, and every exit after the flag is set
     * goes through it. An existing target with a valid md5 code counts as success without moving
     * anything. Results go through callbacks; nothing is thrown to the caller.
     */
    public static void saveFileAsTargetName(yb.com.ss.android.socialbase.downloader.g.c downloadInfo, AccountAuthenticator listenerGroup, DownloadCallback4 downloadCallback) {
        String targetName = downloadInfo.o00O00oO();
        DownloadLogger.debug(TAG, "saveFileAsTargetName targetName is " + targetName);
        boolean handle = false;
        try {
            // The check and the put happen under one lock, so two concurrent calls for the same
            // key cannot both start a save.
            synchronized (savingTempFileStatus) {
                // The identity comparison works because only Boolean.TRUE is ever stored in this
                // map.
                if (savingTempFileStatus.get(downloadInfo.o000o0o0()) == Boolean.TRUE) {
                    DownloadLogger.debug(TAG, "has another same task is saving temp file");
                    // A caller arriving during a running save has its callback queued and returns
                    // at once; its result comes later from the running call's
                    // notifyTempSaveCallbacks. A null callback is dropped.
                    if (downloadCallback != null) {
                        List<DownloadCallback4> callbacks = tempSaveCallbacks.get(downloadInfo.o000o0o0());
                        if (callbacks == null) {
                            callbacks = new ArrayList<>();
                            tempSaveCallbacks.put(downloadInfo.o000o0o0(), callbacks);
                        }
                        callbacks.add(downloadCallback);
                    }
                    return;
                }
                DownloadLogger.debug(TAG, "saveTempFileStatusMap put id:" + downloadInfo.o000o0o0());
                savingTempFileStatus.put(downloadInfo.o000o0o0(), Boolean.TRUE);
            }
            File tempFile = new File(downloadInfo.oOO00O(), downloadInfo.o00O00Oo());
            File targetPathFile = new File(downloadInfo.o00oOoo(), downloadInfo.o000oo00());
            // When the target already exists, its md5 code decides: a valid one (0 or 2, which
            // ttmd5CodeToString labels md5 match and md5 empty) ends the run as success, and an
            // invalid one makes the target be deleted first.
            if (targetPathFile.exists()) {
                DownloadLogger.debug(TAG, "targetFile exist");
                int ttmd5CheckStatus = checkFileMd5(targetPathFile, downloadInfo.OooOO0O());
                if (isMd5CodeValid(ttmd5CheckStatus)) {
                    DownloadLogger.debug(TAG, "tempFile not exist , targetFile exists and md5 check valid");
                    // The md5 code is stored on downloadInfo through Oooo000 before any callback
                    // runs.
                    downloadInfo.Oooo000(ttmd5CheckStatus);
                    if (downloadCallback != null) {
                        downloadCallback.onSuccess();
                    }
                    notifyTempSaveCallbacks(downloadInfo.o000o0o0(), true, null);
                    handle = false;
                } else {
                    // With an invalid target and no temp file there is nothing to move, so the run
                    // fails with 1005 and handle stays false. With a temp file, handle becomes
                    // true and the move goes ahead once the old target is gone.
                    if (!tempFile.exists()) {
                        yb.com.ss.android.socialbase.downloader.e.a exception = new yb.com.ss.android.socialbase.downloader.e.a(1005, String.format("Can't save the temp downloaded file(%s/%s) to the target file(%s/%s) because tempFile is not exist and target file is exist but md5 verify invalid :%s", downloadInfo.oOO00O(), downloadInfo.o00O00Oo(), downloadInfo.o00oOoo(), downloadInfo.o000oo00(), ttmd5CodeToString(ttmd5CheckStatus)));
                        if (downloadCallback != null) {
                            downloadCallback.onFailed(exception);
                        }
                        notifyTempSaveCallbacks(downloadInfo.o000o0o0(), false, exception);
                        handle = false;
                    } else {
                        handle = true;
                    }
                    // The invalid target is deleted in both cases. If that fails with no temp
                    // file, listeners were already told, and an extra 1038 goes only to
                    // listenerGroup through DownloadErrorReporter; with a temp file the run fails
                    // with 1037 rather than moving onto a file that could not be removed.
                    if (!targetPathFile.delete()) {
                        if (!handle) {
                            if (listenerGroup != null) {
                                DownloadErrorReporter.notifyError(listenerGroup, downloadInfo, new yb.com.ss.android.socialbase.downloader.e.a(1038, "tempFile is not exist and target file is exist but md5 verify invalid, delete target file failed"), downloadInfo.oo0o0O0());
                            }
                        } else {
                            yb.com.ss.android.socialbase.downloader.e.a exception2 = new yb.com.ss.android.socialbase.downloader.e.a(1037, "delete targetPath file existed with md5 check invalid status:" + ttmd5CodeToString(ttmd5CheckStatus));
                            if (downloadCallback != null) {
                                downloadCallback.onFailed(exception2);
                            }
                            notifyTempSaveCallbacks(downloadInfo.o000o0o0(), false, exception2);
                            handle = false;
                        }
                    }
                }
            } else if (tempFile.exists()) {
                handle = true;
            } else {
                yb.com.ss.android.socialbase.downloader.e.a exception3 = new yb.com.ss.android.socialbase.downloader.e.a(1005, String.format("Can't save the temp downloaded file(%s/%s) to the target file(%s/%s) because tempFile is not exist", downloadInfo.oOO00O(), downloadInfo.o00O00Oo(), downloadInfo.o00oOoo(), downloadInfo.o000oo00()));
                if (downloadCallback != null) {
                    downloadCallback.onFailed(exception3);
                }
                notifyTempSaveCallbacks(downloadInfo.o000o0o0(), false, exception3);
                handle = false;
            }
            // handle is true only when a temp file exists and no target file remains in its way.
            if (handle) {
                yb.com.ss.android.socialbase.downloader.e.a exception4 = null;
                boolean move = false;
                // moveFile returns true on success, so move is true when moveFile reported
                // failure.
                try {
                    move = !moveFile(tempFile, targetPathFile);
                } catch (yb.com.ss.android.socialbase.downloader.e.a e) {
                    exception4 = e;
                    if (SettingsStore.getForTask(downloadInfo.o000o0o0()).isFlagEnabled("fix_file_rename_failed")) {
                        move = true;
                    }
                }
                if (move) {
                    // A plain false from moveFile carries no exception, so a 1038 naming both
                    // paths is built here.
                    if (exception4 == null) {
                        exception4 = new yb.com.ss.android.socialbase.downloader.e.a(1038, String.format("Can't save the temp downloaded file(%s/%s) to the target file(%s/%s)", downloadInfo.oOO00O(), downloadInfo.o00O00Oo(), downloadInfo.o00oOoo(), downloadInfo.o000oo00()));
                    }
                    if (downloadCallback != null) {
                        downloadCallback.onFailed(exception4);
                    }
                    notifyTempSaveCallbacks(downloadInfo.o000o0o0(), false, exception4);
                } else {
                    // download_finish_check_ttmd5 defaults to 2. At 1 the md5 code is only
                    // computed and stored with Oooo000; at 2 or more an invalid code also fails
                    // the run with 1034 and deletes both temp and target through
                    // deleteDownloadFiles; at 0 or below no check runs.
                    int checkLevel = SettingsStore.getForTask(downloadInfo.o000o0o0()).getInt("download_finish_check_ttmd5", 2);
                    if (checkLevel > 0) {
                        int checkFileMd52 = checkFileMd5(targetPathFile, downloadInfo.OooOO0O());
                        downloadInfo.Oooo000(checkFileMd52);
                        if (checkLevel >= 2 && !isMd5CodeValid(checkFileMd52)) {
                            yb.com.ss.android.socialbase.downloader.e.a baseException4 = new yb.com.ss.android.socialbase.downloader.e.a(1034, ttmd5CodeToString(checkFileMd52));
                            if (downloadCallback != null) {
                                downloadCallback.onFailed(baseException4);
                            }
                            notifyTempSaveCallbacks(downloadInfo.o000o0o0(), false, baseException4);
                            // Files are deleted only after every listener has been told of the
                            // failure.
                            deleteDownloadFiles(downloadInfo);
                            return;
                        }
                    }
                    if (downloadCallback != null) {
                        downloadCallback.onSuccess();
                    }
                    notifyTempSaveCallbacks(downloadInfo.o000o0o0(), true, null);
                }
            }
        } catch (Throwable th) {
            DownloadLogger.debug(TAG, "saveFileAsTargetName throwable " + th.getMessage());
            yb.com.ss.android.socialbase.downloader.e.a exception5 = new yb.com.ss.android.socialbase.downloader.e.a(1038, buildErrorMessage(th, "saveFileAsTargetName"));
            notifyTempSaveCallbacks(downloadInfo.o000o0o0(), false, exception5);
            if (downloadCallback != null) {
                downloadCallback.onFailed(exception5);
            }
        }
    }


    /**
     * Performs the same temp-to-target move without the per-key queue; instead it looks up the
     * cached g.c for the same o000o0o0() in DownloadCache and mirrors each result to it through
     * o000oOoO(success, exception). When that cached object's o000() is true at a decision point,
     * the callback is handed to it through OoooO0 and the method returns without moving. Failures
     * are reported, not thrown, and a throwable caught at the end reaches only downloadCallback.
     */
    public static void saveFileAsTargetNameWithCallback(yb.com.ss.android.socialbase.downloader.g.c downloadInfo, DownloadCallback4 downloadCallback) {
        String targetName = downloadInfo.o00O00oO();
        DownloadLogger.debug(TAG, "saveFileAsTargetName targetName is " + targetName);
        try {
            File tempFile = new File(downloadInfo.oOO00O(), downloadInfo.o00O00Oo());
            File targetPathFile = new File(downloadInfo.o00oOoo(), downloadInfo.o000oo00());
            // May be null when the cache holds nothing for this key; every use below checks for
            // that.
            yb.com.ss.android.socialbase.downloader.g.c innerDownloadInfo = DownloadCache.getInstance(DownloadComponentManager.getAppContext()).getDownloadInfo(downloadInfo.o000o0o0());

            // Temp file missing: a target with a valid md5 is success; otherwise the work goes to
            // the cached object when its o000() is true. If neither applies, control falls through
            // to the move below, which then fails because the source does not exist, and its
            // message shows temp file is exist: false.
            if (!tempFile.exists()) {
                DownloadLogger.debug(TAG, "tempFile not exist");
                if (targetPathFile.exists()) {
                    DownloadLogger.debug(TAG, "targetFile exist");
                    if (isMd5Valid(targetPathFile, downloadInfo.OooOO0O())) {
                        DownloadLogger.debug(TAG, "tempFile not exist , targetFile exists and md5 check valid");
                        if (downloadCallback != null) {
                            downloadCallback.onSuccess();
                        }
                        return;
                    } else if (innerDownloadInfo != null && innerDownloadInfo.o000()) {
                        innerDownloadInfo.OoooO0(downloadCallback);
                        return;
                    }
                } else {
                    DownloadLogger.debug(TAG, "targetFile not exist");
                    if (innerDownloadInfo != null && innerDownloadInfo.o000()) {
                        innerDownloadInfo.OoooO0(downloadCallback);
                        return;
                    }
                }
            } else if (targetPathFile.exists()) {
                DownloadLogger.debug(TAG, "targetFile exist");
                // Both files exist: a target with a valid md5 code wins, and the temp file is left
                // where it is.
                int checkFileMd52 = checkFileMd5(targetPathFile, downloadInfo.OooOO0O());
                if (isMd5CodeValid(checkFileMd52)) {
                    DownloadLogger.debug(TAG, "tempFile exist , targetFile exists and md5 check valid");
                    if (downloadCallback != null) {
                        downloadCallback.onSuccess();
                    }
                    return;
                } else if (innerDownloadInfo != null && innerDownloadInfo.o000()) {
                    innerDownloadInfo.OoooO0(downloadCallback);
                    return;
                } else {
                    // The cached object gets o00O00OO(true) before the invalid target is deleted;
                    // the same call is made again below before the move.
                    if (innerDownloadInfo != null) {
                        innerDownloadInfo.o00O00OO(true);
                    }
                    Log.e("xm0", "saveFileAsTargetName: " + targetPathFile.getPath());
                    // If the invalid target cannot be deleted, the run fails with 1037 rather than
                    // moving onto it.
                    if (!targetPathFile.delete()) {
                        yb.com.ss.android.socialbase.downloader.e.a baseException = new yb.com.ss.android.socialbase.downloader.e.a(1037, "delete targetPath file existed with md5 check invalid status:" + ttmd5CodeToString(checkFileMd52));
                        if (downloadCallback != null) {
                            downloadCallback.onFailed(baseException);
                        }
                        if (innerDownloadInfo != null) {
                            innerDownloadInfo.o000oOoO(false, baseException);
                            return;
                        }
                        return;
                    }
                }
            }

            if (innerDownloadInfo != null) {

                innerDownloadInfo.o00O00OO(true);
            }

            // As in saveFileAsTargetName, move is true when moveFile reported failure; here a
            // thrown e.a always counts as failure, with no settings flag involved.
            boolean move = false;
            yb.com.ss.android.socialbase.downloader.e.a baseException2 = null;
            try {
                move = !moveFile(tempFile, targetPathFile);
            } catch (yb.com.ss.android.socialbase.downloader.e.a e) {
                baseException2 = e;
            }
            if (move) {
                if (baseException2 == null) {
                    // The message records whether the temp file still exists, which tells a
                    // missing source apart from a failed rename and copy.
                    baseException2 = new yb.com.ss.android.socialbase.downloader.e.a(1038, String.format("Can't save the temp downloaded file(%s/%s) to the target file(%s/%s), temp file is exist: %b", downloadInfo.oOO00O(), downloadInfo.o00O00Oo(), downloadInfo.o00oOoo(), downloadInfo.o000oo00(), Boolean.valueOf(tempFile.exists())));
                }
                if (downloadCallback != null) {
                    downloadCallback.onFailed(baseException2);
                }
                if (innerDownloadInfo != null) {
                    innerDownloadInfo.o000oOoO(false, baseException2);
                    return;
                }
                return;
            }
            // Same md5 levels as in saveFileAsTargetName: default 2, at least 1 computes and
            // stores the code, at least 2 also fails with 1034 and deletes the files.
            int checkLevel = SettingsStore.getForTask(downloadInfo.o000o0o0()).getInt("download_finish_check_ttmd5", 2);
            if (checkLevel > 0) {
                int checkFileMd52 = checkFileMd5(targetPathFile, downloadInfo.OooOO0O());
                downloadInfo.Oooo000(checkFileMd52);
                if (checkLevel >= 2 && !isMd5CodeValid(checkFileMd52)) {
                    yb.com.ss.android.socialbase.downloader.e.a baseException3 = new yb.com.ss.android.socialbase.downloader.e.a(1034, ttmd5CodeToString(checkFileMd52));
                    if (downloadCallback != null) {
                        downloadCallback.onFailed(baseException3);
                    }
                    if (innerDownloadInfo != null) {
                        innerDownloadInfo.o000oOoO(false, baseException3);
                    }
                    deleteDownloadFiles(downloadInfo);
                    return;
                }
            }
            if (downloadCallback != null) {
                downloadCallback.onSuccess();
            }
            if (innerDownloadInfo != null) {
                innerDownloadInfo.o000oOoO(true, null);
            }
        } catch (Throwable th) {
            DownloadLogger.debug(TAG, "saveFileAsTargetName throwable " + th.getMessage());
            if (downloadCallback != null) {
                downloadCallback.onFailed(new yb.com.ss.android.socialbase.downloader.e.a(1038, buildErrorMessage(th, "saveFileAsTargetName")));
            }
        }
    }


    /**
     * Links chunks into groups in one pass: entries with OooOo0O() true are keyed by Oooo0OO(),
     * and each other entry is attached to the keyed entry whose key equals its OooOOOO(),
     * receiving it through OooOO0o and joining the list set with OooOO0O. Because input order is
     * arbitrary, an entry seen before its keyed entry is parked in array1 and attached when that
     * key arrives. Returns the keyed entries in ascending key order, as SparseArray keeps keys
     * sorted; with none, the input list is returned unchanged. Null entries are skipped.
     */
    public static List<yb.com.ss.android.socialbase.downloader.g.b> buildTaskTree(List<yb.com.ss.android.socialbase.downloader.g.b> chunks) {
        SparseArray<yb.com.ss.android.socialbase.downloader.g.b> array = new SparseArray<>();
        SparseArray<List<yb.com.ss.android.socialbase.downloader.g.b>> array1 = new SparseArray<>();

        for (yb.com.ss.android.socialbase.downloader.g.b innerDownloadChunk : chunks) {
            if (innerDownloadChunk != null) {
                if (innerDownloadChunk.OooOo0O()) {
                    array.put(innerDownloadChunk.Oooo0OO(), innerDownloadChunk);
                    // Entries parked before this key appeared are linked to it now, and their list
                    // is handed over as its list.
                    List<yb.com.ss.android.socialbase.downloader.g.b> chunks1 = array1.get(innerDownloadChunk.Oooo0OO());
                    if (chunks1 != null) {
                        for (yb.com.ss.android.socialbase.downloader.g.b innerDownloadChunk1 : chunks1) {
                            innerDownloadChunk1.OooOO0o(innerDownloadChunk);
                        }

                        innerDownloadChunk.OooOO0O(chunks1);
                    }
                } else {
                    yb.com.ss.android.socialbase.downloader.g.b chunk = array.get(innerDownloadChunk.OooOOOO());
                    if (chunk != null) {
                        // A null from OooOoO0() gets a new list stored through OooOO0O before the
                        // entry is added to it.
                        List<yb.com.ss.android.socialbase.downloader.g.b> chunks2 = chunk.OooOoO0();
                        if (chunks2 == null) {
                            chunks2 = new ArrayList<>();
                            chunk.OooOO0O(chunks2);
                        }

                        innerDownloadChunk.OooOO0o(chunk);
                        chunks2.add(innerDownloadChunk);
                    } else {
                        // No keyed entry with this OooOOOO() yet, so the entry waits under that
                        // key; entries whose key never arrives appear in no returned group.
                        List<yb.com.ss.android.socialbase.downloader.g.b> chunks3 = array1.get(innerDownloadChunk.OooOOOO());
                        if (chunks3 == null) {
                            chunks3 = new ArrayList<>();
                            array1.put(innerDownloadChunk.OooOOOO(), chunks3);
                        }

                        chunks3.add(innerDownloadChunk);
                    }
                }
            }
        }

        List<yb.com.ss.android.socialbase.downloader.g.b> chunks4 = new ArrayList<>();

        for (int i = 0; i < array.size(); ++i) {
            chunks4.add(array.get(array.keyAt(i)));
        }

        // Example: input [other(key 5), keyed(5), keyed(2)] gives [keyed(2), keyed(5)], with the
        // other entry attached to keyed(5).
        return !chunks4.isEmpty() ? chunks4 : chunks;
    }

    /**
     * Copies every key-value pair into a new HashMap with boxed keys, in the array's ascending key
     * order; null input gives null and an empty array gives an empty map. Null values are copied
     * as they are.
     */
    public static <K> HashMap<Integer, K> sparseArrayToMap(SparseArray<K> array) {
        if (array == null) {
            return null;
        }
        HashMap<Integer, K> map = new HashMap<>();
        int size = array.size();
        for (int i = 0; i < size; i++) {
            int key = array.keyAt(i);
            K value = array.valueAt(i);
            map.put(key, value);
        }
        return map;
    }

    /**
     * Puts each non-null key of map into array, replacing existing values under equal keys;
     * nothing happens when either argument is null.
     */
    public static <K> void putAllToSparseArray(SparseArray<K> array, Map<Integer, K> map) {
        if (map != null && array != null) {
            Iterator<Integer> iterator = map.keySet().iterator();

            while (true) {
                Integer key;
                // The inner loop skips null keys, since unboxing one for the int key of
                // SparseArray.put would throw; the method returns when the iterator runs out.
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }

                    key = iterator.next();
                } while (key == null);

                K value = map.get(key);
                array.put(key, value);
            }
        }
    }

    /**
     * Delivers one outcome to every queued callback for downloadId, passing baseException only on
     * failure, then removes both the queue and the in-progress flag for that id. It holds the same
     * lock saveFileAsTargetName uses, so no caller can queue onto the key during the flush, and
     * the callbacks run while the lock is held. A callback that throws stops the flush before the
     * removals.
     */
    public static void notifyTempSaveCallbacks(int downloadId, boolean success, yb.com.ss.android.socialbase.downloader.e.a baseException) {
        synchronized (savingTempFileStatus) {
            List<DownloadCallback4> callbacks = tempSaveCallbacks.get(downloadId);
            if (callbacks != null) {
                Iterator<DownloadCallback4> iterator1 = callbacks.iterator();
                while (iterator1.hasNext()) {
                    DownloadCallback4 next = iterator1.next();
                    if (next != null) {
                        if (success) {
                            next.onSuccess();
                        } else {
                            next.onFailed(baseException);
                        }
                    }
                }
            }
            DownloadLogger.debug(TAG, "handleTempSaveCallback id:" + downloadId);
            tempSaveCallbacks.remove(downloadId);
            savingTempFileStatus.remove(downloadId);
        }
    }

    /**
     * The range bounds come from the chunk: OooOooo() as the start and Oooo00o() as the end handed
     * to buildRangeHeaders.
     */
    public static List<yb.com.ss.android.socialbase.downloader.g.e> buildHeadersForTask(List<yb.com.ss.android.socialbase.downloader.g.e> headers, String etag, yb.com.ss.android.socialbase.downloader.g.b chunk) {
        return buildRangeHeaders(headers, etag, chunk.OooOooo(), chunk.Oooo00o());
    }

    /**
     * Returns a new list: the caller's non-null headers first, then If-Match with the etag when
     * one is given, then Accept-Encoding identity, then Range. The headers list passed in is only
     * read.
     */
    public static List<yb.com.ss.android.socialbase.downloader.g.e> buildRangeHeaders(List<yb.com.ss.android.socialbase.downloader.g.e> headers, String etag, long currentOffset, long endOffset) {

        List<yb.com.ss.android.socialbase.downloader.g.e> result = new ArrayList<>();

        if (headers != null && headers.size() > 0) {
            for (yb.com.ss.android.socialbase.downloader.g.e pair : headers) {
                if (pair != null) {
                    result.add(pair);
                }
            }
        }

        if (!TextUtils.isEmpty(etag)) {
            result.add(new yb.com.ss.android.socialbase.downloader.g.e("If-Match", etag));
        }
        // Requesting identity encoding keeps the response uncompressed, so the byte offsets in
        // Range refer to the file's own bytes.
        result.add(new yb.com.ss.android.socialbase.downloader.g.e("Accept-Encoding", "identity"));
        DownloadLogger.debug(TAG, "range CurrentOffset:" + currentOffset + " EndOffset:" + endOffset);
        String range;
        // An endOffset of 0 leaves the range open: offsets 500 and 0 give bytes=500-, while 500
        // and 999 give bytes=500-999, which HTTP treats as inclusive, 500 bytes.
        if (endOffset == 0L) {
            range = String.format("bytes=%s-", String.valueOf(currentOffset));
        } else {
            range = String.format("bytes=%s-%s", String.valueOf(currentOffset), String.valueOf(endOffset));
        }
        result.add(new yb.com.ss.android.socialbase.downloader.g.e("Range", range));
        return result;
    }

    /**
     * Makes sure dir/fileName exists as a regular file, creating the directory and an empty file
     * when needed, and wraps it in a DownloadFileOutput opened with mode. An existing file is
     * reused as it is. Empty arguments fail with 1021, and a directory at the file path with 1035.
     */
    public static DownloadFileOutput createOutputFile(String dir, String fileName, int mode) throws yb.com.ss.android.socialbase.downloader.e.a {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(fileName)) {
            throw new yb.com.ss.android.socialbase.downloader.e.a(1021, new IOException("path must be not empty"));
        }
        File file = new File(dir, fileName);
        if (file.exists() && file.isDirectory()) {
            throw new yb.com.ss.android.socialbase.downloader.e.a(1035,
                    new IOException(String.format("path is :%s, path is directory:%B:", dir,
                    Boolean.valueOf(file.isDirectory()))));
        }
        if (!file.exists()) {
            try {
                File dirFile = new File(dir);
                // A non-directory occupying the dir path is deleted and the call still fails with
                // 1031; if that delete succeeded, a later call finds the path free and creates the
                // directory.
                if (!dirFile.exists() || !dirFile.isDirectory()) {
                    if (dirFile.exists()) {
                        dirFile.delete();
                        throw new yb.com.ss.android.socialbase.downloader.e.a(1031,
                                "download savePath is not directory");
                    }
                    if (!dirFile.mkdirs()) {
                        throw new yb.com.ss.android.socialbase.downloader.e.a(1030,
                                "download savePath directory can not created");
                    }
                }
                // A false result from createNewFile is ignored; only an IOException fails, with
                // 1036.
                file.createNewFile();
            } catch (IOException e) {
                throw new yb.com.ss.android.socialbase.downloader.e.a(1036, e);
            }
        }
        return new DownloadFileOutput(file, mode);
    }

    /**
     * Divides by 1048576, which is 2 to the 20th, so 3145728 bytes give 3.0.
     */
    public static double bytesToMb(long bytes) {
        double mb = bytes / 1048576.0D;
        return mb;
    }


    /**
     * Only -1 counts as unknown; other negative values do not.
     */
    public static boolean isUnknownLength(long contentLength) {
        return contentLength == -1L;
    }


    /**
     * True for 200 and 206 only.
     */
    public static boolean isOkOrPartialStatus(int statusCode) {

        boolean isSpecialStatus = statusCode == 206 || statusCode == 200;
        return isSpecialStatus;
    }

    /**
     * Returns the raw result of FileDigest.compareHash for dir/fileName, the same md5 code that
     * isMd5CodeValid and ttmd5CodeToString take.
     */
    public static int checkFileMd5InDir(String dir, String fileName, String md5) {
        File targetFile = new File(dir, fileName);

        return FileDigest.compareHash(md5, targetFile);
    }

    /**
     * compareHash takes the expected md5 first and the file second.
     */
    public static boolean isMd5Valid(File file, String md5) {
        return isMd5CodeValid(FileDigest.compareHash(md5, file));
    }

    public static int checkFileMd5(File file, String md5) {
        return FileDigest.compareHash(md5, file);
    }

    public static boolean isMd5ValidInDir(String dir, String fileName, String md5) {
        return isMd5CodeValid(checkFileMd5InDir(dir, fileName, md5));
    }

    /**
     * Accepts only 0 and 2, which ttmd5CodeToString labels md5 match and md5 empty; every other
     * code, including 99, is invalid.
     */
    public static boolean isMd5CodeValid(int ttmd5code) {
        return ttmd5code == 0 || ttmd5code == 2;
    }

    /**
     * Builds a readable message with the numeric code first; an unlisted code gets only the
     * prefix, so 7 gives "ttmd5 check code = 7, ".
     */
    public static String ttmd5CodeToString(int ttmd5code) {
        String message = "ttmd5 check code = " + ttmd5code + ", ";
        switch (ttmd5code) {
            case 0:
                message = message + "md5 match";
                break;
            case 1:
                message = message + "md5 not match";
                break;
            case 2:
                message = message + "md5 empty";
                break;
            case 3:
                message = message + "ttmd5 version not support";
                break;
            case 4:
                message = message + "ttmd5 tag parser error";
                break;
            case 5:
                message = message + "file not exist";
                break;
            case 6:
                message = message + "get file md5 error";
                break;
            case 99:
                message = message + "unknown error";
                break;
            default:
                break;
        }
        return message;
    }

    /**
     * Prefers the file name from the Content-Disposition header read through transform; if there
     * is none or it cannot be parsed, falls back to the 32-character lowercase hex md5 of name,
     * which is null when name is null or empty.
     */
    public static String resolveFileName(ByteSource inputStream, String name) {

        String contentDisposition = parseFileNameFromDisposition(inputStream.transform("Content-Disposition"));
        if (TextUtils.isEmpty(contentDisposition)) {
            return md5Of(name);
        }
        return contentDisposition;
    }

    /**
     * Tries the quoted form first, then the unquoted one; both need the literal lowercase
     * attachment followed by a semicolon, and both return only the last path segment. Example:
     * attachment; filename="dir/app.apk" gives app.apk. Null input or any exception gives null.
     */
    public static String parseFileNameFromDisposition(String disposition) {
        Matcher matcher;
        if (disposition == null) {
            return null;
        }
        try {
            if (contentDispositionPattern == null) {
                contentDispositionPattern = Pattern.compile("attachment;\\s*filename\\s*=\\s*\"([^\"]*)\"");
            }
            matcher = contentDispositionPattern.matcher(disposition);
            if (matcher.find()) {
                return lastPathSegment(matcher.group(1));
            }
            // The unquoted group takes the rest of the text after the equals sign, so attachment;
            // filename=a.apk gives a.apk.
            if (contentDispositionUnquotedPattern == null) {
                contentDispositionUnquotedPattern = Pattern.compile("attachment;\\s*filename\\s*=\\s*(.*)");
            }
            matcher = contentDispositionUnquotedPattern.matcher(disposition);
            if (!matcher.find()) {
                return null;
            }
            return lastPathSegment(matcher.group(1));
        } catch (Exception ignored) {
            return null;
        }
    }

    private static String lastPathSegment(String fileName) {
        if (fileName == null) {
            return null;
        }
        int index = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        String name = index >= 0 ? fileName.substring(index + 1) : fileName;
        if (".".equals(name.trim()) || "..".equals(name.trim())) {
            return null;
        }
        return name;
    }

    /**
     * Hashes the UTF-8 bytes of value and hex-encodes the 16-byte digest into 32 lowercase
     * characters; null or empty input, or any exception, gives null.
     */
    public static String md5Of(String value) {
        try {
            if (value != null && value.length() != 0) {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(value.getBytes("UTF-8"));
                return toHexString(digest.digest());
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Rejects null with a NullPointerException whose message is bytes is null, then encodes the
     * whole array.
     */
    public static String toHexString(byte[] bytes) {
        Objects.requireNonNull(bytes, "bytes is null");
        return toHexString(bytes, 0, bytes.length);
    }

    /**
     * Writes two characters per byte, high nibble first: the byte 0x0F becomes 0f and -1 becomes
     * ff, because the mask with 0xff removes sign extension before the shift.
     */
    public static String toHexString(byte[] bytes, int offset, int length) {
        Objects.requireNonNull(bytes, "bytes is null");
        // A range running past the end of the array throws; a zero length gives an empty string.
        if (offset < 0 || offset + length > bytes.length) {
            throw new IndexOutOfBoundsException();
        }
        int charCount = length * 2;
        char[] chars = new char[charCount];
        int index = 0;
        for (int i = 0; i < length; i++) {
            int value = bytes[i + offset] & 0xff;
            chars[index++] = HEX_DIGITS[value >> 4];
            chars[index++] = HEX_DIGITS[value & 0xf];
        }
        return new String(chars, 0, charCount);
    }

    /**
     * Empty dir or name gives false instead of letting File resolve a partial path.
     */
    public static boolean fileExists(String dir, String fileName) {
        if (!TextUtils.isEmpty(dir) && !TextUtils.isEmpty(fileName)) {
            return new File(dir, fileName).exists();
        }
        return false;
    }

    /**
     * Reads the total after the slash in a Content-Range value: bytes 0-99/1000 gives 1000. No
     * slash, or a non-numeric total such as *, gives -1.
     */
    public static long parseInstanceLength(String contentRange) {
        if (contentRange == null) {
            return -1L;
        }
        String[] parts = contentRange.split("/");
        if (parts.length >= 2) {
            try {
                return Long.parseLong(parts[1]);
            } catch (NumberFormatException e) {
                DownloadLogger.warn(TAG, "parse instance length failed with " + contentRange);
                return -1L;
            }
        }
        return -1L;
    }

    /**
     * Parses Content-Length; when the header is missing or empty and BitFlagUtils flag 1 is set,
     * the length comes from Content-Range instead. Without that flag, a missing header reaches
     * Long.parseLong as null or empty text, which throws NumberFormatException, and the result
     * stays -1.
     */
    public static long getContentLength(ByteSource inputStream) {
        long contentLength = -1L;
        if (inputStream == null) {
            return -1L;
        }
        String value = getHeaderIgnoreCase(inputStream, "Content-Length");
        if (TextUtils.isEmpty(value) && BitFlagUtils.hasFlag(1)) {
            contentLength = getContentLengthFromRange(inputStream);
        } else {
            try {
                contentLength = Long.parseLong(value);
            } catch (NumberFormatException ignored) {
            }
        }
        return contentLength;
    }

    /**
     * Counts as chunked when the length is unknown (-1); with BitFlagUtils flag 8 set, a
     * Transfer-Encoding of exactly chunked also counts, compared case-sensitively and read without
     * the case fallbacks of getHeaderIgnoreCase.
     */
    public static boolean isChunked(ByteSource inputStream) {
        if (inputStream == null) {
            return false;
        }
        if (BitFlagUtils.hasFlag(8)) {
            return "chunked".equals(inputStream.transform("Transfer-Encoding")) || getContentLength(inputStream) == -1L;
        }
        return getContentLength(inputStream) == -1L;
    }

    /**
     * Computes an inclusive length from Content-Range: bytes 100-199/1000 gives 199 - 100 + 1 =
     * 100. A missing header, a value that does not match, such as one with a * total, or a number
     * too large for long gives -1.
     */
    public static long getContentLengthFromRange(ByteSource inputStream) {
        if (inputStream == null) {
            return -1L;
        }
        String contentRange = getHeaderIgnoreCase(inputStream, "Content-Range");
        if (TextUtils.isEmpty(contentRange)) {
            return -1L;
        }
        try {
            Matcher rangeMatcher = Pattern.compile("bytes (\\d+)-(\\d+)/\\d+").matcher(contentRange);
            if (!rangeMatcher.find()) {
                return -1L;
            }
            long start = Long.parseLong(rangeMatcher.group(1));
            long end = Long.parseLong(rangeMatcher.group(2));
            return end - start + 1;
        } catch (Exception e) {
            DownloadLogger.warn(TAG, "parse content-length from content-range failed " + e);
            return -1L;
        }
    }

    /**
     * Looks the header up under name, then in lower case, then in upper case, stopping at the
     * first non-empty value; the global setting fix_get_http_resp_head_ignore_case, true by
     * default, turns the fallbacks off when false. Example: Content-Length is retried as
     * content-length and then CONTENT-LENGTH; other mixed forms are not tried.
     */
    public static String getHeaderIgnoreCase(ByteSource inputStream, String name) {
        if (inputStream == null) {
            return null;
        }
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        String value = inputStream.transform(name);
        boolean ignoreCase = SettingsStore.getGlobal().getBoolean("fix_get_http_resp_head_ignore_case", true);

        if (!ignoreCase) {
            return value;
        }
        if (TextUtils.isEmpty(value)) {
            value = inputStream.transform(name.toLowerCase());
        }
        if (TextUtils.isEmpty(value)) {
            value = inputStream.transform(name.toUpperCase());
        }
        return value;
    }

    /**
     * Keeps the first maxLength characters, so abcdef with 3 gives abc. A maxLength of 0 always
     * gives an empty string, even for null; otherwise null, empty or short values are returned as
     * they are.
     */
    public static String truncate(String value, int maxLength) {
        if (maxLength == 0) {
            return "";
        }
        return !TextUtils.isEmpty(value) && value.length() > maxLength ? value.substring(0, maxLength) : value;
    }

    /**
     * Joins with the platform separator, so /data and a.apk give /data/a.apk; an empty part gives
     * null.
     */
    public static String joinPath(String dir, String fileName) {
        if (!TextUtils.isEmpty(dir) && !TextUtils.isEmpty(fileName)) {
            return String.format("%s%s%s", dir, File.separator, fileName);
        }
        return null;
    }

    /**
     * Appends .temp, so app.apk becomes app.apk.temp; empty input gives null.
     */
    public static String toTempFileName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        return String.format("%s.temp", fileName);
    }

    /**
     * Returns preferred, the second argument, unless it is empty, then fallback; the result is
     * null only when both are empty.
     */
    public static String pickNonEmpty(String fallback, String preferred) {
        if (TextUtils.isEmpty(fallback) && TextUtils.isEmpty(preferred)) {
            return null;
        }
        return !TextUtils.isEmpty(preferred) ? preferred : fallback;
    }

    /**
     * Uses toString, so the text includes the class name, as in java.net.SocketTimeoutException:
     * read timed out; a null throwable gives an empty string and a failing toString gives a fixed
     * message.
     */
    public static String getThrowableMessage(Throwable th) {
        if (th == null) {
            return "";
        }
        try {
            return th.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            return "throwable getMsg error";
        }
    }

    /**
     * Matches SocketTimeoutException by type, and any throwable whose text contains time out or
     * Time-out; the text checks are case-sensitive, so the words timed out alone do not match.
     */
    public static boolean isTimeoutException(Throwable th) {
        if (th == null) {
            return false;
        }
        String throwableMessage = getThrowableMessage(th);
        return th instanceof SocketTimeoutException || !TextUtils.isEmpty(throwableMessage) && (throwableMessage.contains("time out") || throwableMessage.contains("Time-out"));
    }

    /**
     * Text match only: the throwable's toString must contain Exception in connect.
     */
    public static boolean isConnectException(Throwable th) {
        if (th == null) {
            return false;
        }
        String throwableMessage = getThrowableMessage(th);
        return !TextUtils.isEmpty(throwableMessage) && throwableMessage.contains("Exception in connect");
    }

    /**
     * Text match on the HTTP 416 reason phrase; rethrowAsDownloadException turns a match into an
     * e.c carrying 1004 and 416.
     */
    public static boolean isRangeNotSatisfiable(Throwable th) {
        if (th == null) {
            return false;
        }
        String throwableMessage = getThrowableMessage(th);
        return !TextUtils.isEmpty(throwableMessage) && throwableMessage.contains("Requested Range Not Satisfiable");
    }

    /**
     * An e.c counts when OooOO0() equals HTTP 403 or its text contains 403; any throwable counts
     * when its text contains Forbidden. A plain exception mentioning 403 without the word
     * Forbidden does not count.
     */
    public static boolean isForbiddenError(Throwable th) {
        if (th == null) {
            return false;
        }
        String throwableMessage = getThrowableMessage(th);
        if (th instanceof yb.com.ss.android.socialbase.downloader.e.c) {
            yb.com.ss.android.socialbase.downloader.e.c httpException = (yb.com.ss.android.socialbase.downloader.e.c) th;
            if (httpException.OooOO0() == HttpURLConnection.HTTP_FORBIDDEN || !TextUtils.isEmpty(throwableMessage) && throwableMessage.contains("403")) {
                return true;
            }
        }
        return !TextUtils.isEmpty(throwableMessage) && throwableMessage.contains("Forbidden");
    }

    /**
     * Text match on Precondition Failed, the HTTP 412 reason phrase; rethrowAsDownloadException
     * maps a match to an e.c carrying 1004 and 412.
     */
    public static boolean isPreconditionFailed(Throwable th) {
        if (th == null) {
            return false;
        }
        String throwableMessage = getThrowableMessage(th);
        return !TextUtils.isEmpty(throwableMessage) && throwableMessage.contains("Precondition Failed");
    }

    /**
     * Case-sensitive text match on network not available.
     */
    public static boolean isNetworkUnavailable(Throwable th) {
        if (th == null) {
            return false;
        }
        String throwableMessage = getThrowableMessage(th);
        return !TextUtils.isEmpty(throwableMessage) && throwableMessage.contains("network not available");
    }

    /**
     * Only an e.a can qualify, and only when OooO0O0() is one of these nineteen numbers; other
     * throwables give false. The set holds 1041, 1048, 1055 to 1061, 1067 and 1011 from
     * throwDownloadException, but not 1062 to 1066 or 1006.
     */
    public static boolean isRetryableError(Throwable th) {
        if (!(th instanceof yb.com.ss.android.socialbase.downloader.e.a)) {
            return false;
        }
        int errorCode = ((yb.com.ss.android.socialbase.downloader.e.a) th).OooO0O0();

        return errorCode == 1055 || errorCode == 1023 || errorCode == 1041 || errorCode == 1022 || errorCode == 1048 || errorCode == 1056 || errorCode == 1057 || errorCode == 1058 || errorCode == 1059 || errorCode == 1060 || errorCode == 1061 || errorCode == 1067 || errorCode == 1049 || errorCode == 1047 || errorCode == 1051 || errorCode == 1004 || errorCode == 1011 || errorCode == 1002 || errorCode == 1013;
    }

    /**
     * True only for an e.c whose OooOO0() is 412 or 416, the two values rethrowAsDownloadException
     * builds from Precondition Failed and Range Not Satisfiable text.
     */
    public static boolean isRangeError(yb.com.ss.android.socialbase.downloader.e.a baseException) {
        if (baseException instanceof yb.com.ss.android.socialbase.downloader.e.c) {
            yb.com.ss.android.socialbase.downloader.e.c httpStatusException = (yb.com.ss.android.socialbase.downloader.e.c) baseException;
            if (httpStatusException.OooOO0() == 412 || httpStatusException.OooOO0() == 416) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null input gives false; otherwise OooO0O0() is compared with 1051.
     */
    public static boolean isErrorCode1051(yb.com.ss.android.socialbase.downloader.e.a baseException) {
        return baseException != null && baseException.OooO0O0() == 1051;
    }

    /**
     * Numbers in the first list always give true, whatever downloadInfo is. Otherwise 1049, 1055
     * and 1006 give false, as do a null downloadInfo and one whose o00000O() is at least 8388608
     * (8 MiB); any other number gives true. Example: 1041 with o00000O() of 5000000 gives true,
     * and with 9000000 gives false.
     */
    public static boolean shouldRetry(yb.com.ss.android.socialbase.downloader.e.a baseException, yb.com.ss.android.socialbase.downloader.g.c downloadInfo) {
        if (baseException == null) {
            return false;
        }

        int errorCode = baseException.OooO0O0();

        if (errorCode == 1000 || errorCode == 1032 || errorCode == 1033 || errorCode == 1034 || errorCode == 1008 || errorCode == 1026 || errorCode == 1027 || errorCode == 1044 || errorCode == 1020) {
            return true;
        }
        return !(errorCode == 1049 || errorCode == 1055 || errorCode == 1006 || downloadInfo == null || downloadInfo.o00000O() >= 8388608L);
    }

    /**
     * Joins prefix and text with a dash: prefix CopyFile and an EOFException without a message
     * give CopyFile-java.io.EOFException. A null prefix gives the text alone, while an empty
     * prefix still leaves a leading dash.
     */
    public static String buildErrorMessage(Throwable th, String prefix) {
        if (prefix == null) {
            return getThrowableMessage(th);
        }
        return prefix + "-" + getThrowableMessage(th);
    }

    /**
     * Always throws. An e.a is rethrown as is after OooO0oo sets its text to prefix, a dash and
     * OooO(). Other throwables are classified in a fixed order: SSL handshake, then timeout, then
     * the text checks, then IOException subtype through throwDownloadException, and anything left
     * becomes 1000. The order decides overlaps: an SSLHandshakeException whose text says time out
     * still maps to 1011.
     */
    public static void rethrowAsDownloadException(Throwable th, String tag) throws yb.com.ss.android.socialbase.downloader.e.a {
        String prefix = tag;

        if (TextUtils.isEmpty(tag)) {
            prefix = "";
        }
        if (th instanceof yb.com.ss.android.socialbase.downloader.e.a) {
            yb.com.ss.android.socialbase.downloader.e.a baseException = (yb.com.ss.android.socialbase.downloader.e.a) th;
            baseException.OooO0oo(prefix + "-" + baseException.OooO());
            throw baseException;
        } else if (th instanceof SSLHandshakeException) {
            throw new yb.com.ss.android.socialbase.downloader.e.a(1011, buildErrorMessage(th, prefix));
        } else if (isTimeoutException(th)) {
            throw new yb.com.ss.android.socialbase.downloader.e.a(1048, buildErrorMessage(th, prefix));
        } else {
            // These text checks apply to every throwable type, so an IOException whose text
            // contains Forbidden maps to 1047 before its subtype is looked at.
            if (isPreconditionFailed(th)) {
                throw new yb.com.ss.android.socialbase.downloader.e.c(1004, 412, buildErrorMessage(th, prefix));
            } else if (isRangeNotSatisfiable(th)) {
                throw new yb.com.ss.android.socialbase.downloader.e.c(1004, 416, buildErrorMessage(th, prefix));
            } else if (isForbiddenError(th)) {
                throw new yb.com.ss.android.socialbase.downloader.e.a(1047, buildErrorMessage(th, prefix));
            } else if (isNetworkUnavailable(th)) {
                throw new yb.com.ss.android.socialbase.downloader.e.a(1049, buildErrorMessage(th, prefix));
            } else if (isConnectException(th)) {
                throw new yb.com.ss.android.socialbase.downloader.e.a(1041, buildErrorMessage(th, prefix));
            } else {
                if (th instanceof IOException) {
                    // Passes the original tag rather than prefix; a null tag is turned into an
                    // empty string by throwDownloadException itself.
                    throwDownloadException((IOException) th, tag);
                } else {
                    throw new yb.com.ss.android.socialbase.downloader.e.a(1000, buildErrorMessage(th, prefix));
                }
            }
        }
    }

    /**
     * Always throws an e.a chosen by IOException subtype, with tag, a dash and the exception text
     * as message. Subclasses are tested before their parents: ConnectException,
     * NoRouteToHostException and PortUnreachableException come before SocketException, and
     * SocketTimeoutException before InterruptedIOException, which it extends, so each keeps its
     * own number. Unmatched types become 1006 when their text contains ENOSPC, else 1023.
     */
    public static void throwDownloadException(IOException iOException, String tag) throws yb.com.ss.android.socialbase.downloader.e.a {
        String throwableMessage = buildErrorMessage(iOException, tag == null ? "" : tag);
        if (iOException instanceof ConnectException) {
            throw new yb.com.ss.android.socialbase.downloader.e.a(1041, throwableMessage);
        } else if (iOException instanceof UnknownHostException) {
            throw new yb.com.ss.android.socialbase.downloader.e.a(1055, throwableMessage);
        } else if (iOException instanceof NoRouteToHostException) {
            throw new yb.com.ss.android.socialbase.downloader.e.a(1056, throwableMessage);
        } else if (iOException instanceof UnknownServiceException) {
            throw new yb.com.ss.android.socialbase.downloader.e.a(1057, throwableMessage);
        } else if (iOException instanceof PortUnreachableException) {
            throw new yb.com.ss.android.socialbase.downloader.e.a(1058, throwableMessage);
        } else if (iOException instanceof SocketTimeoutException) {
            throw new yb.com.ss.android.socialbase.downloader.e.a(1048, throwableMessage);
        } else if (iOException instanceof SocketException) {
            throw new yb.com.ss.android.socialbase.downloader.e.a(1059, throwableMessage);
        } else if (iOException instanceof HttpRetryException) {
            throw new yb.com.ss.android.socialbase.downloader.e.a(1060, throwableMessage);
        } else if (iOException instanceof ProtocolException) {
            throw new yb.com.ss.android.socialbase.downloader.e.a(1061, throwableMessage);
        } else if (iOException instanceof MalformedURLException) {
            throw new yb.com.ss.android.socialbase.downloader.e.a(1062, throwableMessage);
        } else if (iOException instanceof FileNotFoundException) {
            throw new yb.com.ss.android.socialbase.downloader.e.a(1063, throwableMessage);
        } else if (iOException instanceof InterruptedIOException) {
            throw new yb.com.ss.android.socialbase.downloader.e.a(1064, throwableMessage);
        } else if (iOException instanceof UnsupportedEncodingException) {
            throw new yb.com.ss.android.socialbase.downloader.e.a(1065, throwableMessage);
        } else if (iOException instanceof EOFException) {
            throw new yb.com.ss.android.socialbase.downloader.e.a(1066, throwableMessage);
        } else if (iOException instanceof StreamResetException) {
            throw new yb.com.ss.android.socialbase.downloader.e.a(1067, throwableMessage);
        } else if (iOException instanceof SSLException) {
            throw new yb.com.ss.android.socialbase.downloader.e.a(1011, throwableMessage);
        } else if (isNoSpaceError(iOException)) {
            throw new yb.com.ss.android.socialbase.downloader.e.a(1006, throwableMessage);
        } else {
            throw new yb.com.ss.android.socialbase.downloader.e.a(1023, throwableMessage);
        }
    }

    /**
     * ENOSPC is the POSIX error name for a full device. An e.a counts when OooO0O0() is 1006, or
     * is 1023, 1039, 1040, 1054 or 1064 with ENOSPC in its message; a plain IOException counts
     * when its toString contains ENOSPC; any other throwable gives false.
     */
    public static boolean isNoSpaceError(Throwable th) {
        if (th == null) {
            return false;
        }
        if (th instanceof yb.com.ss.android.socialbase.downloader.e.a) {
            yb.com.ss.android.socialbase.downloader.e.a baseException = (yb.com.ss.android.socialbase.downloader.e.a) th;
            int errorCode = baseException.OooO0O0();
            if (errorCode == 1006) {
                return true;
            }
            if (errorCode == 1023 || errorCode == 1039 || errorCode == 1040 || errorCode == 1054 || errorCode == 1064) {
                String message = baseException.getMessage();
                if (!TextUtils.isEmpty(message) && message.contains("ENOSPC")) {
                    return true;
                }
            }
        } else if (th instanceof IOException) {
            String throwableMessage = getThrowableMessage(th);
            return !TextUtils.isEmpty(throwableMessage) && throwableMessage.contains("ENOSPC");
        }
        return false;
    }

    /**
     * Returns the smallest Oooo000() among non-null items whose Oooo000() does not exceed
     * Oooo00o(), or whose Oooo00o() is 0; -1 when the list is null or empty or no item qualifies.
     * Example: (300, 999), (1200, 1999) and (2500, 1999) give 300, the last item being skipped as
     * 2500 is above 1999.
     */
    public static long getMinPendingOffset(List<yb.com.ss.android.socialbase.downloader.g.b> items) {
        if (items == null || items.isEmpty()) {
            return -1L;
        }
        long result = -1L;
        for (yb.com.ss.android.socialbase.downloader.g.b item : items) {
            if (item != null &&
                    (item.Oooo000() <= item.Oooo00o() || item.Oooo00o() == 0L) &&
                    (result == -1L || result > item.Oooo000())) {
                result = item.Oooo000();
            }

        }
        return result;
    }

    /**
     * With BitFlagUtils flag 16777216 set, only 206 or 1 count. Without it, a code below 400
     * counts when it is 206 or 1, or when Accept-Ranges is exactly bytes: 200 with bytes gives
     * true, 404 with bytes gives false.
     */
    public static boolean isPartialContentResponse(int responseCode, String acceptRangesHeader) {
        boolean retValue = false;

        if (BitFlagUtils.hasFlag(16777216)) {
            retValue = responseCode == HttpURLConnection.HTTP_PARTIAL || responseCode == 1;
        } else if (responseCode < 400) {
            retValue = responseCode == HttpURLConnection.HTTP_PARTIAL ||
                    responseCode == 1 ||
                    "bytes".equals(acceptRangesHeader);
        }

        return retValue;
    }

    /**
     * True for 200, 201 and 0; 206 is not included.
     */
    public static boolean isSuccessStatus(int statusCode) {
        return statusCode == HttpURLConnection.HTTP_OK ||
                statusCode == HttpURLConnection.HTTP_CREATED ||
                statusCode == 0;
    }

    /**
     * The same list object, or two nulls, count as equal; otherwise sizes must match and the
     * element sets, by e's own equals and hashCode, must be equal, ignoring order. Because
     * duplicates collapse in the sets, [A, A, B] and [A, B, B] compare as the same.
     */
    public static boolean isSameHeaderList(List<yb.com.ss.android.socialbase.downloader.g.e> list1, List<yb.com.ss.android.socialbase.downloader.g.e> list2) {
        if (list1 == list2) {
            return true;
        } else if (list1 != null && list2 != null) {
            if (list1.size() != list2.size()) {
                return false;
            } else {
                HashSet<yb.com.ss.android.socialbase.downloader.g.e> set1 = new HashSet<>(list1);
                HashSet<yb.com.ss.android.socialbase.downloader.g.e> set2 = new HashSet<>(list2);
                return set1.equals(set2);
            }
        } else {
            return false;
        }
    }

    /**
     * True only when statusCode is -3 and dir/fileName does not exist, including when dir or name
     * is empty, since fileExists then gives false.
     */
    public static boolean shouldRedownloadWhenFileMissing(int statusCode, String dir, String fileName) {
        if (statusCode == -3 && !fileExists(dir, fileName)) {
            return true;
        }
        return false;
    }

    /**
     * True when the active network is available and its type is 1, ConnectivityManager.TYPE_WIFI;
     * a null service, no active network or any exception gives false.
     */
    public static boolean isWifiConnected(Context context) {
        boolean connected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable() && networkInfo.getType() == 1) {
                connected = true;
            }
        } catch (Exception ignore) {
        }
        return connected;
    }

    /**
     * forceDownload true, or an empty path or name, gives false without touching the disk;
     * otherwise the file at o00oOoo()/o000oo00() must exist and its md5 code must be valid against
     * md5. An OutOfMemoryError during hashing is printed and gives false.
     */
    public static boolean isTargetFileValid(yb.com.ss.android.socialbase.downloader.g.c downloadInfo, boolean forceDownload, String md5) {
        if (!forceDownload && !TextUtils.isEmpty(downloadInfo.o00oOoo()) && !TextUtils.isEmpty(downloadInfo.o000oo00())) {
            try {
                File file = new File(downloadInfo.o00oOoo(), downloadInfo.o000oo00());
                if (file.exists() && isMd5ValidInDir(downloadInfo.o00oOoo(), downloadInfo.o000oo00(), md5)) {
                    return true;
                }

            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Uses the object's own o00000O0() as forceDownload and OooOO0O() as the md5, so the file
     * checked is the target file at o00oOoo()/o000oo00().
     */
    public static boolean isTempValid(yb.com.ss.android.socialbase.downloader.g.c downloadInfo) {
        return isTargetFileValid(downloadInfo, downloadInfo.o00000O0(), downloadInfo.OooOO0O());
    }

    /**
     * Adds Oooo00O() of every chunk; an empty list gives 0, while a null list or a null entry
     * throws NullPointerException.
     */
    public static long sumDownloadedBytes(List<yb.com.ss.android.socialbase.downloader.g.b> list) {
        long total = 0;
        for (yb.com.ss.android.socialbase.downloader.g.b innerDownloadChunk : list) {
            total += innerDownloadChunk.Oooo00O();
        }
        return total;
    }

    /**
     * Free bytes at path: on API 18 and above from StatFs.getAvailableBytes, below that available
     * blocks times block size, each widened to long before multiplying so the product cannot
     * overflow int. StatFs rejecting the path with IllegalArgumentException gives 1050, any other
     * throwable 1052.
     */
    public static long getAvailableSpace(String path) throws yb.com.ss.android.socialbase.downloader.e.a {
        try {
            StatFs statFs = new StatFs(path);
            return Build.VERSION.SDK_INT >= 18 ? statFs.getAvailableBytes() : ((long) statFs.getAvailableBlocks()) * ((long) statFs.getBlockSize());
        } catch (IllegalArgumentException e) {
            throw new yb.com.ss.android.socialbase.downloader.e.a(1050, e);
        } catch (Throwable th) {
            throw new yb.com.ss.android.socialbase.downloader.e.a(1052, th);
        }
    }

    /**
     * 0 is PackageManager.PERMISSION_GRANTED; a null context or empty permission gives false
     * without asking.
     */
    public static boolean hasPermission(Context context, String permission) {
        return !(context == null || TextUtils.isEmpty(permission)) && context.checkCallingOrSelfPermission(permission) == 0;
    }

    /**
     * Needs a process other than the downloader process, a ready DownloadComponentManager and an
     * available handler; the process check runs first and short-circuits the rest.
     */
    public static boolean isDownloadEnabled() {
        return !isDownloaderProcess() && DownloadComponentManager.isComponentReady() && HandlerProvider.getHandler(true).isAvailable();
    }

    /**
     * Deletes the target file only when deleteTarget is true, always the temp file, and, when
     * o000O0oo() is true, the anti-hijack leftovers; any throwable is printed and swallowed, so a
     * failure skips the later steps.
     */
    public static void deleteFiles(yb.com.ss.android.socialbase.downloader.g.c downloadInfo, boolean deleteTarget) {
        if (downloadInfo == null) {
            return;
        }
        try {
            if (deleteTarget) {
                deleteFile(downloadInfo.o00oOoo(), downloadInfo.o000oo00());
            }
            deleteFile(downloadInfo.oOO00O(), downloadInfo.o00O00Oo());
            if (downloadInfo.o000O0oo()) {
                cleanAntiHijackDirs(downloadInfo);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Deletes only an existing file and ignores the result of delete; an empty dir or name does
     * nothing.
     */
    public static void deleteFile(String dir, String fileName) {
        if (!TextUtils.isEmpty(dir) && !TextUtils.isEmpty(fileName)) {
            File file = new File(dir, fileName);
            if (file.exists()) {
                Log.e("xm0", "deleteFile: " + dir + "/" + fileName);
                file.delete();
            }
        }
    }

    /**
     * Uses the task's anti_hijack_dir JSON: deletes the file named by ins_desc inside o00oOoo(),
     * then rebuilds the relative path buildAntiHijackDir gives for o000ooO0(), or for o000oo00()
     * when that is empty, and removes matching empty directories from the save path upward.
     * Nothing happens without that JSON.
     */
    public static void cleanAntiHijackDirs(yb.com.ss.android.socialbase.downloader.g.c downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        String insDesc;
        SettingsStore forTask = SettingsStore.getForTask(downloadInfo.o000o0o0());
        JSONObject jsonObject = forTask.getJsonObject("anti_hijack_dir");
        if (jsonObject != null) {
            insDesc = jsonObject.optString("ins_desc");
            if (!TextUtils.isEmpty(insDesc)) {
                deleteFile(downloadInfo.o00oOoo(), insDesc);
            }
            insDesc = downloadInfo.o000ooO0();
            if (TextUtils.isEmpty(insDesc)) {
                insDesc = downloadInfo.o000oo00();
            }
            insDesc = buildAntiHijackDir(insDesc, forTask);
            String savePath = downloadInfo.o00oOoo();
            if (!(TextUtils.isEmpty(insDesc) || TextUtils.isEmpty(savePath))) {
                // Example: dir_name x/%s and name Download give x/Download; with save path
                // /sdcard/x/Download the walk compares Download with Download and removes that
                // directory if empty, then x with x, then stops when the relative path has no
                // parent.
                File file = new File(insDesc);
                File file2 = new File(savePath);
                // Walk up both paths while their trailing directory names match.
                while (file != null && file2 != null && file2.isDirectory() && TextUtils.equals(file.getName(), file2.getName())) {
                    deleteDirIfEmpty(file2.getPath());
                    file2 = file2.getParentFile();
                    file = file.getParentFile();
                }
            }
        }
    }

    /**
     * Relies on File.delete refusing a non-empty directory, so the directory is removed only if
     * empty and the result tells whether it was; non-directories and empty paths give false.
     */
    public static boolean deleteDirIfEmpty(String path) {
        Log.w("xm0", "deleteDirIfEmpty on thread: " + Thread.currentThread());
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.isDirectory()) {
                boolean delete = file.delete();
                if (!delete) {
                    Log.w("xm0", "deleteDirIfEmpty return false");
                }
                return delete;
            }
        }
        return false;
    }

    /**
     * Deletes target and temp files together, plus the anti-hijack leftovers when o000O0oo() is
     * true.
     */
    public static void deleteDownloadFiles(yb.com.ss.android.socialbase.downloader.g.c downloadInfo) {
        deleteFiles(downloadInfo, true);
    }

    public static String escapeUnicode(String value) {
        StringBuilder stringBuilder = new StringBuilder();
        int length = value.length();
        for (int i = 0; i < length; i++) {
            char charAt = value.charAt(i);
            if (charAt <= 31 || charAt >= 127) {
                stringBuilder.append(String.format("\\u%04x", Integer.valueOf(charAt)));
            } else {
                stringBuilder.append(charAt);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Reads dir_name from the anti_hijack_dir JSON, drops one leading slash, and either
     * substitutes fileName for %s or appends it. Example: /dl/%s with app.apk gives dl/app.apk,
     * and dl/ also gives dl/app.apk. A result longer than 255 characters keeps its last 255. No
     * settings store or JSON gives an empty string, and an empty dir_name is returned as it is.
     */
    public static String buildAntiHijackDir(String fileName, SettingsStore settingsStore) {
        if (settingsStore != null) {
            JSONObject jsonObject = settingsStore.getJsonObject("anti_hijack_dir");
            if (jsonObject != null) {
                String dirName = jsonObject.optString("dir_name");
                if (!TextUtils.isEmpty(dirName) && dirName.startsWith("/")) {
                    dirName = dirName.substring(1);
                }
                if (!TextUtils.isEmpty(dirName)) {
                    if (!dirName.contains("%s")) {
                        dirName = dirName + fileName;
                    } else {
                        try {
                            // A format error, such as an unknown conversion, leaves dirName
                            // unformatted.
                            dirName = String.format(dirName, fileName);
                        } catch (Throwable ignored) {
                        }
                    }
                    if (dirName.length() > 255) {
                        return dirName.substring(dirName.length() - 255);
                    }
                }
                return dirName;
            }
        }
        return "";
    }

    /**
     * Closes each non-null argument in order, printing and skipping any throwable so later ones
     * still close; a null array does nothing.
     */
    public static void closeQuietly(Closeable... closeableArr) {
        if (closeableArr == null) {
            return;
        }
        for (Closeable closeable : closeableArr) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }
    }

    /**
     * An empty targetName counts as a match; otherwise the current process name must equal it
     * exactly, and an unknown name gives false.
     */
    public static boolean isCurrentProcess(String targetName) {
        if (TextUtils.isEmpty(targetName)) {
            return true;
        }
        String processName = getProcessName(DownloadComponentManager.getAppContext());
        return (processName == null || !processName.equals(targetName)) ? false : true;
    }

    /**
     * Returns the cached name when set; otherwise finds this pid among ActivityManager's running
     * processes, and if that fails or finds nothing, reads /proc. The result is cached in the
     * static field, but a null or empty result is looked up again on the next call. Any exception
     * on the ActivityManager path, including a null process list, falls through to the /proc read.
     */
    public static String getProcessName(Context context) {
        String processName = NetworkUtils.processName;
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        try {
            int myPid = Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : activityManager.getRunningAppProcesses()) {
                    if (runningAppProcessInfo.pid == myPid) {
                        String name = runningAppProcessInfo.processName;
                        if (DownloadLogger.isDebugEnabled()) {
                            DownloadLogger.debug("Process", "processName = " + name);
                        }
                        NetworkUtils.processName = name;
                        return name;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetworkUtils.processName = readProcessNameFromProc();
        return NetworkUtils.processName;
    }

    /**
     * A name containing a colon, the form Android uses for an app's extra processes, is never
     * main; otherwise the name must equal the package name. The first answer is cached for good,
     * including false when the name was unknown.
     */
    public static boolean isMainProcess() {
        if (NetworkUtils.mainProcessCache != null) {
            return NetworkUtils.mainProcessCache.booleanValue();
        }

        String processName = getProcessName(DownloadComponentManager.getAppContext());

        if (processName != null && processName.contains(":")) {
            NetworkUtils.mainProcessCache = false;
        } else {
            NetworkUtils.mainProcessCache = processName != null
                    && processName.equals(DownloadComponentManager.getAppContext().getPackageName());
        }

        return NetworkUtils.mainProcessCache;
    }

    /**
     * Reads /proc/<pid>/cmdline one char at a time until a zero byte or end of file; the arguments
     * there are zero-separated, so only the first, the process name, is kept. ISO-8859-1 maps each
     * byte to one char. Any failure closes the reader and gives null.
     */
    public static String readProcessNameFromProc() {
        BufferedReader bufferedReader = null;
        String processName;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + Process.myPid() + "/cmdline"), "iso-8859-1"));
            StringBuilder stringBuilder = new StringBuilder();
            while (true) {
                int read = bufferedReader.read();
                if (read <= 0) {
                    break;
                }
                stringBuilder.append((char) read);
            }
            if (DownloadLogger.isDebugEnabled()) {
                DownloadLogger.debug("Process", "get processName = " + stringBuilder.toString());
            }
            processName = stringBuilder.toString();
        } catch (Throwable th) {
            closeQuietly(bufferedReader);
            return null;
        }
        closeQuietly(bufferedReader);
        return processName;
    }

    /**
     * Appends an extra_throttle_net_speed entry holding o000OO0o() as text only when that value is
     * positive; the list must accept additions.
     */
    public static void addThrottleHeader(List<yb.com.ss.android.socialbase.downloader.g.e> list, yb.com.ss.android.socialbase.downloader.g.c downloadInfo) {
        long speedLimit = downloadInfo.o000OO0o();
        if (speedLimit > 0) {
            list.add(new yb.com.ss.android.socialbase.downloader.g.e("extra_throttle_net_speed", String.valueOf(speedLimit)));
        }
    }

    /**
     * True only when the process name equals the package name followed by :downloader; the answer
     * is cached after the first call.
     */
    public static boolean isDownloaderProcess() {
        if (downloaderProcessCache != null) {
            return downloaderProcessCache.booleanValue();
        }
        String processName = getProcessName(DownloadComponentManager.getAppContext());
        if (processName != null && processName.equals(DownloadComponentManager.getAppContext().getPackageName() + ":downloader")) {
            downloaderProcessCache = Boolean.TRUE;
        } else {
            downloaderProcessCache = Boolean.FALSE;
        }
        return downloaderProcessCache.booleanValue();
    }

    /**
     * Compares loopers, so a background thread without a Looper gives false.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Maps an ordinal back to ListenerGroup: SUB and NOTIFICATION by their ordinals, and anything
     * else, including out-of-range values, to MAIN.
     */
    public static ListenerGroup toThreadMode(int value) {
        ListenerGroup threadMode;
        threadMode = ListenerGroup.MAIN;
        if (value == ListenerGroup.SUB.ordinal()) {
            threadMode = ListenerGroup.SUB;
        } else if (value == ListenerGroup.NOTIFICATION.ordinal()) {
            threadMode = ListenerGroup.NOTIFICATION;
        }
        return threadMode;
    }

    /**
     * Copies the file named filename in the save directory o00oOoo() onto the target name in the
     * same directory, replacing an existing target. Does nothing for null info, an empty name or a
     * name equal to o000oo00(). A target that cannot be deleted fails with 1037, a copy that
     * returns false with 1001, and exceptions from the copy propagate.
     */
    public static void copyFromExistingFile(yb.com.ss.android.socialbase.downloader.g.c downloadInfo, String filename) throws yb.com.ss.android.socialbase.downloader.e.a {
        if (downloadInfo == null || TextUtils.isEmpty(filename) || filename.equals(downloadInfo.o000oo00())) {
            return;
        }
        File existFile = new File(downloadInfo.o00oOoo(), filename);
        File targetFile = new File(downloadInfo.o00oOoo(), downloadInfo.o000oo00());
        Log.e("xm0", "copyFileFromExistFileWithSameName: existFile:" + existFile.getPath() + " targetFile:" + targetFile.getPath());
        if (targetFile.exists() && !targetFile.delete()) {
            throw new yb.com.ss.android.socialbase.downloader.e.a(1037, "targetPath file exists but can't delete");
        } else if (!copyFileSimple(existFile, targetFile)) {
            throw new yb.com.ss.android.socialbase.downloader.e.a(1001, String.format("Can't copy the exist file(%s/%s) to the target file(%s/%s)", downloadInfo.o00oOoo(), filename, downloadInfo.o00oOoo(), downloadInfo.o000oo00()));
        }
    }

    /**
     * Copies and keeps the source's last-modified time.
     */
    public static boolean copyFileSimple(File srcFile, File destFile) throws yb.com.ss.android.socialbase.downloader.e.a {
        return copyFile(srcFile, destFile, true);
    }

    /**
     * Tries File.renameTo first; when that fails, as it can across file systems, it copies and
     * then deletes the source, returning the copy result. If the copy throws, the exception
     * reaches the caller and the source is kept.
     */
    public static boolean moveFile(File sourceFile, File destFile) throws yb.com.ss.android.socialbase.downloader.e.a {
        Log.e("xm0", "moveFile1: src:" + sourceFile.getPath() + " dest:" + destFile.getPath());
        boolean renameTo = sourceFile.renameTo(destFile);
        if (!renameTo) {
            renameTo = copyFileSimple(sourceFile, destFile);
            try {
                Log.e("xm0", "moveFile2: src:" + sourceFile.getPath() + " dest:" + destFile.getPath());
                sourceFile.delete();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return renameTo;
    }

    /**
     * Returns false without copying for a null, missing or directory source, or when both
     * canonical paths name the same file. Otherwise it creates the destination's parent
     * directories, deletes a read-only destination, copies through copyFileNio and returns true.
     * An e.a passes through unchanged; any other throwable is converted by
     * rethrowAsDownloadException with the CopyFile tag, which always throws.
     */
    public static boolean copyFile(File srcFile, File destFile, boolean preserveFileDate) throws yb.com.ss.android.socialbase.downloader.e.a {
        try {
            if (srcFile == null || destFile == null || !srcFile.exists() || srcFile.isDirectory()) {
                return false;
            } else if (srcFile.getCanonicalPath().equals(destFile.getCanonicalPath())) {
                return false;
            } else {
                File parentFile = destFile.getParentFile();
                // mkdirs returns false both on failure and when the directory already exists, so
                // only a parent that is still not a directory afterwards fails with 1053.
                if (!(parentFile == null || parentFile.mkdirs())) {
                    if (!parentFile.isDirectory()) {
                        throw new yb.com.ss.android.socialbase.downloader.e.a(1053, "Destination '" + parentFile + "' directory cannot be created");
                    }
                }
                Log.e("xm0", "copyFile: srcFile:" + srcFile.getPath() + " destFile:" + destFile.getPath());
                // A read-only destination is removed up front; if that delete fails, the
                // IOException becomes an e.a in the catch below.
                if (destFile.exists() && !destFile.canWrite()) {
                    if (!destFile.delete()) {
                        throw new IOException("Destination '" + destFile + "' exists but is read-only and delete failed");
                    }
                }
                copyFileNio(srcFile, destFile, preserveFileDate);
                return true;
            }
        } catch (yb.com.ss.android.socialbase.downloader.e.a baseException) {
            throw baseException;
        } catch (Throwable th) {
            rethrowAsDownloadException(th, "CopyFile");
            return false;
        }
    }

    /**
     * Copies srcFile into destFile with FileChannel.transferFrom, replacing any existing contents,
     * then checks that both lengths match and optionally copies the modification time. Throws
     * IOException when the destination is a directory, or when the lengths differ after the copy,
     * with both lengths in the message.
     */
    @TargetApi(19)
    public static void copyFileNio(File srcFile, File destFile, boolean preserveFileDate) throws IOException {
        if (destFile.exists() && destFile.isDirectory()) {
            throw new IOException("Destination '" + destFile + "' exists but is a directory");
        }
        try (FileInputStream fileInputStream = new FileInputStream(srcFile);
             FileChannel inputChannel = fileInputStream.getChannel();
             FileOutputStream fileOutputStream = new FileOutputStream(destFile);
             FileChannel outputChannel = fileOutputStream.getChannel()) {
            long size = inputChannel.size();
            long transferred;
            // Copy in blocks of at most 30 MB.
            for (long position = 0L; position < size; position += transferred) {
                long remaining = size - position;
                // Example: a 70 MiB source is copied as 30, 30 and 10 MiB at positions 0, 30 and
                // 60 MiB.
                transferred = outputChannel.transferFrom(inputChannel, position, remaining > 31457280L ? 31457280L : remaining);
                // A zero-byte transfer ends the loop; the length check below then catches an
                // incomplete copy.
                if (transferred == 0L) {
                    break;
                }
            }
        }
        // The lengths are compared after the try block has closed all four streams and channels.
        long length = srcFile.length();
        long destLength = destFile.length();
        if (length != destLength) {
            throw new IOException("Failed to copy full contents from '" + srcFile + "' to '" + destFile + "' Expected length: " + length + " Actual: " + destLength);
        }
        if (preserveFileDate) {
            destFile.setLastModified(srcFile.lastModified());
        }
    }
}
