package com.telrirel.safeassistant;

import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class DownloadInfo {
    public long jumpInstallTime;
    public String openUrl;
    public String logExtra;
    public long adId;
    public long extValue;
    public int downloadMode;
    public int linkMode;
    public long clickDownloadTime;
    public long clickDownloadSize;
    public String originMimeType;
    public long timeStamp;
    public long recentDownloadResumeTime;
    public long cancelInstallTime;
    public String appName;
    public String eventTag;
    public String packageName;
    public JSONObject extras;
    public String eventRefer;
    public String downloadUrl;
    public String versionName;
    public String mimeType;
    public String downloadFinishReason;
    public String lastFailedErrMsg;
    /**
     * Starts at -1 until setRecordId assigns it; toJson does not write it, so an instance from
     * fromJson is back at -1.
     */
    public long recordId = -1L;
    public int lastFailedResumeCount;
    public int modelType;
    public int lastFailedErrCode;
    public int versionCode;
    /**
     * Defaults to 1 for new instances, but fromJson overwrites it with optInt, which yields 0 when
     * mDownloadStatus is absent.
     */
    public int downloadStatus = 1;
    public int downloadFailedTimes = 0;
    public int clickPauseTimes = 0;
    public int scene;
    public int downloadId;
    public boolean enableBackDialog = false;
    public boolean isV3Event;
    /**
     * Not written by toJson, so an instance rebuilt by fromJson reads false here.
     */
    public boolean isInstallFinished;
    public boolean isAd = true;
    public boolean isUpdateDownload = false;
    /**
     * Transient, so Java serialization skips it; toJson does not write it either, so every rebuilt
     * instance starts with false.
     */
    public transient boolean isDownloadStarted;
    public boolean isPatchApplyHandled = false;
    /**
     * Final, so fromJson restores state with set on these same objects; compareAndSet on them lets
     * only one of several racing callers switch a flag from false to true.
     */
    public final AtomicBoolean hasSendInstallFinish = new AtomicBoolean(false);
    public final AtomicBoolean hasSendDownloadFailedFinally = new AtomicBoolean(false);

    /**
     * @param model  模型
     * @param adInfo event_refer event_tag
     * @param config 下载设置信息
     * @param id     下载任务id
     */
    public DownloadInfo(DialogParams model, AdInfo adInfo, Config config, int id) {
        // Fields are copied from the arguments at construction time and none of model, adInfo or
        // config is kept; all three are dereferenced directly, so a null argument throws
        // NullPointerException.
        adId = model.getId();
        extValue = model.getExtraValue();
        logExtra = model.getLogExtra();
        packageName = model.getPackageName();
        extras = model.getExtra();
        isAd = model.isAd();
        versionCode = model.getVersionCode();
        versionName = model.getVersionName();
        downloadUrl = model.getDownloadUrl();
        if (model.getOpenUrlInfo() != null) {
            openUrl = model.getOpenUrlInfo().getOpenUrl();
        }
        modelType = model.getModelType();
        appName = model.getName();
        mimeType = model.getMimeType();
        eventTag = adInfo.getEventTag();
        eventRefer = adInfo.getEventRefer();
        isV3Event = adInfo.isV3Event();
        enableBackDialog = config.isEnableBackDialog();
        linkMode = config.getLinkMode();
        downloadMode = config.getDownloadMode();
        downloadId = id;
        // Both times start equal, so getResumeTime and toJson report the creation time until a
        // later resume time is set.
        timeStamp = recentDownloadResumeTime = System.currentTimeMillis();
        // Kept apart from mimeType so a later setMimeType still leaves the mime type captured
        // here.
        originMimeType = model.getMimeType();
        isPatchApplyHandled = model.isPatchApplyHandled();
    }

    public DownloadInfo(DialogParams model, AdInfo adInfo, Config config) {
        // Delegates with download id 0, which stays until setDownloadId changes it.
        this(model, adInfo, config, 0);
    }

    public boolean isUpdateDownload() {
        return isUpdateDownload;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public long getRecordId() {
        return recordId;
    }

    public String getAppName() {
        return appName;
    }

    public int getLinkMode() {
        return linkMode;
    }

    public boolean isInstallFinished() {
        return isInstallFinished;
    }

    public String getDownloadFinishReason() {
        return downloadFinishReason;
    }

    public long getClickDownloadTime() {
        return clickDownloadTime;
    }

    public long getClickDownloadSize() {
        return clickDownloadSize;
    }

    public String getOriginMimeType() {
        return originMimeType;
    }

    public boolean isPatchApplyHandled() {
        return isPatchApplyHandled;
    }

    public boolean isDownloadStarted() {
        return isDownloadStarted;
    }

    /**
     * Copies stored values into a TaskInfo.Builder in the fixed pairing below and builds it; each
     * call returns a new TaskInfo.
     */
    public TaskInfo toDownloadModel() {
        TaskInfo.Builder builder = new TaskInfo.Builder();
        builder.setTotalBytes(adId);
        builder.setDownloadedBytes(extValue);
        builder.setPackageName(logExtra);
        builder.setFileName(packageName);
        builder.setExtraJson(extras);
        builder.setResumable(isAd);
        builder.setConnectTimeout(versionCode);
        builder.setSavePath(versionName);
        builder.setDownloadDir(downloadUrl);
        builder.setRetryCount(modelType);
        builder.setMimeType(mimeType);
        builder.setHostList(appName);
        // TextUtils.isEmpty treats null as empty, so the TokenHolder strategy is attached only for
        // a non-null, non-empty openUrl.
        if (!TextUtils.isEmpty(openUrl)) {
            builder.setStrategy(new TokenHolder(openUrl, null, null));
        }
        return builder.build();
    }

    /**
     * Writes the persisted fields under the keys fromJson reads; most keys carry an m prefix but
     * the two send flags and the downloadFinishReason, clickDownloadTime and clickDownloadSize
     * keys do not, so both sides must match exactly. recordId, isInstallFinished and
     * isDownloadStarted are not written.
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("mId", adId);
            obj.put("mExtValue", extValue);
            obj.put("mLogExtra", logExtra);
            obj.put("mDownloadStatus", downloadStatus);
            obj.put("mPackageName", packageName);
            obj.put("mIsAd", isAd);
            obj.put("mTimeStamp", timeStamp);
            obj.put("mExtras", extras);
            obj.put("mVersionCode", versionCode);
            obj.put("mVersionName", versionName);
            obj.put("mDownloadId", downloadId);
            obj.put("mIsV3Event", isV3Event);
            obj.put("mScene", scene);
            obj.put("mEventTag", eventTag);
            obj.put("mEventRefer", eventRefer);
            obj.put("mDownloadUrl", downloadUrl);
            obj.put("mEnableBackDialog", enableBackDialog);
            obj.put("hasSendInstallFinish", hasSendInstallFinish.get());
            obj.put("hasSendDownloadFailedFinally", hasSendDownloadFailedFinally.get());
            obj.put("mLastFailedErrCode", lastFailedErrCode);
            obj.put("mLastFailedErrMsg", lastFailedErrMsg);
            obj.put("mOpenUrl", openUrl);
            obj.put("mLinkMode", linkMode);
            obj.put("mDownloadMode", downloadMode);
            obj.put("mModelType", modelType);
            obj.put("mAppName", appName);
            obj.put("mDownloadFailedTimes", downloadFailedTimes);
            // With no resume time recorded (0) the creation time is written instead; for example
            // recentDownloadResumeTime 0 and timeStamp 5000 writes 5000, so fromJson restores a
            // non-zero resume time.
            long resumeTime = recentDownloadResumeTime == 0L ? timeStamp : recentDownloadResumeTime;
            obj.put("mRecentDownloadResumeTime", resumeTime);
            obj.put("mClickPauseTimes", clickPauseTimes);
            obj.put("mJumpInstallTime", jumpInstallTime);
            obj.put("mCancelInstallTime", cancelInstallTime);
            obj.put("mLastFailedResumeCount", lastFailedResumeCount);
            obj.put("mIsUpdateDownload", isUpdateDownload);
            obj.put("mOriginMimeType", originMimeType);
            obj.put("mIsPatchApplyHandled", isPatchApplyHandled);
            obj.put("downloadFinishReason", downloadFinishReason);
            obj.put("clickDownloadTime", clickDownloadTime);
            obj.put("clickDownloadSize", clickDownloadSize);
            obj.put("mMimeType", mimeType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Rebuilds an instance from toJson output using the no-arg constructor and setters, and
     * returns null for a null argument. Missing numeric and boolean keys become 0 or false through
     * the opt methods, so declared defaults such as downloadStatus 1 and isAd true are replaced.
     */
    public static DownloadInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }

        DownloadInfo info = new DownloadInfo();
        // If any read throws, the fields after it keep their no-arg constructor defaults and the
        // instance is still returned.
        try {
            info.setAdId(JsonHelper.getLong(json, "mId"));
            info.setExtValue(JsonHelper.getLong(json, "mExtValue"));
            info.setLogExtra(json.optString("mLogExtra"));
            info.setDownloadStatus(json.optInt("mDownloadStatus"));
            info.setPackageName(json.optString("mPackageName"));
            info.setAd(json.optBoolean("mIsAd"));
            // setTimeStamp ignores values of 0 or less, so in that case timeStamp stays at its
            // default 0.
            info.setTimeStamp(JsonHelper.getLong(json, "mTimeStamp"));
            info.setVersionCode(json.optInt("mVersionCode"));
            info.setVersionName(json.optString("mVersionName"));
            info.setDownloadId(json.optInt("mDownloadId"));
            info.setV3Event(json.optBoolean("mIsV3Event"));
            info.setScene(json.optInt("mScene"));
            info.setEventTag(json.optString("mEventTag"));
            info.setEventRefer(json.optString("mEventRefer"));
            info.setDownloadUrl(json.optString("mDownloadUrl"));
            info.setEnableBackDialog(json.optBoolean("mEnableBackDialog"));
            // The flag objects are final, so their values are restored with set instead of by
            // replacing the fields.
            info.hasSendInstallFinish.set(json.optBoolean("hasSendInstallFinish"));
            info.hasSendDownloadFailedFinally.set(json.optBoolean("hasSendDownloadFailedFinally"));
            info.setLastFailedErrCode(json.optInt("mLastFailedErrCode"));
            info.setLastFailedErrMsg(json.optString("mLastFailedErrMsg"));
            info.setOpenUrl(json.optString("mOpenUrl"));
            info.setLinkMode(json.optInt("mLinkMode"));
            info.setDownloadMode(json.optInt("mDownloadMode"));
            info.setModelType(json.optInt("mModelType"));
            info.setAppName(json.optString("mAppName"));
            info.setDownloadFailedTimes(json.optInt("mDownloadFailedTimes", 0));
            // A stored 0 here would make getResumeTime fall back to timeStamp.
            info.setRecentDownloadResumeTime(JsonHelper.getLong(json, "mRecentDownloadResumeTime"));
            info.setClickPauseTimes(json.optInt("mClickPauseTimes"));
            info.setJumpInstallTime(JsonHelper.getLong(json, "mJumpInstallTime"));
            info.setCancelInstallTime(JsonHelper.getLong(json, "mCancelInstallTime"));
            info.setLastFailedResumeCount(json.optInt("mLastFailedResumeCount"));
            info.setDownloadFinishReason(json.optString("downloadFinishReason"));
            info.setClickDownloadSize(json.optLong("clickDownloadSize"));
            info.setClickDownloadTime(json.optLong("clickDownloadTime"));
            info.setMimeType(json.optString("mMimeType"));
            info.setUpdateDownload(json.optBoolean("mIsUpdateDownload"));
            info.setOriginMimeType(json.optString("mOriginMimeType"));
            info.setPatchApplyHandled(json.optBoolean("mIsPatchApplyHandled"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Extras are read in their own try block so they are still restored after an earlier read
        // failed; optJSONObject yields null when the key is missing or holds no object, and the
        // catch falls back to null as well.
        try {
            info.setExtras(json.optJSONObject("mExtras"));
        } catch (Exception e) {
            info.setExtras(null);
        }
        return info;
    }

    /**
     * Builds a new AdInfoImpl from the three event fields in the pairing shown; no other field is
     * carried over.
     */
    public AdInfoImpl toEventModel() {
        AdInfoImpl.Builder builder = new AdInfoImpl.Builder();
        builder.setAppId(eventTag);
        builder.setEventTag(eventRefer);
        builder.setAutoDownload(isV3Event);
        return builder.build();
    }

    /**
     * Builds a new ApiResponse from the three settings fields copied in the constructor from
     * Config, in the pairing shown.
     */
    public ApiResponse toDownloadSettings() {
        ApiResponse.Builder builder = new ApiResponse.Builder();
        builder.setCacheable(enableBackDialog);
        builder.setCode(linkMode);
        builder.setCategory(downloadMode);
        return builder.build();
    }

    /**
     * Leaves every field at its declared default; fromJson starts from this and fills fields
     * through the setters.
     */
    public DownloadInfo() {
    }

    public void setDownloadFailedTimes(int times) {
        downloadFailedTimes = times;
    }

    public int getDownloadFailedTimes() {
        return downloadFailedTimes;
    }

    /**
     * Setting 0 makes getResumeTime and toJson fall back to timeStamp.
     */
    public void setRecentDownloadResumeTime(long time) {
        recentDownloadResumeTime = time;
    }

    /**
     * Synchronized on the instance so two concurrent calls cannot both read the same old value and
     * lose a count; from 2, two concurrent calls end at 4, not 3.
     */
    public synchronized void incrementDownloadFailedTimes() {
        downloadFailedTimes = downloadFailedTimes + 1;
    }

    /**
     * Accepts null, which fromJson stores when mExtras is absent or unreadable.
     */
    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    public void setLastFailedErrMsg(String msg) {
        lastFailedErrMsg = msg;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }

    public void setJumpInstallTime(long time) {
        jumpInstallTime = time;
    }

    public void setUnused(boolean unused) {
    }

    public void setClickPauseTimes(int times) {
        clickPauseTimes = times;
    }

    public void setPackageName(String pkg) {
        packageName = pkg;
    }

    public int getClickPauseTimes() {
        return clickPauseTimes;
    }

    public void setV3Event(boolean v3) {
        isV3Event = v3;
    }

    public void setLastFailedResumeCount(int count) {
        lastFailedResumeCount = count;
    }

    public void setCancelInstallTime(long time) {
        cancelInstallTime = time;
    }

    public void setEventTag(String tag) {
        eventTag = tag;
    }

    public void setLastFailedErrCode(int code) {
        lastFailedErrCode = code;
    }

    public void setLogExtra(String extra) {
        logExtra = extra;
    }

    public void setEnableBackDialog(boolean enable) {
        enableBackDialog = enable;
    }

    /**
     * Same locked read-modify-write as incrementDownloadFailedTimes, so concurrent pause clicks
     * are each counted.
     */
    public synchronized void incrementClickPauseTimes() {
        clickPauseTimes = clickPauseTimes + 1;
    }

    public void setAdId(long id) {
        adId = id;
    }

    public void setVersionName(String name) {
        versionName = name;
    }

    // Falls back to the creation time when no resume time has been recorded.
    public long getResumeTime() {
        long time = recentDownloadResumeTime == 0L ? timeStamp : recentDownloadResumeTime;
        return time;
    }

    public void setDownloadStatus(int status) {
        downloadStatus = status;
    }

    public void setExtValue(long val) {
        extValue = val;
    }

    /**
     * Non-positive values are ignored, so setTimeStamp(0) or setTimeStamp(-1) keeps the previous
     * timestamp.
     */
    public void setTimeStamp(long time) {
        if (time > 0L) {
            timeStamp = time;
        }
    }

    public long getJumpInstallTime() {
        return jumpInstallTime;
    }

    public void setInstallFinished(boolean finished) {
        isInstallFinished = finished;
    }

    public void setVersionCode(int code) {
        versionCode = code;
    }

    public void setEventRefer(String ref) {
        eventRefer = ref;
    }

    public int getLastFailedResumeCount() {
        return lastFailedResumeCount;
    }

    public void setDownloadId(int id) {
        downloadId = id;
    }

    public void setRecordId(long id) {
        recordId = id;
    }

    public void setDownloadUrl(String url) {
        downloadUrl = url;
    }

    public void setPatchApplyHandled(boolean handled) {
        isPatchApplyHandled = handled;
    }

    public int getLastFailedErrCode() {
        return lastFailedErrCode;
    }

    public void setScene(int s) {
        scene = s;
    }

    public void setClickDownloadTime(long time) {
        clickDownloadTime = time;
    }

    public void setOpenUrl(String url) {
        openUrl = url;
    }

    /**
     * The field is transient and not in toJson, so this value lasts only for the life of this
     * object.
     */
    public void setDownloadStarted(boolean started) {
        isDownloadStarted = started;
    }

    public void setLinkMode(int mode) {
        linkMode = mode;
    }

    public String getLastFailedErrMsg() {
        return lastFailedErrMsg;
    }

    public void setClickDownloadSize(long size) {
        clickDownloadSize = size;
    }

    public void setAppName(String name) {
        appName = name;
    }

    public String getEventTag() {
        return eventTag;
    }

    public String getEventRefer() {
        return eventRefer;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isEnableBackDialog() {
        return enableBackDialog;
    }

    public void setUpdateDownload(boolean update) {
        isUpdateDownload = update;
    }

    public void setDownloadFinishReason(String reason) {
        downloadFinishReason = reason;
    }

    public long getExtValue() {
        return extValue;
    }

    public void setModelType(int type) {
        modelType = type;
    }

    /**
     * Changes only mimeType; originMimeType keeps the value captured at construction or set
     * through setOriginMimeType.
     */
    public void setMimeType(String type) {
        mimeType = type;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public int getScene() {
        return scene;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public long getAdId() {
        return adId;
    }

    public String getLogExtra() {
        return logExtra;
    }

    public boolean isAd() {
        return isAd;
    }

    public JSONObject getExtras() {
        return extras;
    }

    public void setOriginMimeType(String type) {
        originMimeType = type;
    }

    public boolean isV3Event() {
        return isV3Event;
    }

    public void setDownloadMode(int mode) {
        downloadMode = mode;
    }
}
