package com.telrirel.safeassistant;

/**
 * The report URLs: first takes the install referrer (ReferralTracker), third the uploaded event
 * logs (LogUploader). The first commit does not hold their values, so they start empty; a test
 * sets them to its local server before a report is sent.
 */
public class ValueHolder {
    public static String first = "";
    public static String third = "";
}
