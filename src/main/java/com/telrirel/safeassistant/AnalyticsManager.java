/*
 * Saves EventRecord lines through LogFileWriter and hands the cache file to LogUploader. The
 * appContext set by init is used for every file operation, so init must run before any save or
 * flush. reportActive writes one record and flushes at once. uploadIfDue flushes only when the
 * device is online and more than an hour has passed since the timestamp LogUploader saves after
 * packing.
 */
package com.telrirel.safeassistant;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Event lines in a cache file, uploaded once an hour. Also ReportFacade's reporter, set at start:
 * leaving a screen (BaseActivity.onPause) runs the upload round when it is due.
 */
public class AnalyticsManager implements AdCallback {

    /**
     * Created on the first getInstance call, under the class lock.
     */
    public static AnalyticsManager instance;
    public static Context appContext;

    public static AnalyticsManager getInstance() {
        if (instance == null) {
            synchronized (AnalyticsManager.class) {
                if (instance == null) {
                    instance = new AnalyticsManager();
                }
            }
        }
        return instance;
    }

    public static void init(Context context)
    {
        appContext = context;
    }

    /**
     * Writes one "active" event, then uploads the cache immediately instead of waiting for the
     * hourly check.
     */
    public void reportActive()
    {
        EventRecord record = new EventRecord();
        record.setCategory("active");
        record.setAction(EncryptedStrings.decrypt(""));
        record.setLabel(EncryptedStrings.decrypt(""));
        getInstance().saveRecord(record);
        getInstance().flushLogs();
    }

    public void reportAdCount(String placementId)
    {
    }

    /**
     * Replaces the record's construction time with the current time in seconds, then writes its
     * JSON as one line.
     */
    public void saveRecord(EventRecord eventRecord) {
        long current = System.currentTimeMillis() / 1000;
        eventRecord.setTime(current);
        writeLine(eventRecord.toString());
    }

    /**
     * Does nothing when offline or when the gap is an hour or less. For example, a gap of exactly
     * 3600000 ms skips, and 3600001 ms flushes. The saved timestamp moves only when logs are
     * packed, so with an empty cache every later call past the hour flushes again. It also
     * re-checks the referral: a non-empty ad id that has not been reported yet is passed to
     * ReferralTracker.
     */
    public void uploadIfDue(Context context) {
        final long currentTime = System.currentTimeMillis();
        if (NetworkUtils.isNetworkConnected(context))
        {
            long lastTimestamp = TimestampStore2.getInstance().getLastTimestamp();
            final long deltaTime = currentTime - lastTimestamp;
            if (deltaTime > 1000 * 60 * 60) {
                getInstance().flushLogs();
                String adId = PrefsStore.getInstance().getAdId();
                if(!PrefsStore.getInstance().isReported()) {
                    if(!TextUtils.isEmpty(adId)) {
                        ReferralTracker.getInstance().trackReferrer(adId);
                    }
                }
            }
        }
    }

    public void flushLogs()
    {
        LogUploader.getInstance().uploadCachedLogs(appContext);
    }

    /**
     * Writer errors are printed and swallowed, so a failed write loses that event without the
     * caller knowing.
     */
    public void writeLine(String eventRecord) {
        try {
            LogFileWriter.getInstance().appendLine(eventRecord, appContext);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Showing an ad triggers the hourly upload check. The other callbacks ignore their events, and
     * canSkip always returns false.
     */
    @Override
    public void onAdShown() {
        uploadIfDue(appContext);
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onFailed(int i, Throwable throwable) {
    }

    @Override
    public boolean canSkip() {
        return false;
    }

    @Override
    public void onCountdown(long tick) {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onActivityOpen(Class<?> clazz) {
    }

    @Override
    public void onDeepLink(Intent intent) {
    }
}
