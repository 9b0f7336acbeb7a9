package com.telrirel.safeassistant;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileUtils {

    /**
     * Every installed package that used mobile data this month, with its month and today totals,
     * sorted by PackageTraffic's order (largest first). Stops early when the task is cancelled.
     */
    public static List<PackageTraffic> loadPackageTraffic(Context context, BaseAsyncTask task) {
        List<PackageTraffic> list = new ArrayList<>();
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            if (task.isCancelled()) {
                break;
            }
            long monthBytes = TrafficUsage.getAppTotalTraffic(context, info.packageName);
            if (monthBytes > 0) {
                list.add(new PackageTraffic(info.packageName, monthBytes, TrafficUsage.getAppMonthTraffic(context, info.packageName)));
            }
        }
        Collections.sort(list);
        return list;
    }

    /**
     * Returns -1 if the package is not installed; the lookup error is only printed.
     */
    public static int getUid(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0).uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }
}
