/*
 * Looks up an installed package through PackageManager for its icon, display label or APK byte
 * size. Each method catches NameNotFoundException, prints it and returns its default.
 */
package com.telrirel.safeassistant;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.io.File;

public class ApkUtils {

    public static  Drawable getAppIcon(Context context,String packageName){
        PackageManager packageManager=context.getPackageManager();
        // Stays null when the package is not installed, so callers must accept a null icon.
        Drawable icon =null;
        try {
            icon = packageManager.getApplicationInfo(packageName, 0).loadIcon(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return icon;
    }
    // 获取应用名称
    public static String getAppLabel(Context context,String packageName){
        PackageManager packageManager=context.getPackageManager();
        String appName=null;
        try {
            // String.valueOf turns the CharSequence label into a String, and appName stays null if
            // the lookup fails.
            appName=String.valueOf(packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    public static long getApkSize(Context context,String packageName){
        long fileSize=0L;
        try {
            ApplicationInfo appInfo= context.getPackageManager().getApplicationInfo(packageName,0);
            // Measures the base APK at sourceDir, and File.length() gives 0 for an unreadable
            // file, the same value as the not-found default.
            fileSize=new File(appInfo.sourceDir).length();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return fileSize;
    }
}
