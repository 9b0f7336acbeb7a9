/*
 * Static store for the app credentials, channel and user id. setConfig overwrites all five
 * together, and each field stays null until it is first called.
 */
package com.telrirel.safeassistant;

public class AppInfoHolder {
    public static String appId;
    public static String appKey;
    public static String appSecret;
    public static String channel;
    public static String userId;

    public static void setConfig(String appIdIn, String appKeyIn, String appSecretIn, String channelIn, String userIdIn) {
        appId = appIdIn;
        appKey = appKeyIn;
        appSecret = appSecretIn;
        channel = channelIn;
        userId = userIdIn;
    }
}
