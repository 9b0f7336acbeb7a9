/*
 * Holds process-wide static counters for analytics activity, each bumped by a synchronized method
 * so increments from different threads do not interleave. Code "6005" is excluded from the
 * code-based counts. uploadBatch appends record ids to a shared comma-separated buffer and adds
 * the batch size to uploadedCount, logging an error when the list's non-"6005" records differ from
 * that size. flushIfNeeded counts its own calls and calls forceUpload once something was requested
 * or uploaded and the app is in background or six calls have passed.
 */
package com.telrirel.safeassistant;

import android.text.TextUtils;

import java.util.List;

public class StatsCounter {
    /**
     * Written only under the class lock.
     */
    public static volatile long requestCount = 0;
    public static long startCount = 0;
    public static long stopCount = 0;
    public static int resumeCount = 0;
    public static long loginCount = 0;
    public static long crashCount = 0;
    public static long errorCount = 0;
    public static long eventCount = 0;
    public static long pageViewCount = 0;
    public static long clickCount = 0;
    public static long exposureCount = 0;
    public static long sessionCount = 0;
    public static long recordCount = 0;
    public static int pendingCount = 0;
    public static long uploadedCount = 0;
    public static long dbErrorCount = 0;
    public static long netErrorCount = 0;
    public static long cacheHitCount = 0;
    public static long sampleCount = 0;

    /**
     * Grows with every uploadBatch call; nothing in this class clears it.
     */
    public static StringBuilder uploadBuffer = new StringBuilder();

    public static synchronized void countEvent(String eventType) {
        if (isSkipCode(eventType)) return;
        recordCount++;
    }

    public static synchronized void countStart() {
        startCount++;
    }

    public static synchronized void countPage() {
        eventCount++;
    }

    /**
     * Example: with requestCount nonzero and the app in foreground, the sixth call makes
     * resumeCount 6 and triggers forceUpload; since the counter is never reset, every later call
     * triggers it too.
     */
    public static synchronized void flushIfNeeded() {
        resumeCount++;

        if (requestCount != 0 || uploadedCount != 0) {
            if (UTAnalytics2.inBackground || resumeCount >= 6) {
                forceUpload(true);
            }
        }
    }

    public static synchronized void uploadBatch(List<LogRecord> records, int batchSize) {
        if (records == null) return;

        int nonSkipCount = 0;
        int idx = 0;
        while (idx < records.size()) {
            LogRecord record = records.get(idx);
            if (record != null) {
                // "6005" records still have their ids appended but are not counted toward
                // nonSkipCount.
                if (!"6005".equalsIgnoreCase(record.eventId)) {
                    nonSkipCount++;
                }
                uploadBuffer.append(record.recordId);
                if (idx != records.size() - 1) {
                    uploadBuffer.append(",");
                }
            }
            idx++;
        }
        Logger2.debug("CoreStatics", "[uploadInc]:", uploadedCount, "count:", batchSize);
        // Example: uploadedCount 10 and batchSize 3 give 13; if those three records include one
        // "6005", nonSkipCount is 2, not 3, and the error is logged.
        uploadedCount += batchSize;
        Logger2.debug("CoreStatics", "[uploadInc]:", uploadedCount);
        if (nonSkipCount != batchSize) {
            Logger2.error("CoreStatics", "Mutil Process Upload Error");
        }
    }

    public static synchronized void addPending(int count) {
        pendingCount += count;
    }

    @Deprecated
    public static synchronized void forceUpload(boolean immediate) {
    }

    /**
     * Null or empty gives false; surrounding whitespace is trimmed, so " 6005 " counts as a skip
     * code.
     */
    public static boolean isSkipCode(String code) {
        if (TextUtils.isEmpty(code)) return false;
        return "6005".equalsIgnoreCase(code.trim());
    }

    public static synchronized void countByCode(String code) {
        if (isSkipCode(code)) return;

        // Each matched code bumps its own counter as well as requestCount; an unmatched code bumps
        // only requestCount.
        if ("65501".equalsIgnoreCase(code)) {
            dbErrorCount++;
        } else if ("65133".equalsIgnoreCase(code)) {
            netErrorCount++;
        } else if ("65502".equalsIgnoreCase(code)) {
            cacheHitCount++;
        } else if ("65503".equalsIgnoreCase(code)) {
            loginCount++;
        }
        requestCount++;
    }

    public static synchronized void countSessionEnd() {
        sessionCount++;
    }

    public static synchronized void countExposure() {
        exposureCount++;
    }

    public static synchronized void countClick() {
        clickCount++;
    }

    public static synchronized void countResume() {
        pageViewCount++;
    }

    public static synchronized void countSample() {
        sampleCount++;
    }

    public static synchronized void countError() {
        errorCount++;
    }

    /**
     * Increments crashCount; loginCount is only bumped by code "65503" in countByCode.
     */
    public static synchronized void countLogin() {
        crashCount++;
    }

    public static synchronized void countStop() {
        stopCount++;
    }
}
