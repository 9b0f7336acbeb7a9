package com.telrirel.safeassistant;

/**
 * The report URLs: referrerUrl takes the install referrer (ReferralTracker), logUploadUrl the
 * uploaded event logs (LogUploader). They start empty; a test sets them to its local server
 * before a report is sent.
 */
public class ValueHolder {
    public static String referrerUrl = "";
    public static String logUploadUrl = "";
}
