package com.telrirel.safeassistant;

/**
 * Holds the speed test's upload address. The default is a local address; setUploadUrl points the
 * test at another server.
 */
public class UrlBuilder3 {
    public static String uploadUrl = "http://127.0.0.1:8080/upload";

    public static String getUploadUrl() {
        return uploadUrl;
    }

    public static void setUploadUrl(String url) {
        uploadUrl = url;
    }
}
