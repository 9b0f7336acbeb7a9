/*
 * Holds the whole state of one download task and converts it between several stored forms. A
 * SQLite row is read by the Cursor constructor and written through bindValue or getContentValues.
 * A Parcel is handled by writeToParcel and readFromParcel. A free-form JSON object (dbJson) is
 * saved as one text column, and a second JSON object (spJson) lives in SharedPreferences under the
 * task id. Retry handling combines the primary url, a backup url list walked by advanceBackupUrl,
 * an https-to-http fallback and three waiting-state enums that isRestartNeeded reads and
 * markRetryStarted advances. DownloadInfoBuilder gathers request options and copies them in
 * through the builder constructor.
 */
package com.ss.android.socialbase.downloader.info;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import com.telrirel.safeassistant.AsyncHandleState;
import com.telrirel.safeassistant.ByteInvalidRetryStatus;
import com.telrirel.safeassistant.DelayRetryState;
import com.telrirel.safeassistant.DownloadCallback4;
import com.telrirel.safeassistant.DownloadComponentManager;
import com.telrirel.safeassistant.DownloadInfoStore;
import com.telrirel.safeassistant.DownloadLogger;
import com.telrirel.safeassistant.EnqueueMode;
import com.telrirel.safeassistant.NetworkUtils;
import com.telrirel.safeassistant.StatusUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yb.com.ss.android.socialbase.downloader.exception.BaseException;

public class DownloadInfo implements Parcelable {

