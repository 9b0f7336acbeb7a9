// Stand-in for the Baidu ad SDK (com.baidu.mobads), not served by any registry: called members only; a load delivers a plain ad.
package com.baidu.mobads.sdk.api;

public class MobadsPermissionSettings {

    public static boolean readDeviceID;
    public static boolean appList;
    public static boolean location;
    public static boolean storage;

    public static void setPermissionReadDeviceID(boolean allow) {
        readDeviceID = allow;
    }

    public static void setPermissionAppList(boolean allow) {
        appList = allow;
    }

    public static void setPermissionLocation(boolean allow) {
        location = allow;
    }

    public static void setPermissionStorage(boolean allow) {
        storage = allow;
    }
}
