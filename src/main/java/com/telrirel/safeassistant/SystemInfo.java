/*
 * Reads device state through the application instance. It lists installed non-system apps as
 * package and label pairs, reports memory from ActivityManager, takes battery temperature from the
 * sticky battery broadcast and checks whether a SIM is present. Each memory method takes its own
 * ActivityManager snapshot, so values from separate calls can differ.
 */
package com.telrirel.safeassistant;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;

import com.braritor.wifiassistant.WiFiAssistantApp;

import java.util.ArrayList;
import java.util.List;

public class SystemInfo {

    public static List<KeyValueEntry> getInstalledUserApps(BaseAsyncTask task) {
        PackageManager pm = WiFiAssistantApp.getAppInstance().getPackageManager();
        // A null return means the package list could not be read; an empty list means none
        // matched.
        if (pm == null)
            return null;
        List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
        if (packageInfoList == null)
            return null;

        List<KeyValueEntry> appList = new ArrayList<KeyValueEntry>();
        for (PackageInfo packageInfo : packageInfoList) {
            // Cancelling the task stops the scan and returns the apps collected so far.
            if (task.isCancelled())
                break;


            // Apps flagged as system are skipped, including updated system apps, which keep
            // FLAG_SYSTEM.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }


            KeyValueEntry sp = new KeyValueEntry(packageInfo.packageName, pm.getApplicationLabel(packageInfo.applicationInfo).toString());
            appList.add(sp);
        }

        return appList;
    }


    /*
     * Get the available memory size of the phone
     */
    public static long getAvailableMemory() {
        ActivityManager.MemoryInfo memoryInfo = getMemoryInfo();
        if (memoryInfo == null)
            return 0;
        return memoryInfo.availMem;
    }

    public static int getBatteryTemperature() {

        IntentFilter batteryInfoFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        // 注册接受者, 需要注意的是, 第一个参数广播处理者为null, 目的是为了能获取到粘性广播信息
        Intent batteryInfo = WiFiAssistantApp.getAppInstance().registerReceiver(null, batteryInfoFilter);
        // With no sticky broadcast there is no reading, which counts as 0 like a missing extra.
        int batteryIntValue = batteryInfo == null ? 0 : batteryInfo.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        // EXTRA_TEMPERATURE is in tenths of a degree Celsius. For example, 365 becomes 36.5 and
        // rounds half up to 37; Math.round returns a long, hence the cast.
        return (int) Math.round(batteryIntValue / 10.0);
    }

    /*
     * MemoryInfo：系统内存信息封装类
     */
    public static ActivityManager.MemoryInfo getMemoryInfo() {
        ActivityManager mAm = (ActivityManager) WiFiAssistantApp.getAppInstance().getSystemService(Context.ACTIVITY_SERVICE);
        if (mAm == null)
            return null;
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills outInfo in place rather than returning a new object.
        mAm.getMemoryInfo(outInfo);
        return outInfo;
    }

    public static long getTotalMemory() {
        ActivityManager.MemoryInfo memoryInfo = getMemoryInfo();
        if (memoryInfo == null)
            return 0;
        return memoryInfo.totalMem;
    }

    public static int getMemoryUsagePercent() {
        // Each term reads a fresh snapshot. For example, total 4000 and available 1000 give 75.
        // With no ActivityManager both are 0, 0/0.0 is NaN, and the int cast turns that into 0.
        return (int) ((getTotalMemory() - getAvailableMemory()) / (double) getTotalMemory() * 100);
    }

    public static boolean hasSim(Context ctx) {
        boolean bHasSim = false;
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            int st = tm.getSimState();
            // Only unknown and absent states count as no SIM. Locked, PIN, PUK, ready and any
            // other state count as present.
            switch (st) {

                case TelephonyManager.SIM_STATE_UNKNOWN:
                case TelephonyManager.SIM_STATE_ABSENT:
                    bHasSim = false;
                    break;
                case TelephonyManager.SIM_STATE_READY:
                case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                default:
                    bHasSim = true;
                    break;
            }
        } catch (Exception e) {
        }
        // Any exception, for example a null TelephonyManager, leaves the result false.
        return bHasSim;
    }
}
