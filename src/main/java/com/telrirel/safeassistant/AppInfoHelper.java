/*
 * Lists installed packages through the PackageManager and turns them into key/value entries of
 * package name and visible label. getInstalledAppItems drives the flow: it takes the list from
 * getInstalledPackages, drops each package that isAppDisabled reports as disabled, and reads the
 * label with getAppLabel. A failure inside each step is printed and replaced with a fallback: an
 * empty list, an empty label, or treating the package as disabled.
 */
package com.telrirel.safeassistant;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class AppInfoHelper {
    public Context context;

    public static AppInfoHelper instance;

    public AppInfoHelper(Context context) {
        this.context = context;
    }

    /**
     * Lazy singleton without locking; only the first caller's context is stored, and context
     * arguments passed on later calls are ignored.
     */
    public static AppInfoHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AppInfoHelper(context);
        }
        return instance;
    }

    public final String getAppLabel(Context context, ApplicationInfo applicationInfo) {
        String label = "";
        try {
            Context appContext = context.getApplicationContext();
            PackageManager packageManager = appContext.getPackageManager();
            label = applicationInfo.loadLabel(packageManager).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return label;
    }

    //获取应用信息
    public final List<PackageInfo> getInstalledPackages() {
        Context appContext = context.getApplicationContext();
        PackageManager packageManager = appContext.getPackageManager();
        List<PackageInfo> packageInfos = new ArrayList<PackageInfo>();
        try {
            // Flag 0 requests basic package info only, without extra fields such as activities or
            // permissions.
            packageInfos = packageManager.getInstalledPackages(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfos;
    }

    public ArrayList<KeyValueEntry> getInstalledAppItems() {
        List<PackageInfo> packageInfos = getInstalledPackages();
        ArrayList<KeyValueEntry> appItems = new ArrayList<KeyValueEntry>();
        for (PackageInfo packageInfo : packageInfos) {
            KeyValueEntry appItem = new KeyValueEntry();
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            // A package whose info cannot be looked up also counts as disabled here, so it is
            // skipped.
            if (isAppDisabled(context,packageInfo.packageName)) {
                continue;
            }
            appItem.setKey(packageInfo.packageName);
            appItem.setValue(getAppLabel(context, applicationInfo));
            appItems.add(appItem);
        }
        return appItems;
    }

    public final boolean isAppDisabled(Context context,String packageName) {
        // Starting at true means any lookup failure, for example a package removed after the list
        // was taken, reports the package as disabled.
        boolean isDisabled = true;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            isDisabled = !applicationInfo.enabled;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDisabled;
    }

}