    /**
     * Rebuilds an instance through the Parcel constructor, which reads the fields back in exactly
     * the order writeToParcel wrote them.
     */
    public static final android.os.Parcelable.Creator<DownloadInfo> CREATOR = new android.os.Parcelable.Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel p1) {
            return new DownloadInfo(p1);
        }

        @Override
        public DownloadInfo[] newArray(int p1) {
            return new DownloadInfo[p1];
        }
    };

    /**
     * Keys stored inside dbJson rather than in their own columns; they reach the database only as
     * part of the string returned by getAuxiliaryJson.
     */
    private static final String ANTI_HIJACK_ERROR_CODE = "anti_hijack_error_code";
    private static final String PRECONNECT_LEVEL = "dbjson_key_preconnect_level";
    private static final String TTMD5_CHECK_STATUS = "ttmd5_check_status";
    private static final String ALL_CONNECT_TIME = "dbjson_key_all_connect_time";
    private static final String DOWNLOAD_PREPARE_EXPIRE_TIME = "dbjson_key_download_prepare_time";
    private static final String FIRST_DOWNLOAD_TIME = "dbjson_key_first_speed_time";
    private static final String LAST_START_DOWNLOAD_TIME = "dbjson_last_start_download_time";
    private static final String EXPECT_FILE_LENGTH = "dbjson_key_expect_file_length";

    // running position used while binding a statement
    public int bindIndex;
    /**
     * Lazily created by ensureDbJson, which parses auxJsonCache when one is present; every write
     * goes through putDbValue or mergeDbJson so the cached string is cleared.
     */
    public JSONObject dbJson;
    /**
     * Loaded lazily by ensureSpJson from the "sp_download_info" preferences under the download id;
     * setters only change this object, and saveSpJson must be called to store it.
     */
    public JSONObject spJson;


    /**
     * Zero means no id yet; getDownloadId then asks DownloadComponentManager for one and keeps it.
     */
    public int downloadId;
    public String name;
    public String title;
    public String url;
    public String savePath;
    public String tempPath;
    public int chunkCount = 1;
    /**
     * Stays null after the no-argument constructor; getStatus, getStatusValue and setStatus all
     * accept that and treat it as 0.
     */
    public AtomicInteger status;
    /**
     * May be null like status; getCurrentBytes returns 0 for null and setCurrentBytes creates the
     * atomic on first use.
     */
    public AtomicLong currentBytes;
    public long totalBytes;
    public String eTag;
    public boolean onlyWifi;
    public boolean forceDownload;
    public int retryCount;
    public String extra;
    public String mimeType;
    public boolean notificationEnabled;
    public int notificationVisibility;

    public List<NameValuePair> chunks;
    public int chunkTotal;
    public String[] backupUrlArray;
    public int[] chunkOffsets;
    public boolean rangeSupported;
    public int maxChunkCount;
    public int minChunkSize;
    public int backupRetryCount;
    public boolean useDefaultHttpService = true;
    public boolean independentProcess;
    public boolean needHttpsToHttpRetry;
    /**
     * Raw list given to setBackupUrls; applyBackupUrls copies it into effectiveBackupUrls,
     * optionally dropping the first entry.
     */
    public List<String> backupUrls;
    /**
     * The list actually walked on retries and persisted through getBackupUrlsStr; it can also be
     * filled from the stored JSON by setBackupUrlsJson.
     */
    public List<String> effectiveBackupUrls;
    public boolean usingBackupUrl;
    /**
     * Position in effectiveBackupUrls; it only counts while usingBackupUrl is true.
     */
    public int backupUrlIndex;
    public String url302redirect;
    public String packageName;
    public String md5;
    public boolean isFirstDownload = true;
    public boolean isFirstSuccess = true;
    /**
     * Milliseconds of uptime measured by setDownloadedTime since markDownloadStarted.
     */
    public long downloadTime;
    /**
     * Accumulated in nanoseconds by updateRealDownloadTime; getRealDownloadTime converts it to
     * milliseconds.
     */
    public long realDownloadTime;

    public boolean retryDelay;
    public int curRetryTime;

    public DelayRetryState delayRetryStatus = DelayRetryState.DELAY_RETRY_NONE;
    public AsyncHandleState asyncHandleStatus = AsyncHandleState.ASYNC_HANDLE_NONE;
    public ByteInvalidRetryStatus byteInvalidRetryStatus = ByteInvalidRetryStatus.BYTE_INVALID_RETRY_STATUS_NONE;

    public long speedLimit;
    @Deprecated
    public int retryScheduleMinutes;
    public boolean chunkDowngradeRetry;
    public boolean chunkRunnableReuse;
    public String iconUrl;
    /**
     * Read and changed only inside the synchronized callback methods; entries stay registered
     * after they are notified.
     */
    public volatile List<DownloadCallback4> tempSaveCallbacks;
    public EnqueueMode enqueueType = EnqueueMode.ENQUEUE_NONE;

    public String backupUrlsJson;
    /**
     * String form of dbJson; null means it must be rebuilt by getAuxiliaryJson. When dbJson is
     * still null, this string is the source ensureDbJson parses, as after reading a Cursor or
     * Parcel.
     */
    public String auxJsonCache;
    public int appVersionCode;
    public AtomicLong allConnectTime;
    /**
     * Uptime in milliseconds of the last touchLastActiveTime call, or 0 if it was never called;
     * isInactive compares against it.
     */
    public AtomicLong lastActiveTime = new AtomicLong(0);


    /**
     * System.nanoTime value at the start of the current timing span, 0 when no span is open.
     */
    public long nanoStartTime;
    public boolean autoResume = false;
    public boolean rescheduled;
    public volatile boolean tempSaving;
    public boolean needWifiRecheck;
    public String retryDelayTimeArray;
    /**
     * SystemClock.uptimeMillis set by markDownloadStarted; 0 makes setDownloadedTime do nothing.
     */
    public long startTimeMillis;
    public Bundle extras;
    public boolean batchDownload;
    public String groupTag;
    public String extraTag;
    public boolean fileChecked;
    public boolean recordable = true;
    public boolean needRecheck;
    public int priority;
    public BaseException lastError;
    public boolean pausable;
    public boolean resumeFromCache;
    public boolean firstChunkReady;
    public boolean directRetryDisabled;
    public boolean downloadFromReserveWifi;
    public boolean extraFlag = true;
    public StringBuffer logBuffer;
    public String redirectUrl;
    public boolean httpFallbackDone;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p1, int p2) {
        p1.writeInt(downloadId);
        p1.writeString(name);
        p1.writeString(title);
        p1.writeString(url);
        p1.writeString(savePath);
        p1.writeString(tempPath);
        p1.writeByte((byte) (onlyWifi ? 1 : 0));
        p1.writeString(extra);
        p1.writeTypedList(chunks);
        p1.writeInt(chunkTotal);
        p1.writeStringArray(backupUrlArray);
        p1.writeIntArray(chunkOffsets);
        p1.writeInt(retryCount);
        p1.writeInt(backupRetryCount);
        p1.writeByte((byte) (forceDownload ? 1 : 0));
        p1.writeByte((byte) (rangeSupported ? 1 : 0));
        p1.writeInt(maxChunkCount);
        p1.writeInt(minChunkSize);
        p1.writeStringList(effectiveBackupUrls);
        p1.writeByte((byte) (notificationEnabled ? 1 : 0));
        p1.writeString(mimeType);
        p1.writeByte((byte) (needHttpsToHttpRetry ? 1 : 0));
        p1.writeString(packageName);
        p1.writeString(md5);
        p1.writeByte((byte) (retryDelay ? 1 : 0));
        p1.writeByte((byte) (useDefaultHttpService ? 1 : 0));
        p1.writeByte((byte) (chunkRunnableReuse ? 1 : 0));
        p1.writeString(retryDelayTimeArray);
        p1.writeString(eTag);
        p1.writeInt(curRetryTime);
        p1.writeInt(delayRetryStatus.ordinal());
        p1.writeByte((byte) (autoResume ? 1 : 0));
        p1.writeByte((byte) (needWifiRecheck ? 1 : 0));
        p1.writeString(groupTag);
        p1.writeInt(backupUrlIndex);
        p1.writeInt(notificationVisibility);
        p1.writeInt(chunkCount);
        p1.writeLong(getCurrentBytes());
        p1.writeLong(totalBytes);
        p1.writeInt(getStatusValue());
        p1.writeLong(downloadTime);
        p1.writeLong(realDownloadTime);
        p1.writeByte((byte) (usingBackupUrl ? 1 : 0));
        p1.writeByte((byte) (httpFallbackDone ? 1 : 0));
        // A null buffer is written as an empty string, so the reader always gets a non-null value
        // to wrap.
        p1.writeString(logBuffer != null ? logBuffer.toString() : "");
        p1.writeByte((byte) (firstChunkReady ? 1 : 0));
        p1.writeByte((byte) (resumeFromCache ? 1 : 0));
        p1.writeByte((byte) (pausable ? 1 : 0));
        p1.writeStringList(backupUrls);
        p1.writeByte((byte) (independentProcess ? 1 : 0));
        p1.writeInt(enqueueType.ordinal());
        p1.writeByte((byte) (batchDownload ? 1 : 0));
        p1.writeInt(priority);
        p1.writeString(redirectUrl);
        p1.writeByte((byte) (tempSaving ? 1 : 0));
        p1.writeByte((byte) (rescheduled ? 1 : 0));
        p1.writeByte((byte) (recordable ? 1 : 0));
        p1.writeByte((byte) (needRecheck ? 1 : 0));
        p1.writeByte((byte) (chunkDowngradeRetry ? 1 : 0));
        p1.writeByte((byte) (directRetryDisabled ? 1 : 0));
        p1.writeParcelable(lastError, p2);
        p1.writeInt(retryScheduleMinutes);
        p1.writeString(getAuxiliaryJson());
        p1.writeByte((byte) (extraFlag ? 1 : 0));
        p1.writeString(iconUrl);
        p1.writeInt(appVersionCode);
    }


    /**
     * Leaves status and currentBytes null; the accessors tolerate that, but addCurrentBytes needs
     * currentBytes to be set first.
     */
    public DownloadInfo() {
    }

    /**
     * A null builder returns early and leaves every field at its default, including null status
     * and currentBytes. The builder's backup urls go straight into effectiveBackupUrls without
     * passing through applyBackupUrls, so backupUrls stays null. Expected length and executor
     * group are always written into dbJson, even when they are 0. The download setting is stored
     * as its JSON text.
     */
    public DownloadInfo(DownloadInfoBuilder downloadInfoBuilder) {
        if (downloadInfoBuilder == null) {
            return;
        }
        name = downloadInfoBuilder.name;
        title = downloadInfoBuilder.title;
        url = downloadInfoBuilder.url;
        savePath = downloadInfoBuilder.savePath;
        tempPath = downloadInfoBuilder.tempPath;
        status = new AtomicInteger(0);
        currentBytes = new AtomicLong(0);
        extra = downloadInfoBuilder.extra;
        onlyWifi = downloadInfoBuilder.onlyWifi;
        chunks = downloadInfoBuilder.chunks;
        chunkTotal = downloadInfoBuilder.chunkTotal;
        retryCount = downloadInfoBuilder.retryCount;
        backupRetryCount = downloadInfoBuilder.backupRetryCount;
        forceDownload = downloadInfoBuilder.forceDownload;
        backupUrlArray = downloadInfoBuilder.backupUrlArray;

        chunkOffsets = downloadInfoBuilder.chunkOffsets;
        rangeSupported = downloadInfoBuilder.rangeSupported;
        maxChunkCount = downloadInfoBuilder.maxChunkCount;
        minChunkSize = downloadInfoBuilder.minChunkSize;
        effectiveBackupUrls = downloadInfoBuilder.backupUrls;
        notificationEnabled = downloadInfoBuilder.notificationEnabled;
        mimeType = downloadInfoBuilder.mimeType;
        needHttpsToHttpRetry = downloadInfoBuilder.needHttpsToHttpRetry;
        retryDelay = downloadInfoBuilder.retryDelay;
        retryDelayTimeArray = downloadInfoBuilder.retryDelayTimeArray;
        firstChunkReady = downloadInfoBuilder.firstChunkReady;
        resumeFromCache = downloadInfoBuilder.resumeFromCache;
        useDefaultHttpService = downloadInfoBuilder.useDefaultHttpService;
        chunkRunnableReuse = downloadInfoBuilder.chunkRunnableReuse;
        packageName = downloadInfoBuilder.packageName;
        md5 = downloadInfoBuilder.md5;
        autoResume = downloadInfoBuilder.autoResume;
        independentProcess = downloadInfoBuilder.independentProcess;
        enqueueType = downloadInfoBuilder.enqueueType;
        batchDownload = downloadInfoBuilder.batchDownload;
        fileChecked = downloadInfoBuilder.fileChecked;
        recordable = downloadInfoBuilder.recordable;
        needRecheck = downloadInfoBuilder.needRecheck;
        chunkDowngradeRetry = downloadInfoBuilder.chunkDowngradeRetry;
        iconUrl = downloadInfoBuilder.iconUrl;
        speedLimit = downloadInfoBuilder.speedLimit;
        JSONObject downloadSetting = downloadInfoBuilder.downloadSetting;
        if (downloadSetting != null) {
            putDbValue("download_setting", downloadSetting.toString());
        }
        putDbValue(EXPECT_FILE_LENGTH, downloadInfoBuilder.expectFileLength);
        putDbValue("executor_group", downloadInfoBuilder.executorGroup);
    }

    /**
     * Each column is optional: a missing column leaves the field at its default, except status and
     * currentBytes, which always get an atomic. Any exception while reading is printed and
     * swallowed, so the object may end up only partly filled. The auxiliary JSON column is kept as
     * a string and parsed only when dbJson is first needed.
     */
    public DownloadInfo(Cursor c) {
        if (c == null) {
            return;
        }
        try {
            int columnIndex = c.getColumnIndex("_id");
            if (columnIndex != -1) {
                downloadId = c.getInt(columnIndex);
            }
            columnIndex = c.getColumnIndex("name");
            if (columnIndex != -1) {
                name = c.getString(columnIndex);
            }
            columnIndex = c.getColumnIndex("title");
            if (columnIndex != -1) {
                title = c.getString(columnIndex);
            }
            columnIndex = c.getColumnIndex("url");
            if (columnIndex != -1) {
                url = c.getString(columnIndex);
            }
            columnIndex = c.getColumnIndex("savePath");
            if (columnIndex != -1) {
                savePath = c.getString(columnIndex);
            }
            columnIndex = c.getColumnIndex("tempPath");
            if (columnIndex != -1) {
                tempPath = c.getString(columnIndex);
            }
            columnIndex = c.getColumnIndex("chunkCount");
            if (columnIndex != -1) {
                chunkCount = c.getInt(columnIndex);
            }
            columnIndex = c.getColumnIndex("status");
            if (columnIndex != -1) {
                status = new AtomicInteger(c.getInt(columnIndex));
            } else {
                status = new AtomicInteger(0);
            }
            columnIndex = c.getColumnIndex("curBytes");
            if (columnIndex != -1) {
                currentBytes = new AtomicLong(c.getLong(columnIndex));
            } else {
                currentBytes = new AtomicLong(0);
            }
            columnIndex = c.getColumnIndex("totalBytes");
            if (columnIndex != -1) {
                totalBytes = c.getLong(columnIndex);
            }
            columnIndex = c.getColumnIndex("eTag");
            if (columnIndex != -1) {
                eTag = c.getString(columnIndex);
            }
            columnIndex = c.getColumnIndex("onlyWifi");
            if (columnIndex != -1) {
                onlyWifi = c.getInt(columnIndex) != 0;
            }
            columnIndex = c.getColumnIndex("force");
            if (columnIndex != -1) {
                forceDownload = c.getInt(columnIndex) != 0;
            }
            columnIndex = c.getColumnIndex("retryCount");
            if (columnIndex != -1) {
                retryCount = c.getInt(columnIndex);
            }
            columnIndex = c.getColumnIndex("extra");
            if (columnIndex != -1) {
                extra = c.getString(columnIndex);
            }
            columnIndex = c.getColumnIndex("mimeType");
            if (columnIndex != -1) {
                mimeType = c.getString(columnIndex);
            }
            columnIndex = c.getColumnIndex("notificationEnable");
            if (columnIndex != -1) {
                notificationEnabled = c.getInt(columnIndex) != 0;
            }
            columnIndex = c.getColumnIndex("notificationVisibility");
            if (columnIndex != -1) {
                notificationVisibility = c.getInt(columnIndex);
            }
            columnIndex = c.getColumnIndex("isFirstDownload");
            if (columnIndex != -1) {
                // Booleans stored as integers are read with == 1 here, while onlyWifi, force and
                // notificationEnable above use != 0; a stored 2 is therefore true for the latter
                // and false for these.
                isFirstDownload = c.getInt(columnIndex) == 1;
            }
            columnIndex = c.getColumnIndex("isFirstSuccess");
            if (columnIndex != -1) {
                isFirstSuccess = c.getInt(columnIndex) == 1;
            }
            columnIndex = c.getColumnIndex("needHttpsToHttpRetry");
            if (columnIndex != -1) {
                needHttpsToHttpRetry = c.getInt(columnIndex) == 1;
            }
            columnIndex = c.getColumnIndex("downloadTime");
            if (columnIndex != -1) {
                downloadTime = c.getLong(columnIndex);
            }
            columnIndex = c.getColumnIndex("packageName");
            if (columnIndex != -1) {
                packageName = c.getString(columnIndex);
            }
            columnIndex = c.getColumnIndex("md5");
            if (columnIndex != -1) {
                md5 = c.getString(columnIndex);
            }
            columnIndex = c.getColumnIndex("retryDelay");
            if (columnIndex != -1) {
                retryDelay = c.getInt(columnIndex) == 1;
            }
            columnIndex = c.getColumnIndex("curRetryTime");
            if (columnIndex != -1) {
                curRetryTime = c.getInt(columnIndex);
            }
            columnIndex = c.getColumnIndex("retryDelayStatus");
            if (columnIndex != -1) {
                // Matched against enum ordinals one by one; any other stored number falls back to
                // DELAY_RETRY_NONE.
                int retryDelayStatus = c.getInt(columnIndex);
                if (retryDelayStatus == DelayRetryState.DELAY_RETRY_WAITING.ordinal()) {
                    delayRetryStatus = DelayRetryState.DELAY_RETRY_WAITING;
                } else if (retryDelayStatus == DelayRetryState.DELAY_RETRY_DOWNLOADING.ordinal()) {
                    delayRetryStatus = DelayRetryState.DELAY_RETRY_DOWNLOADING;
                } else if (retryDelayStatus == DelayRetryState.DELAY_RETRY_DOWNLOADED.ordinal()) {
                    delayRetryStatus = DelayRetryState.DELAY_RETRY_DOWNLOADED;
                } else {
                    delayRetryStatus = DelayRetryState.DELAY_RETRY_NONE;
                }
            }
            columnIndex = c.getColumnIndex("defaultHttpServiceBackUp");
            if (columnIndex != -1) {
                useDefaultHttpService = c.getInt(columnIndex) == 1;
            }
            columnIndex = c.getColumnIndex("chunkRunnableReuse");
            if (columnIndex != -1) {
                chunkRunnableReuse = (c.getInt(columnIndex) == 1);
            }
            columnIndex = c.getColumnIndex("retryDelayTimeArray");
            if (columnIndex != -1) {
                retryDelayTimeArray = c.getString(columnIndex);
            }
            columnIndex = c.getColumnIndex("chunkDowngradeRetry");
            if (columnIndex != -1) {
                chunkDowngradeRetry = (c.getInt(columnIndex) == 1);
            }
            columnIndex = c.getColumnIndex("backUpUrlsStr");
            if (columnIndex != -1) {
                // An empty column is ignored, so effectiveBackupUrls keeps whatever it held
                // before.
                setBackupUrlsJson(c.getString(columnIndex));
            }
            columnIndex = c.getColumnIndex("backUpUrlRetryCount");
            if (columnIndex != -1) {
                backupRetryCount = c.getInt(columnIndex);
            }
            columnIndex = c.getColumnIndex("realDownloadTime");
            if (columnIndex != -1) {
                realDownloadTime = c.getLong(columnIndex);
            }
            columnIndex = c.getColumnIndex("retryScheduleMinutes");
            if (columnIndex != -1) {
                retryScheduleMinutes = c.getInt(columnIndex);
            }
            columnIndex = c.getColumnIndex("independentProcess");
            if (columnIndex != -1) {
                independentProcess = (c.getInt(columnIndex) == 1);
            }
            columnIndex = c.getColumnIndex("auxiliaryJsonobjectString");
            if (columnIndex != -1) {
                auxJsonCache = c.getString(columnIndex);
            }
            columnIndex = c.getColumnIndex("iconUrl");
            if (columnIndex != -1) {
                iconUrl = c.getString(columnIndex);
            }
            columnIndex = c.getColumnIndex("appVersionCode");
            if (columnIndex != -1) {
                appVersionCode = c.getInt(columnIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DownloadInfo(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Must read in writeToParcel's order; one skipped or extra read shifts every later field.
     * Status is restored through setStatus with the raw value, and the enums go through the
     * ordinal helpers, which map unknown numbers to their NONE values.
     */
    public void readFromParcel(Parcel p1) {
        downloadId = p1.readInt();
        name = p1.readString();
        title = p1.readString();
        url = p1.readString();
        savePath = p1.readString();
        tempPath = p1.readString();
        onlyWifi = p1.readByte() != 0;
        extra = p1.readString();
        chunks = p1.createTypedArrayList(NameValuePair.CREATOR);
        chunkTotal = p1.readInt();
        backupUrlArray = p1.createStringArray();
        chunkOffsets = p1.createIntArray();
        retryCount = p1.readInt();
        backupRetryCount = p1.readInt();
        forceDownload = p1.readByte() != 0;
        rangeSupported = p1.readByte() != 0;
        maxChunkCount = p1.readInt();
        minChunkSize = p1.readInt();
        effectiveBackupUrls = p1.createStringArrayList();
        notificationEnabled = p1.readByte() != 0;
        mimeType = p1.readString();
        needHttpsToHttpRetry = p1.readByte() != 0;
        packageName = p1.readString();
        md5 = p1.readString();
        retryDelay = p1.readByte() != 0;
        useDefaultHttpService = p1.readByte() != 0;
        chunkRunnableReuse = p1.readByte() != 0;
        retryDelayTimeArray = p1.readString();
        eTag = p1.readString();
        curRetryTime = p1.readInt();
        setDelayRetryStatusByOrdinal(p1.readInt());
        autoResume = p1.readByte() != 0;
        needWifiRecheck = p1.readByte() != 0;
        groupTag = p1.readString();
        backupUrlIndex = p1.readInt();
        notificationVisibility = p1.readInt();
        chunkCount = p1.readInt();
        setCurrentBytes(p1.readLong());
        totalBytes = p1.readLong();
        setStatus(p1.readInt());
        downloadTime = p1.readLong();
        realDownloadTime = p1.readLong();
        usingBackupUrl = p1.readByte() != 0;
        httpFallbackDone = p1.readByte() != 0;
        // An existing buffer is emptied and refilled instead of replaced; a failure here is
        // printed and reading goes on with the next field.
        try {
            if (null == logBuffer) {
                logBuffer = new StringBuffer(p1.readString());
            } else {
                logBuffer.delete(0, logBuffer.length()).append(p1.readString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        firstChunkReady = p1.readByte() != 0;
        resumeFromCache = p1.readByte() != 0;
        pausable = p1.readByte() != 0;
        backupUrls = p1.createStringArrayList();
        independentProcess = p1.readByte() != 0;
        setEnqueueTypeByOrdinal(p1.readInt());
        batchDownload = p1.readByte() != 0;
        priority = p1.readInt();
        redirectUrl = p1.readString();
        tempSaving = p1.readByte() != 0;
        rescheduled = p1.readByte() != 0;
        recordable = p1.readByte() != 0;
        needRecheck = p1.readByte() != 0;
        chunkDowngradeRetry = p1.readByte() != 0;
        directRetryDisabled = p1.readByte() != 0;
        // Uses BaseException's class loader so the parcelable error type can be resolved.
        lastError = p1.readParcelable(BaseException.class.getClassLoader());
        retryScheduleMinutes = p1.readInt();
        // Only the string is restored; dbJson is rebuilt from it on the next ensureDbJson call if
        // dbJson is null at that point.
        auxJsonCache = p1.readString();
        extraFlag = p1.readByte() != 0;
        iconUrl = p1.readString();
        appVersionCode = p1.readInt();
    }

    /**
     * Binds 39 positional parameters, 1 through 39, in the column order the statement's SQL must
     * use; bindIndex ends at 39. Null strings are bound as "" because SQLiteStatement.bindString
     * rejects null. Status is bound through getStatus, so a raw -5 is stored as -2, unlike the
     * Parcel form.
     */
    public void bindValue(SQLiteStatement statement) {
        if (statement == null) {
            return;
        }
        bindIndex = 0;
        statement.clearBindings();
        statement.bindLong(++bindIndex, downloadId);
        statement.bindString(++bindIndex, url == null ? "" : url);
        statement.bindString(++bindIndex, savePath == null ? "" : savePath);
        statement.bindString(++bindIndex, tempPath == null ? "" : tempPath);
        statement.bindString(++bindIndex, name == null ? "" : name);
        statement.bindLong(++bindIndex, chunkCount);
        statement.bindLong(++bindIndex, getStatus());
        statement.bindLong(++bindIndex, getCurrentBytes());
        statement.bindLong(++bindIndex, totalBytes);
        statement.bindString(++bindIndex, eTag == null ? "" : eTag);
        statement.bindLong(++bindIndex, onlyWifi ? 1L : 0L);
        statement.bindLong(++bindIndex, forceDownload ? 1L : 0L);
        statement.bindLong(++bindIndex, retryCount);
        statement.bindString(++bindIndex, extra == null ? "" : extra);
        statement.bindString(++bindIndex, mimeType == null ? "" : mimeType);
        statement.bindString(++bindIndex, title == null ? "" : title);
        statement.bindLong(++bindIndex, notificationEnabled ? 1L : 0L);
        statement.bindLong(++bindIndex, notificationVisibility);
        statement.bindLong(++bindIndex, isFirstDownload ? 1L : 0L);
        statement.bindLong(++bindIndex, isFirstSuccess ? 1L : 0L);
        statement.bindLong(++bindIndex, needHttpsToHttpRetry ? 1L : 0L);
        statement.bindLong(++bindIndex, downloadTime);
        statement.bindString(++bindIndex, packageName == null ? "" : packageName);
        statement.bindString(++bindIndex, md5 == null ? "" : md5);
        statement.bindLong(++bindIndex, retryDelay ? 1L : 0L);
        statement.bindLong(++bindIndex, curRetryTime);
        statement.bindLong(++bindIndex, delayRetryStatus.ordinal());
        statement.bindLong(++bindIndex, useDefaultHttpService ? 1L : 0L);
        statement.bindLong(++bindIndex, chunkRunnableReuse ? 1L : 0L);
        statement.bindString(++bindIndex, retryDelayTimeArray == null ? "" : retryDelayTimeArray);
        statement.bindLong(++bindIndex, chunkDowngradeRetry ? 1L : 0L);
        statement.bindString(++bindIndex, getBackupUrlsStr());
        statement.bindLong(++bindIndex, backupRetryCount);
        statement.bindLong(++bindIndex, realDownloadTime);
        statement.bindLong(++bindIndex, retryScheduleMinutes);
        statement.bindLong(++bindIndex, independentProcess ? 1L : 0L);
        statement.bindString(++bindIndex, getAuxiliaryJson());
        statement.bindString(++bindIndex, iconUrl != null ? iconUrl : "");
        statement.bindLong(++bindIndex, appVersionCode);
    }

    /**
     * Progress is copied with force, so the byte count may go down. When neither object needs a
     * restart, the retry count, backup url cursor, https fallback and rescheduled flag are reset
     * here; otherwise only the other's retry count is taken. Status is copied only when asked. The
     * dbJson merge adds keys this object lacks and keeps the values it already has.
     */
    public void copyFromInfo(DownloadInfo info, boolean copyStatus) {
        if (info == null) {
            return;
        }
        setChunkCount(info.getChunkCount());
        setTotalBytes(info.getTotalBytes());
        updateCurrentBytes(info.getCurrentBytes(), true);
        realDownloadTime = info.realDownloadTime;
        if (!info.isRestartNeeded() && !isRestartNeeded()) {
            curRetryTime = 0;
            rescheduled = false;
            usingBackupUrl = false;
            backupUrlIndex = 0;
            httpFallbackDone = false;
        } else {
            curRetryTime = info.getCurRetryTime();
        }
        setETag(info.getETag());
        if (copyStatus) {
            setStatus(info.getStatus());
        }
        isFirstDownload = info.isFirstDownloadFlag();
        isFirstSuccess = info.isFirstSuccessFlag();
        delayRetryStatus = info.getDelayRetryStatus();
        info.ensureDbJson();
        mergeDbJson(info.dbJson);
    }

    public String getUrl() {
        return url;
    }

    public void setMd5(String value) {
        md5 = value;
    }


    public String getMd5() {
        return md5;
    }

    public void setName(String value) {
        name = value;
    }


    public List<NameValuePair> getChunks() {
        return chunks;
    }

    public int getChunkTotal() {
        return chunkTotal;
    }

    public void setChunkCount(int anInt) {
        chunkCount = anInt;
    }

    public int getChunkCount() {
        return chunkCount;
    }

    public void setCurrentBytes(long b) {
        AtomicLong value = currentBytes;
        if (value != null) {
            value.set(b);
        } else {
            currentBytes = new AtomicLong(b);
        }
    }

    /**
     * Needs currentBytes to exist already, as the builder, Cursor and Parcel constructors or
     * setCurrentBytes make it.
     */
    public void addCurrentBytes(long b) {
        currentBytes.addAndGet(b);
    }

    public void setTtmd5CheckStatus(int status) {
        putDbValue(TTMD5_CHECK_STATUS, status);
    }

    public int getTtmd5CheckStatus() {
        ensureDbJson();
        // -1 is returned when no check status was ever stored.
        return dbJson.optInt(TTMD5_CHECK_STATUS, -1);
    }


    public void setFirstSpeedTime(long time) {
        putDbValue(FIRST_DOWNLOAD_TIME, time);
    }

    /**
     * Adds to the stored total instead of replacing it, for example 300 then 200 stores 500; zero
     * or negative times are ignored.
     */
    public void addDownloadPrepareTime(long time) {
        if (time > 0) {
            long totalTime = getDownloadPrepareTime() + time;
            putDbValue(DOWNLOAD_PREPARE_EXPIRE_TIME, totalTime);
        }
    }

    public long getDownloadPrepareTime() {
        ensureDbJson();
        return dbJson.optLong(DOWNLOAD_PREPARE_EXPIRE_TIME);
    }


    public long getFirstSpeedTime() {
        ensureDbJson();
        return dbJson.optLong(FIRST_DOWNLOAD_TIME);
    }

    /**
     * Without force the count only grows: with 500 stored, 400 is ignored and 600 is written.
     * Force writes any value, including 0 for resets.
     */
    public void updateCurrentBytes(long b, boolean force) {
        if (force) {
            setCurrentBytes(b);
        } else {
            if (b > getCurrentBytes()) {
                setCurrentBytes(b);
            }
        }
    }

    public void setStatus(int value) {
        if (status != null) {
            status.set(value);
        } else {
            status = new AtomicInteger(value);
        }
    }

    // a raw status of -5 is reported as -2
    public int getStatus() {
        final AtomicInteger value = status;
        if (value != null) {
            int status2 = value.get();
            return status2 == -5 ? -2 : status2;
        }
        return 0;
    }

    /**
     * Returns the stored value unchanged, so -5 is visible here while getStatus reports it as -2.
     */
    public int getStatusValue() {
        final AtomicInteger value = status;
        return value != null ? value.get() : 0;
    }


    public long getCurrentBytes() {
        AtomicLong value = currentBytes;
        return value != null ? value.get() : 0L;
    }

    public void setTotalBytes(long bytes) {
        totalBytes = bytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setETag(String value) {
        eTag = value;
    }

    public String getETag() {
        return eTag;
    }

    public void setOnlyWifi(boolean value) {
        onlyWifi = value;
    }

    public boolean isOnlyWifi() {
        return onlyWifi;
    }

    public boolean isForceDownload() {
        return forceDownload;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getBackupRetryCount() {
        return backupRetryCount;
    }

    public String getExtra() {
        return extra;
    }

    public void setRedirectUrl(String value) {
        redirectUrl = value;
    }

    public boolean isPausable() {
        return pausable;
    }

    public void setPausable(boolean value) {
        pausable = value;
    }

    public boolean isPausableNow() {
        // Before the first chunk is ready, the result follows notificationEnabled alone; after it,
        // resumeFromCache or pausable must be set. Example: firstChunkReady true, resumeFromCache
        // false, pausable true gives true.
        return (!firstChunkReady && notificationEnabled) || (firstChunkReady && (resumeFromCache || pausable));
    }

    public EnqueueMode getEnqueueType() {
        return enqueueType;
    }

    public String getRetryDelayTimeArray() {
        return retryDelayTimeArray;
    }


    public boolean isAutoResume() {
        return autoResume;
    }

    public boolean isFileChecked() {
        return fileChecked;
    }

    /**
     * Clears progress, timing, error and both JSON stores. Because dbJson and auxJsonCache are
     * both nulled, the next ensureDbJson starts from an empty object, dropping keys such as the
     * expected length and executor group. removeSpJson also deletes the stored preferences entry,
     * and it may assign an id if none exists yet.
     */
    public void resetAll() {
        setCurrentBytes(0);
        setTotalBytes(0);
        setChunkCount(1);
        setStatus(0);
        curRetryTime = 0;
        isFirstDownload = true;
        isFirstSuccess = true;
        downloadTime = 0;
        realDownloadTime = 0;
        nanoStartTime = 0;
        usingBackupUrl = false;
        httpFallbackDone = false;
        eTag = null;
        lastError = null;
        extras = null;
        spJson = null;
        dbJson = null;
        auxJsonCache = null;
        removeSpJson();
    }

    /**
     * Clears bytes, size, chunk count and timers but keeps eTag and status; resetWithUrl below
     * does the same but replaces eTag with the given value.
     */
    public void resetProgress() {
        updateCurrentBytes(0, true);
        totalBytes = 0;
        setChunkCount(1);
        downloadTime = 0;
        realDownloadTime = 0;
        nanoStartTime = 0;
    }

    public void resetWithUrl(String eTag) {
        updateCurrentBytes(0, true);
        setTotalBytes(0);
        setETag(eTag);
        setChunkCount(1);
        downloadTime = 0;
        nanoStartTime = 0;
        realDownloadTime = 0;
    }

    /**
     * Builds the JSON array once from the non-empty effective urls and keeps the string in
     * backupUrlsJson; later calls return it until setBackupUrlsJson stores another. With no urls
     * it becomes "", so the database always gets a non-null string.
     */
    public final String getBackupUrlsStr() {
        if (backupUrlsJson == null && effectiveBackupUrls != null && !effectiveBackupUrls.isEmpty()) {
            try {
                JSONArray ar = new JSONArray();
                for (String s : effectiveBackupUrls) {
                    if (!TextUtils.isEmpty(s)) {
                        ar.put(s);
                    }
                }
                backupUrlsJson = ar.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (backupUrlsJson == null) {
            backupUrlsJson = "";
        }
        return backupUrlsJson;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getTempFileDir() {
        // Combines savePath and tempPath through NetworkUtils.buildTempDir.
        return NetworkUtils.buildTempDir(savePath, tempPath);
    }

    public String getName() {
        return name;
    }

    public String getTempFileName() {
        // Joins savePath and name through NetworkUtils.joinPath.
        return NetworkUtils.joinPath(savePath, name);
    }

    public String getFileName() {
        // Passes name through NetworkUtils.toTempFileName; isFileMissing and isFileSizeValid look
        // for this name inside getTempFileDir.
        return NetworkUtils.toTempFileName(name);
    }

    public String getDisplayName() {
        // Falls back to name when title is null or empty.
        return (TextUtils.isEmpty(title)) ? name : title;
    }


    public long getLastStartDownloadTime() {
        ensureDbJson();
        return dbJson.optLong(LAST_START_DOWNLOAD_TIME, 0);
    }

    /**
     * Does nothing when spJson was never loaded or no application context exists; apply writes
     * asynchronously.
     */
    public void saveSpJson() {
        if (spJson == null) {
            return;
        }
        Context context = DownloadComponentManager.getAppContext();
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("sp_download_info", Context.MODE_PRIVATE);
            sp.edit().putString(Integer.toString(getDownloadId()), spJson.toString()).apply();
        }
    }

    /**
     * Changes spJson in memory only; the value reaches storage on the next saveSpJson.
     */
    public void setUninsResumeCount(int count) {
        ensureSpJson();
        try {
            spJson.put("unins_resume_count", count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public int getUninsResumeCount() {
        ensureSpJson();
        return spJson.optInt("unins_resume_count", 0);
    }

    public void setFailedResumeCount(int count) {
        ensureSpJson();
        try {
            spJson.put("failed_resume_count", count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getFailedResumeCount() {
        ensureSpJson();
        return spJson.optInt("failed_resume_count", 0);
    }


    public void setLastUninsResumeTime(long count) {
        ensureSpJson();
        try {
            spJson.put("last_unins_resume_time", count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getLastUninsResumeTime() {
        ensureSpJson();
        return spJson.optLong("last_unins_resume_time", 0);
    }


    public void setLastFailedResumeTime(long count) {
        ensureSpJson();
        try {
            spJson.put("last_failed_resume_time", count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getLastFailedResumeTime() {
        ensureSpJson();
        return spJson.optLong("last_failed_resume_time", 0);
    }

    /**
     * Deletes only the stored entry; the in-memory spJson is left as it is.
     */
    public void removeSpJson() {
        Context context = DownloadComponentManager.getAppContext();
        if (context != null) {
            try {
                SharedPreferences sp = context.getSharedPreferences("sp_download_info", Context.MODE_PRIVATE);
                sp.edit().remove(Integer.toString(getDownloadId())).apply();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isDirectRetryDisabled() {
        return directRetryDisabled;
    }

    public void setDirectRetryDisabled(boolean directRetryDisabled) {
        this.directRetryDisabled = directRetryDisabled;
    }

    public boolean isDelayRetryPending() {
        // True only when delayed retry is enabled, the status is not -3 and the delay state is
        // still waiting.
        return retryDelay && getStatus() != -3 && delayRetryStatus == DelayRetryState.DELAY_RETRY_WAITING;
    }


    public boolean isAsyncWaiting() {
        return getStatus() != -3 && asyncHandleStatus == AsyncHandleState.ASYNC_HANDLE_WAITING;
    }

    /**
     * Any one of these is enough: status 7, a waiting delayed retry, status 8, an async state that
     * is waiting or restarting, or a byte-invalid restart. copyFromInfo uses it to decide whether
     * retry counters are kept.
     */
    public boolean isRestartNeeded() {
        int status = getStatus();
        return status == 7 ||
                (delayRetryStatus == DelayRetryState.DELAY_RETRY_WAITING)

                || status == 8
                || (asyncHandleStatus == AsyncHandleState.ASYNC_HANDLE_WAITING ||
                asyncHandleStatus == AsyncHandleState.ASYNC_HANDLE_RESTART)

                || byteInvalidRetryStatus == ByteInvalidRetryStatus.BYTE_INVALID_RETRY_STATUS_RESTART;
    }


    /**
     * The three checks are independent, so one call can move several markers from waiting or
     * restart to downloading; it mirrors the conditions in isRestartNeeded.
     */
    public void markRetryStarted() {
        int status = getStatus();
        if (status == 7
                || (delayRetryStatus == DelayRetryState.DELAY_RETRY_WAITING)) {
            setDelayRetryStatus(DelayRetryState.DELAY_RETRY_DOWNLOADING);
        }
        if (status == 8
                || (asyncHandleStatus == AsyncHandleState.ASYNC_HANDLE_WAITING ||
                asyncHandleStatus == AsyncHandleState.ASYNC_HANDLE_RESTART)) {
            setAsyncHandleStatus(AsyncHandleState.ASYNC_HANDLE_DOWNLOADING);
        }
        if (byteInvalidRetryStatus == ByteInvalidRetryStatus.BYTE_INVALID_RETRY_STATUS_RESTART) {
            setByteInvalidRetryStatus(ByteInvalidRetryStatus.BYTE_INVALID_RETRY_STATUS_DOWNLOADING);
        }
    }
    

    public long getDownloadTime() {
        return downloadTime;
    }

    public DelayRetryState getDelayRetryStatus() {
        return delayRetryStatus;
    }

    public void setDelayRetryStatus(DelayRetryState delayRetryStatus) {
        this.delayRetryStatus = delayRetryStatus;
    }

    public AsyncHandleState getAsyncHandleStatus() {
        return asyncHandleStatus;
    }

    public void setAsyncHandleStatus(AsyncHandleState asyncHandleStatus) {
        this.asyncHandleStatus = asyncHandleStatus;
    }

    public void setLastError(BaseException baseException) {
        lastError = baseException;
    }

    public BaseException getLastError() {
        return lastError;
    }

    public long getSpeedLimit() {
        return speedLimit;
    }

    public void setSpeedLimit(long speedLimit) {
        this.speedLimit = speedLimit;
    }

    /**
     * Synchronized together with the callback methods so the flag and the callback list are read
     * and changed under one lock.
     */
    public synchronized boolean isTempSaving() {
        return tempSaving;
    }

    public synchronized void setTempSaving(boolean tempSaving) {
        this.tempSaving = tempSaving;
    }

    /**
     * Null callbacks are ignored and duplicates are skipped by contains, which uses equals. If
     * registering throws, the callback is told at once through onUpdate with error code 1038.
     */
    public synchronized void addTempSaveCallback(DownloadCallback4 callback) {
        if (callback == null) {
            return;
        }
        try {
            DownloadLogger.debug("DownloadInfo", "registerTempFileSaveCallback");
            if (tempSaveCallbacks == null) {
                tempSaveCallbacks = new ArrayList<>();
            }
            if (!tempSaveCallbacks.contains(callback)) {
                tempSaveCallbacks.add(callback);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            callback.onUpdate(new BaseException(1038,
                    NetworkUtils.buildErrorMessage(e, "registerTempFileSaveCallback")));
        }
    }

    /**
     * Clears tempSaving before notifying anyone. Success calls onFinish and failure passes the
     * exception to onUpdate; null entries are skipped and the list is kept afterwards.
     */
    public synchronized void handleTempSaveCallback(boolean isSuccess, BaseException baseException) {
        tempSaving = false;
        if (tempSaveCallbacks == null) {
            return;
        }
        DownloadLogger.debug("DownloadInfo", "handleTempSaveCallback isSuccess " + isSuccess + " callback size:"
                + tempSaveCallbacks.size());
        for (DownloadCallback4 downloadCallback3 : tempSaveCallbacks) {
            if (downloadCallback3 == null) {
                continue;
            }
            if (isSuccess) {
                downloadCallback3.onFinish();
            } else {
                downloadCallback3.onUpdate(baseException);
            }
        }
    }

     
    public int getNotificationVisibility() {
        return notificationVisibility;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String value) {
        mimeType = value;
    }

    public boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    public void setNotificationVisibility(int visibility) {
        notificationVisibility = visibility;
    }


    public boolean isRetryDelay() {
        return retryDelay;
    }

    public boolean isNeedHttpsToHttpRetry() {
        // True only for a non-empty https url with fallback enabled and not yet done;
        // getCurrentUrl performs the swap once httpFallbackDone is set.
        return !TextUtils.isEmpty(url) && url.startsWith("https") && needHttpsToHttpRetry && !httpFallbackDone;
    }


    public void setRetryScheduleCount(int count) {
        putDbValue("retry_schedule_count", count);
    }

    public int getRetryScheduleCount() {
        ensureDbJson();
        return dbJson.optInt("retry_schedule_count", 0);
    }

    /**
     * Counts retries used so far across urls. Example: curRetryTime 2, retryCount 5,
     * backupRetryCount 3, on backup index 1 gives 2 + 5 + 1 * 3 = 10; on the primary url it is
     * just 2.
     */
    public int getCurrentRetryTotal() {
        int currentRetryTotal;
        int retryCount = this.curRetryTime;
        currentRetryTotal = retryCount;
        if (usingBackupUrl) {
            currentRetryTotal += getRetryCount();
            if (backupUrlIndex > 0) {
                currentRetryTotal += backupUrlIndex * getBackupRetryCount();
            }
        }

        return currentRetryTotal;
    }

    /**
     * Example: retryCount 5, two effective backup urls and backupRetryCount 3 give 5 + 2 * 3 = 11.
     */
    public int getMaxRetryTotal() {
        int maxRetryTotal = getRetryCount();
        if (effectiveBackupUrls != null && !effectiveBackupUrls.isEmpty()) {
            maxRetryTotal += effectiveBackupUrls.size() * getBackupRetryCount();
        }
        return maxRetryTotal;
    }

    public boolean isHttpsFallbackNeededFlag() {
        return needHttpsToHttpRetry;
    }


    /**
     * Only checked for a first download; if the directory or file name is empty it reports not
     * missing.
     */
    public boolean isFileMissing() {
        if (!isFirstDownload) {
            return false;
        }
        if (TextUtils.isEmpty(getTempFileDir()) || TextUtils.isEmpty(getFileName())) {
            return false;
        }
        File file = new File(getTempFileDir(), getFileName());
        return !file.exists();
    }

    /**
     * Example that passes: file length 600, current bytes 500, total 1000, chunk count 1. A length
     * of 1200, bytes equal to the total, or any zero value fails, as does a missing file or a
     * directory.
     */
    public boolean isFileSizeValid() {
        if (isInfoIncomplete()) {
            return false;
        }
        File file = new File(getTempFileDir(), getFileName());
        boolean exists = file.exists();
        boolean isDirectory = file.isDirectory();
        if (exists && !isDirectory) {
            long fileLength = file.length();
            long curBytes = getCurrentBytes();
            if (0L < fileLength && 0L < curBytes && 0L < totalBytes &&
                    0 < chunkCount && fileLength >= curBytes &&
                    fileLength <= totalBytes && curBytes < totalBytes) {
                return true;
            }
        }
        return false;
    }

    /**
     * Single-chunk tasks and a missing store always pass. With several chunks, the stored chunk
     * count must equal chunkCount; when it does, their downloaded bytes are summed and
     * currentBytes is overwritten with that sum if they differ.
     */
    public boolean verifyChunkProgress() {
        if (chunkCount > 1) {
            DownloadInfoStore downloadDatabase = DownloadComponentManager.getDownloadConfigProviderOrDefault();
            if (downloadDatabase != null) {
                List<DownloadChunk> chunkList = downloadDatabase.queryChunks(getDownloadId());
                if ((chunkList == null || chunkList.size() != chunkCount)) {
                    return false;
                } else {
                    long downloadSum = 0;
                    for (DownloadChunk downloadChunk : chunkList) {
                        if (downloadChunk != null) {
                            downloadSum += downloadChunk.getTotalDownloaded();
                        }
                    }
                    if (downloadSum != getCurrentBytes()) {
                        setCurrentBytes(downloadSum);
                    }
                }
            }
        }
        return true;
    }

    /**
     * The file check runs first, so chunk rows are queried only when the file on disk looks
     * consistent.
     */
    public boolean isResumeValid() {
        if (!isFileSizeValid()) {
            return false;
        }
        return verifyChunkProgress();
    }

    public boolean isTotalBytesValid() {
        return NetworkUtils.isValidTotalBytes(totalBytes);
    }

    public boolean isResumableStatus() {
        int status = getStatus();
        // Statuses 4, 3, -1, 5 and 8 always qualify; 1 and 2 qualify only once some bytes were
        // recorded.
        return (status == 4) ||
                (status == 3) ||
                (status == -1) ||
                (status == 5) ||
                (status == 8) ||
                ((status == 1 || status == 2)
                        && (getCurrentBytes() > 0));
    }

    public boolean isInfoIncomplete() {
        return TextUtils.isEmpty(url) || TextUtils.isEmpty(name) || TextUtils.isEmpty(savePath);
    }


    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getUrl302redirect() {
        return url302redirect;
    }

    /**
     * Order of choice: with status 8 and no backup in use, the first raw backup url; then the
     * current effective backup url when its index is valid and the entry is non-empty; then the
     * primary url, with its first "https" replaced by "http" once the fallback was done.
     */
    public String getCurrentUrl() {
        String url2 = url;
        if (getStatus() == 8) {
            if (backupUrls != null && !backupUrls.isEmpty() && !usingBackupUrl) {
                return backupUrls.get(0);
            }
        }
        if (usingBackupUrl) {
            if (effectiveBackupUrls != null && effectiveBackupUrls.size() > 0
                    && backupUrlIndex >= 0 && backupUrlIndex < effectiveBackupUrls.size()) {
                String url3 = effectiveBackupUrls.get(backupUrlIndex);
                return !TextUtils.isEmpty(url3) ? url3 : url2;
            }
        }
        if (!TextUtils.isEmpty(url) && url.startsWith("https") && needHttpsToHttpRetry && httpFallbackDone) {
            url2 = url.replaceFirst("https", "http");
        }
        return url2;
    }


    public int getCurRetryTime() {
        return curRetryTime;
    }


    public boolean isUseDefaultHttpService() {
        return useDefaultHttpService;
    }

    public boolean isChunkRunnableReuse() {
        return chunkRunnableReuse;
    }

    public boolean isChunkDowngradeRetry() {
        return chunkDowngradeRetry;
    }


    public boolean isIndependentProcess() {
        return independentProcess;
    }

    public void setBackupUrls(List<String> urls, boolean directly) {
        backupUrls = urls;
        applyBackupUrls(directly);
    }

    /**
     * Example: backupUrls [a, b, c] with ignoreFirstUrl true gives [b, c] and resets the cursor to
     * the start. If the list is null or no longer than the skip count, nothing changes, including
     * the current effective list and cursor.
     */
    public final void applyBackupUrls(boolean ignoreFirstUrl) {
        int skipCount = ignoreFirstUrl ? 1 : 0;
        if (backupUrls != null && backupUrls.size() > skipCount) {
            if (effectiveBackupUrls == null) {
                effectiveBackupUrls = new ArrayList<String>();
            } else {
                effectiveBackupUrls.clear();
            }
            usingBackupUrl = false;
            backupUrlIndex = 0;
            for (int i = skipCount; i < backupUrls.size(); i++) {
                effectiveBackupUrls.add(backupUrls.get(i));
            }
        }
    }

    public boolean hasNextBackupUrl() {
        // Before any backup is used, a non-empty list is enough; afterwards the index must be
        // below the last position. With three urls, index 1 gives true and index 2 gives false.
        return effectiveBackupUrls != null && effectiveBackupUrls.size() > 0 && (!usingBackupUrl
                || (backupUrlIndex >= 0 && backupUrlIndex < effectiveBackupUrls.size() - 1));
    }

    /**
     * The first call starts at the current index without moving it, later calls move one step
     * first; empty entries are skipped. Example: ["", "x"] from index 0 moves to 1 and returns
     * true. When it runs off the end it returns false with the index left past the last entry.
     */
    public boolean advanceBackupUrl() {
        if (usingBackupUrl) {
            backupUrlIndex++;
        }
        if (effectiveBackupUrls == null || effectiveBackupUrls.size() == 0 || backupUrlIndex < 0) {
            return false;
        }
        while (backupUrlIndex < effectiveBackupUrls.size()) {
            if (!TextUtils.isEmpty(effectiveBackupUrls.get(backupUrlIndex))) {
                usingBackupUrl = true;
                return true;
            }
            backupUrlIndex++;
        }
        return false;
    }

    public boolean isUsingBackupUrl() {
        return usingBackupUrl;
    }

    public int getBackupUrlIndex() {
        return backupUrlIndex;
    }


    public List<String> getEffectiveBackupUrls() {
        return effectiveBackupUrls;
    }


    public int getMinChunkSize() {
        // Values below 1000, including an unset 0, are raised to 1000.
        return minChunkSize < 1000 ? 1000 : minChunkSize;
    }

    public int getMaxChunkCount() {
        return maxChunkCount;
    }


    public List<String> getBackupUrls() {
        return backupUrls;
    }

    public void setNeedWifiRecheck(boolean value) {
        needWifiRecheck = value;
    }

    public boolean isWifiRecheckRequired() {
        return NetworkUtils.isNetworkRecheckNeeded(this);
    }


    public boolean isBatchDownload() {
        return batchDownload;
    }

    public boolean isRecordable() {
        return recordable;
    }

    /**
     * Holds the same columns as bindValue, but null strings stay null here instead of becoming "".
     * Status again goes through getStatus.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("_id", downloadId);
        values.put("url", url);
        values.put("savePath", savePath);
        values.put("tempPath", tempPath);
        values.put("name", name);
        values.put("chunkCount", chunkCount);
        values.put("status", getStatus());
        values.put("curBytes", getCurrentBytes());
        values.put("totalBytes", totalBytes);
        values.put("eTag", eTag);
        values.put("onlyWifi", onlyWifi ? 1 : 0);
        values.put("force", forceDownload ? 1 : 0);
        values.put("retryCount", retryCount);
        values.put("extra", extra);
        values.put("mimeType", mimeType);
        values.put("title", title);
        values.put("notificationEnable", notificationEnabled ? 1 : 0);
        values.put("notificationVisibility", notificationVisibility);
        values.put("isFirstDownload", isFirstDownload ? 1 : 0);
        values.put("isFirstSuccess", isFirstSuccess ? 1 : 0);
        values.put("needHttpsToHttpRetry", needHttpsToHttpRetry ? 1 : 0);

        values.put("downloadTime", downloadTime);
        values.put("packageName", packageName);
        values.put("md5", md5);
        values.put("retryDelay", retryDelay ? 1 : 0);
        values.put("curRetryTime", curRetryTime);
        values.put("retryDelayStatus", delayRetryStatus.ordinal());
        values.put("defaultHttpServiceBackUp", useDefaultHttpService ? 1 : 0);
        values.put("chunkRunnableReuse", chunkRunnableReuse ? 1 : 0);
        values.put("retryDelayTimeArray", retryDelayTimeArray);
        values.put("chunkDowngradeRetry", chunkDowngradeRetry ? 1 : 0);

        values.put("backUpUrlsStr", getBackupUrlsStr());
        values.put("backUpUrlRetryCount", backupRetryCount);
        values.put("realDownloadTime", realDownloadTime);
        values.put("retryScheduleMinutes", retryScheduleMinutes);
        values.put("independentProcess", independentProcess ? 1 : 0);
        values.put("auxiliaryJsonobjectString", getAuxiliaryJson());
        values.put("iconUrl", iconUrl);
        values.put("appVersionCode", appVersionCode);
        return values;
    }


    public boolean isSavePathReady() {
        // Passes when the task is not wifi-only, or when wifi is connected.
        return !isOnlyWifi() || NetworkUtils.isWifiConnected(DownloadComponentManager.getAppContext());
    }

    public long getExpectFileLength() {
        ensureDbJson();
        return dbJson.optLong(EXPECT_FILE_LENGTH);
    }

    public String getDownloadSetting() {
        ensureDbJson();
        return dbJson.optString("download_setting");
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }


    public int getPriority() {
        return priority;
    }

    public Bundle getExtras() {
        // Created on first access, so this never returns null.
        ensureExtras();
        return extras;
    }

    public void setExtraTag(String extraTag) {
        this.extraTag = extraTag;
    }

    public String getExtraTag() {
        return extraTag;
    }


    public void setFirstChunkReady(boolean firstChunkReady) {
        this.firstChunkReady = firstChunkReady;
    }

    public boolean isFirstChunkReady() {
        return firstChunkReady;
    }

    public boolean isFirstDownloadFlag() {
        return isFirstDownload;
    }

    public boolean isFirstSuccessFlag() {
        return isFirstSuccess;
    }

    public void setFirstDownload(boolean isFirstDL) {
        isFirstDownload = isFirstDL;
    }

    public void setFirstSuccess(boolean isFirstSuccess) {
        this.isFirstSuccess = isFirstSuccess;
    }

    public void setId(int id) {
        downloadId = id;
    }

    /**
     * A generated id is kept, so later calls and the SharedPreferences key stay stable.
     */
    public int getDownloadId() {
        if (downloadId == 0) {
            downloadId = DownloadComponentManager.generateDownloadId(this);
        }
        return downloadId;
    }

    public int getBindIndex() {
        return bindIndex;
    }


    public void setRwConcurrent(boolean value) {
        putDbValue("rw_concurrent", value ? 1 : 0);
    }

    public boolean isRwConcurrent() {
        ensureDbJson();
        return dbJson.optInt("rw_concurrent", 0) == 1;
    }

    public long getRealDownloadTime() {
        return TimeUnit.NANOSECONDS.toMillis(realDownloadTime);
    }

    public boolean isRangeSupported() {
        return rangeSupported;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int code) {
        appVersionCode = code;
    }


    public void setGroupTag(String groupTag) {
        this.groupTag = groupTag;
    }

    public String getGroupTag() {
        return groupTag;
    }


    public boolean isRescheduled() {
        return rescheduled;
    }


    public boolean isRetryableStatus() {
        return StatusUtils.isRetryable(getStatus());
    }

    public boolean isRetryableFailure() {
        // Reads the raw value so both -2 and -5 match; getStatus would already fold -5 into -2.
        return getStatusValue() == -2 || getStatusValue() == -5;
    }

    // true when the task has never been touched or was last touched more than 20 ms ago
    public boolean isInactive() {
        long activeTime = lastActiveTime.get();
        // Example: touched at uptime 1000 and checked at 1025 gives true; checked at 1015 gives
        // false.
        return activeTime == 0 || ((SystemClock.uptimeMillis() - activeTime) > 20);
    }

    public boolean isNeedRecheck() {
        return needRecheck;
    }

    public boolean isStatusIdle() {
        return getStatus() == 0;
    }

    public int getFileStatusCode() {
        return NetworkUtils.checkFileMd5InDir(getSavePath(), getName(), getMd5());
    }


    public boolean isDownloadAllowed() {
        // Tasks not started from a wifi reservation are always allowed; others need the wifi
        // reserve bit and a connected wifi.
        return !downloadFromReserveWifi || (isWifiPauseReserved() && NetworkUtils.isWifiConnected(DownloadComponentManager.getAppContext()));
    }

    public boolean isDownloadFromReserveWifi() {
        return downloadFromReserveWifi;
    }

    public void setDownloadFromReserveWifi(boolean value) {
        downloadFromReserveWifi = value;
    }

    public boolean isSameTarget(DownloadInfo info) {
        if (info == null) {
            return false;
        }
        // Both url and save path must be non-null and equal; a null field on this object always
        // gives false.
        return url != null && url.equals(info.getUrl()) && savePath != null && savePath.equals(info.getSavePath());
    }

    public void touchLastActiveTime() {
        lastActiveTime.set(SystemClock.uptimeMillis());
    }

    public ByteInvalidRetryStatus getByteInvalidRetryStatus() {
        return byteInvalidRetryStatus;
    }

    public void setByteInvalidRetryStatus(ByteInvalidRetryStatus retryStatus) {
        this.byteInvalidRetryStatus = retryStatus;
    }

    public final void setEnqueueTypeByOrdinal(int ord) {
        // Unknown ordinals fall back to ENQUEUE_NONE; writeToParcel depends on this when reading
        // back.
        if (ord == EnqueueMode.ENQUEUE_HEAD.ordinal()) {
            enqueueType = EnqueueMode.ENQUEUE_HEAD;
        } else if (ord == EnqueueMode.ENQUEUE_TAIL.ordinal()) {
            enqueueType = EnqueueMode.ENQUEUE_TAIL;
        } else {
            enqueueType = EnqueueMode.ENQUEUE_NONE;
        }
    }

    public final void setDelayRetryStatusByOrdinal(int ord) {
        if (ord == DelayRetryState.DELAY_RETRY_WAITING.ordinal()) {
            delayRetryStatus = DelayRetryState.DELAY_RETRY_WAITING;
        } else if (ord == DelayRetryState.DELAY_RETRY_DOWNLOADING.ordinal()) {
            delayRetryStatus = DelayRetryState.DELAY_RETRY_DOWNLOADING;
        } else if (ord == DelayRetryState.DELAY_RETRY_DOWNLOADED.ordinal()) {
            delayRetryStatus = DelayRetryState.DELAY_RETRY_DOWNLOADED;
        } else {
            delayRetryStatus = DelayRetryState.DELAY_RETRY_NONE;
        }
    }

    // bit 1: reserved on wifi, bit 2: wifi download reserved
    public final int getPauseReserveOnWifi() {
        int pauseReserveOnWifi = 0;
        ensureSpJson();
        try {
            // A missing key reads as 0, meaning neither bit is set.
            pauseReserveOnWifi = spJson.optInt("pause_reserve_on_wifi", 0);
        } catch (Exception e) {
        }
        return pauseReserveOnWifi;
    }

    public boolean isPauseReserved() {
        return (getPauseReserveOnWifi() & 1) > 0;
    }

    /**
     * 3 sets both bits; the value is written to preferences right away instead of waiting for a
     * later saveSpJson.
     */
    public void enablePauseReserveBoth() {
        ensureSpJson();
        try {
            spJson.put("pause_reserve_on_wifi", 3);
            saveSpJson();
        } catch (Exception e) {

        }

    }

    /**
     * 1 sets only the first bit, so isWifiPauseReserved becomes false.
     */
    public void enablePauseReserveWifi() {
        ensureSpJson();
        try {
            spJson.put("pause_reserve_on_wifi", 1);
            saveSpJson();
        } catch (Exception e) {

        }
    }

    public boolean isWifiPauseReserved() {
        return (getPauseReserveOnWifi() & 2) > 0;
    }

    public void setUrl302redirect(String value) {
        url302redirect = value;
    }


    public boolean isHttpFallbackDone() {
        return httpFallbackDone;
    }

    public void setHttpFallbackDone(boolean value) {
        httpFallbackDone = value;
    }

    public void setExtraFlag(boolean value) {
        extraFlag = value;
    }

    public void markDownloadStarted() {
        // Two clocks: uptime for measuring elapsed time locally, and wall-clock time stored in
        // dbJson so it survives a restart.
        startTimeMillis = SystemClock.uptimeMillis();
        putDbValue(LAST_START_DOWNLOAD_TIME, System.currentTimeMillis());
    }

    public void markRescheduled() {
        rescheduled = true;
    }

    public void setRetryRemaining(int remainTimes) {
        // Turns a remaining count into a used count on whichever url is active. Example:
        // retryCount 5 and 2 remaining gives 3; if the remaining count is above the limit, the
        // result is clamped to 0.
        if (usingBackupUrl) {
            curRetryTime = backupRetryCount - remainTimes;
        } else {
            curRetryTime = retryCount - remainTimes;
        }
        if (curRetryTime < 0) {
            curRetryTime = 0;
        }
    }

    public void setAntiHijackErrorCode(int errorCode) {
        putDbValue(ANTI_HIJACK_ERROR_CODE, errorCode);
    }

    public int getAntiHijackErrorCode(int defValue) {
        ensureDbJson();
        return dbJson.optInt(ANTI_HIJACK_ERROR_CODE, defValue);
    }

    public String getLogString() {
        if (logBuffer != null && logBuffer.length() != 0) {
            return logBuffer.toString();
        }
        return "";
    }

    public int getExecutorGroup() {
        ensureDbJson();
        // 2 is returned only when the key is absent; an instance made by the builder always has
        // the key, 0 unless setExecutorGroup was called.
        return dbJson.optInt("executor_group", 2);
    }

    public void setExecutorGroup(int value) {
        putDbValue("executor_group", value);
    }

    public void setPreconnectLevel(int level) {
        ensureDbJson();
        putDbValue(PRECONNECT_LEVEL, level);
    }

    public int getPreconnectLevel() {
        ensureDbJson();
        return dbJson.optInt(PRECONNECT_LEVEL, 0);
    }

    /**
     * Writes under the dbJson lock and always clears auxJsonCache so the next getAuxiliaryJson
     * rebuilds the string; a failed put is silently ignored.
     */
    public final void putDbValue(final String key, final Object value) {
        ensureDbJson();
        synchronized (dbJson) {
            try {
                dbJson.put(key, value);
            } catch (Exception e) {
            }
            auxJsonCache = null;
        }
    }

    // copies only the keys this object does not have yet
    public final void mergeDbJson(JSONObject src) {
        if (src == null) {
            return;
        }
        ensureDbJson();
        synchronized (dbJson) {
            try {
                Iterator<String> iterator = src.keys();
                while (iterator.hasNext()) {
                    String k = iterator.next();
                    Object obj = src.opt(k);
                    // Null values are skipped as well, and keys already present are never
                    // overwritten.
                    if (!dbJson.has(k) && obj != null) {
                        dbJson.put(k, obj);
                    }
                }
            } catch (Exception e) {
            }
            auxJsonCache = null;
        }
    }

    /**
     * Empty input leaves both fields unchanged. The raw string is kept before parsing, so invalid
     * JSON still replaces backupUrlsJson while effectiveBackupUrls stays as it was; an empty array
     * also leaves the list unchanged.
     */
    public final void setBackupUrlsJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        backupUrlsJson = json;
        try {
            JSONArray a = new JSONArray(json);
            if (a.length() > 0) {
                ArrayList<String> urls = new ArrayList<>();
                for (int i = 0; i < a.length(); i++) {
                    String s = a.optString(i);
                    if (!TextUtils.isEmpty(s)) {
                        urls.add(s);
                    }
                }
                effectiveBackupUrls = urls;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the cached string when present, otherwise serializes dbJson under its lock and
     * caches the result.
     */
    public final String getAuxiliaryJson() {
        if (auxJsonCache != null) {
            return auxJsonCache;
        }
        ensureDbJson();
        synchronized (dbJson) {
            auxJsonCache = dbJson.toString();
            return auxJsonCache;
        }

    }

    public final void ensureExtras() {
        if (extras == null) {
            synchronized (this) {
                if (extras == null) {
                    extras = new Bundle();
                }
            }
        }
    }

    /**
     * Double-checked creation under the instance lock; unparsable cached text yields an empty
     * object instead of an exception.
     */
    public final void ensureDbJson() {
        if (dbJson == null) {
            synchronized (this) {
                if (dbJson == null) {
                    try {
                        if (!TextUtils.isEmpty(auxJsonCache)) {
                            dbJson = new JSONObject(auxJsonCache);
                        } else {
                            dbJson = new JSONObject();
                        }
                    } catch (Exception e) {
                        dbJson = new JSONObject();
                    }
                }
            }
        }
    }

    /**
     * Not synchronized. Without a context, or with stored text that fails to parse, it falls back
     * to an empty object, which the next saveSpJson writes over the stored entry.
     */
    public final void ensureSpJson() {
        if (spJson == null) {
            Context context = DownloadComponentManager.getAppContext();
            if (context != null) {
                SharedPreferences sp = context.getSharedPreferences("sp_download_info", Context.MODE_PRIVATE);
                String spjsonStr = sp.getString(Long.toString(getDownloadId()), "");
                if (!TextUtils.isEmpty(spjsonStr)) {
                    try {
                        spJson = new JSONObject(spjsonStr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (spJson == null) {
                spJson = new JSONObject();
            }
        }
    }

    public void setNanoStart() {
        // Only opens a span when none is open, so repeated calls keep the earliest start.
        if (nanoStartTime == 0) {
            nanoStartTime = System.nanoTime();
        }
    }

    /**
     * Replaces downloadTime with the elapsed uptime since markDownloadStarted instead of adding to
     * it; a negative stored value is reset to 0 first.
     */
    public void setDownloadedTime() {
        if (startTimeMillis == 0) {
            return;
        }
        long duration = SystemClock.uptimeMillis() - startTimeMillis;
        if (downloadTime < 0) {
            downloadTime = 0;
        }
        if (duration > 0) {
            downloadTime = duration;
        }
    }

    public void resetNanoStart() {
        nanoStartTime = 0;
    }

    /**
     * Adds the open span to realDownloadTime and either starts a new span or closes it. Example:
     * start at 1,000 ns and a call at 4,000 ns adds 3,000; with setStart the span restarts at
     * 4,000, otherwise it closes. With no open span it only opens one when setStart is true.
     */
    public void updateRealDownloadTime(boolean setStart) {
        long nanoTime = System.nanoTime();
        if (nanoStartTime <= 0) {
            if (setStart) {
                nanoStartTime = nanoTime;
            }
            return;
        }
        long delta = nanoTime - nanoStartTime;
        if (setStart) {
            nanoStartTime = nanoTime;
        } else {
            nanoStartTime = 0;
        }
        if (delta > 0) {
            realDownloadTime += delta;
        }
    }

    // splits the total into maxChunkCount + 1 parts (100 + 1 when unset), at least 1 MiB when that comes to 0
    public long computeChunkSize(long totalBytes) {
        int parts = maxChunkCount;
        if (parts <= 0) {
            parts = 100;
        }
        parts++;
        // Example: 10,100,000 bytes with maxChunkCount 0 gives 101 parts of 100,000; 50 bytes
        // gives 0, so 1,048,576 is returned.
        long chunkSize = totalBytes / parts;
        return chunkSize <= 0 ? 1048576L : chunkSize;
    }

    /**
     * The first call loads the stored total into allConnectTime; each positive time is then added
     * and the new total written back to dbJson.
     */
    public void addAllConnectTime(long time) {
        if (time > 0) {
            getAllConnectTime();
            putDbValue(ALL_CONNECT_TIME, allConnectTime.addAndGet(time));
        }
    }

    public long getAllConnectTime() {
        ensureDbJson();
        if (allConnectTime == null) {
            // Read from dbJson only once; after that the atomic holds the running total.
            long time = dbJson.optLong(ALL_CONNECT_TIME);
            allConnectTime = new AtomicLong(time);
        }
        return allConnectTime.get();
    }


    public void setIsSavePathRedirected(boolean redirected) {
        putDbValue("is_save_path_redirected", redirected);
    }


    public boolean getIsSavePathRedirected() {
        ensureDbJson();
        return dbJson.optBoolean("is_save_path_redirected", false);
    }

    @Override
    public String toString() {
        return "DownloadInfo{" +
                "id=" + downloadId +
                ", name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", savePath='" + savePath + '\'' + '}';
    }

    /**
     * Holds request options in public fields; rangeSupported, useDefaultHttpService and recordable
     * default to true, and fields without a setter can still be assigned directly.
     */
    public static class DownloadInfoBuilder {
        public int chunkTotal;
        public String name;
        public String title;
        public String savePath;
        public boolean onlyWifi;
        public String tempPath;
        public String extra;
        public List<NameValuePair> chunks;
        public String[] backupUrlArray;
        public int[] chunkOffsets;
        public int retryCount;
        public boolean forceDownload;
        public int backupRetryCount;
        public int maxChunkCount;
        public List<String> backupUrls;
        public int minChunkSize;
        public boolean notificationEnabled;
        public boolean needHttpsToHttpRetry;
        public String mimeType;
        public boolean firstChunkReady;
        public boolean resumeFromCache;
        public String packageName;
        public boolean chunkRunnableReuse;
        public String md5;
        public boolean retryDelay;
        public long expectFileLength;
        public String retryDelayTimeArray;
        public boolean autoResume;
        public int executorGroup;
        public boolean fileChecked;
        public boolean independentProcess;
        public boolean batchDownload;
        public boolean chunkDowngradeRetry;
        public String iconUrl;
        public long speedLimit;
        public boolean needRecheck;
        public JSONObject downloadSetting;
        public boolean rangeSupported = true;
        public boolean useDefaultHttpService = true;
        public EnqueueMode enqueueType = EnqueueMode.ENQUEUE_NONE;
        public boolean recordable = true;
        public String url;

        public DownloadInfoBuilder() {
        }

        public DownloadInfoBuilder(String url) {
            this.url = url;
        }

        public DownloadInfoBuilder setRetryCount(int value) {
            retryCount = value;
            return this;
        }

        public DownloadInfoBuilder setExpectFileLength(long value) {
            expectFileLength = value;
            return this;
        }

        public DownloadInfoBuilder setOnlyWifi(boolean value) {
            onlyWifi = value;
            return this;
        }

        public DownloadInfoBuilder setChunks(List<NameValuePair> value) {
            chunks = value;
            return this;
        }

        public DownloadInfoBuilder setName(String value) {
            name = value;
            return this;
        }

        public DownloadInfoBuilder setDownloadSetting(JSONObject value) {
            downloadSetting = value;
            return this;
        }

        public DownloadInfoBuilder setEnqueueType(EnqueueMode value) {
            enqueueType = value;
            return this;
        }

        /**
         * Each call makes a new DownloadInfo, but lists, arrays and the setting JSON are passed by
         * reference, not copied.
         */
        public DownloadInfo build() {
            return new DownloadInfo(this);
        }

        public DownloadInfoBuilder setBackupRetryCount(int value) {
            backupRetryCount = value;
            return this;
        }

        public DownloadInfoBuilder setTitle(String value) {
            title = value;
            return this;
        }

        public DownloadInfoBuilder setSpeedLimit(long value) {
            speedLimit = value;
            return this;
        }

        public DownloadInfoBuilder setBackupUrls(List<String> value) {
            backupUrls = value;
            return this;
        }

        public DownloadInfoBuilder setForceDownload(boolean value) {
            forceDownload = value;
            return this;
        }

        public DownloadInfoBuilder setExtra(String value) {
            extra = value;
            return this;
        }

        public DownloadInfoBuilder setNeedHttpsToHttpRetry(boolean value) {
            needHttpsToHttpRetry = value;
            return this;
        }

        public DownloadInfoBuilder setMaxChunkCount(int value) {
            maxChunkCount = value;
            return this;
        }

        public DownloadInfoBuilder setUrl(String value) {
            url = value;
            return this;
        }

        public DownloadInfoBuilder setMinChunkSize(int value) {
            minChunkSize = value;
            return this;
        }

        public DownloadInfoBuilder setNotificationEnabled(boolean value) {
            notificationEnabled = value;
            return this;
        }

        public DownloadInfoBuilder setSavePath(String value) {
            savePath = value;
            return this;
        }

        public DownloadInfoBuilder setExecutorGroup(int value) {
            executorGroup = value;
            return this;
        }

        public DownloadInfoBuilder setResumeFromCache(boolean value) {
            resumeFromCache = value;
            return this;
        }

        public DownloadInfoBuilder setFirstChunkReady(boolean value) {
            firstChunkReady = value;
            return this;
        }

        public DownloadInfoBuilder setMimeType(String value) {
            mimeType = value;
            return this;
        }

        public DownloadInfoBuilder setPackageName(String value) {
            packageName = value;
            return this;
        }

        public DownloadInfoBuilder setMd5(String value) {
            md5 = value;
            return this;
        }

        public DownloadInfoBuilder setChunkRunnableReuse(boolean value) {
            chunkRunnableReuse = value;
            return this;
        }

        public DownloadInfoBuilder setRetryDelayTimeArray(String value) {
            retryDelayTimeArray = value;
            return this;
        }

        public DownloadInfoBuilder setRetryDelay(boolean value) {
            retryDelay = value;
            return this;
        }

        public DownloadInfoBuilder setIconUrl(String value) {
            iconUrl = value;
            return this;
        }

        public DownloadInfoBuilder setAutoResume(boolean value) {
            autoResume = value;
            return this;
        }

        public DownloadInfoBuilder setIndependentProcess(boolean value) {
            independentProcess = value;
            return this;
        }

        public DownloadInfoBuilder setBatchDownload(boolean value) {
            batchDownload = value;
            return this;
        }

        public DownloadInfoBuilder setUseDefaultHttpService(boolean value) {
            useDefaultHttpService = value;
            return this;
        }

        public DownloadInfoBuilder setChunkDowngradeRetry(boolean value) {
            chunkDowngradeRetry = value;
            return this;
        }
    }
}
