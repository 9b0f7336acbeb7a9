/*
 * Reports mobile data usage for the whole device and for single apps. On API 23 and above it
 * queries NetworkStatsManager for mobile-network buckets from the start of the day or month up to
 * now. Below that it uses TrafficStats per-uid counters, which only ever grow. Per-package
 * baselines for those counters live in uidLastBytes, and stored totals come from TrafficDatabase.
 * snapshotInstalledAppTraffic seeds the baselines and computeAppTraffic advances them.
 * resetTrafficBaselines re-seeds them and zeroes the stored today totals.
 */
package com.telrirel.safeassistant;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.util.HashMap;
import java.util.List;

public class TrafficUsage {
    /**
     * Returned as-is by getMobileTraffic, which getTotalTraffic uses below API 23.
     */
    public static long mobileTraffic = 0;
    public static long wifiTraffic = 0;
    /**
     * The TrafficStats rx + tx reading last taken for each package. computeAppTraffic measures
     * growth from it.
     */
    public static HashMap<String, Long> uidLastBytes = new HashMap<>();
    /** Bytes added by the most recent computeAppTraffic call for each package. */
    private static HashMap<String, Long> lastDeltaByPackage = new HashMap<>();
    /**
     * : API 23+ 今日耗用流量
     * @param context
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static long queryTodayTraffic(Context context) {
        long start = CalendarUtil.getDayStartMillis();
        // querySummaryTraffic counts only mobile bytes, so this is today's mobile usage for the
        // device.
        return querySummaryTraffic(context, start);
    }

    public static long getTotalTraffic(Context context){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            return queryMonthTraffic(context);
        }else{
            // Below API 23 the result is the static mobileTraffic field, not a query.
            return TrafficUsage.getMobileTraffic();
        }
    }

    /**
     * : API 23+ 本月耗用流量
     * @param context
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static long queryMonthTraffic(Context context) {
        long start = CalendarUtil.getMonthStartMillis();
        return querySummaryTraffic(context, start);
    }

    public static long getMobileTraffic(){
        return mobileTraffic;
    }

    /**
     * : 获取APP本月耗用流量
     * @param context
     * @param packageName : APP的包名
     */
    public static long getAppTotalTraffic(Context context, String packageName) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // 获得APP的uid
            int uid = FileUtils.getUid(context, packageName);
            // Counts only mobile-network bytes for the uid since the start of the month.
            return queryMonthUidTraffic(context, uid);
        } else {
            return getAppTrafficFromDb(context, packageName);
        }
    }

    /**
     * : 获取APP自今日开始的耗用流量
     * @param context
     * @param packageName : APP的包名
     */
    public static long getAppMonthTraffic(Context context, String packageName) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int uid = FileUtils.getUid(context, packageName);
            // On API 23 and above this is the uid's mobile bytes since the start of the day. Below
            // that, computeAppTraffic moves the package baseline on every call.
            return queryTodayUidTraffic(context, uid);
        } else {
            return computeAppTraffic(context, packageName);
        }
    }

    /**
     * APP耗用流量（发送+接收）-> Android API<23 流量累计
     * @param context
     * @param packageName
     */
    public static long getAppTrafficFromDb(Context context, String packageName) {
        PackageTraffic packageTraffic = TrafficDatabase.getInstance(context).queryByPackageName(packageName);
        // The last delta recorded by computeAppTraffic is added on top of the stored month total.
        Long delta = lastDeltaByPackage.get(packageName);
        long ownDelta = delta == null ? 0 : delta;
        if (packageTraffic == null) {
            return ownDelta;
        }
        // Example: a stored month total of 20000 and a last delta of 3000 returns 23000. With no
        // row in the database only the delta is returned, and with no delta 0 is added.
        return ownDelta + packageTraffic.getMonthTotalBytes();
    }

    /**
     * Below API 23 this adds the stored today total to the growth of the uid's rx + tx since its
     * baseline, then advances the baseline. Example: stored 5000, baseline 12000, current 15000
     * gives a delta of 3000 and returns 8000.
     */
    public static long computeAppTraffic(Context context, String packageName) {
        PackageTraffic packageTraffic = TrafficDatabase.getInstance(context).queryByPackageName(packageName);
        long lastReading;
        if (packageTraffic == null) {
            lastReading = 0;
        } else {
            lastReading = packageTraffic.getTodayTotalBytes();
        }
        int uid = FileUtils.getUid(context, packageName);
        long current = TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid);
        Long baseline = uidLastBytes.get(packageName);
        if (baseline == null) {
            // The first call for a package only records the baseline and returns the stored today
            // total, because no growth can be measured yet.
            uidLastBytes.put(packageName, current);
            return lastReading;
        }
        // A baseline of -1 returns 0 and leaves both the stored delta and the baseline untouched.
        if (baseline == -1) {
            return 0;
        }
        long delta = current - baseline;
        lastDeltaByPackage.put(packageName, delta);
        long total = lastReading + delta;
        // Moving the baseline to current means the next call measures only growth after this one,
        // while lastReading stays as stored. Two quick calls therefore return 8000 and then about
        // 5000.
        uidLastBytes.put(packageName, current);
        return total;
    }


    /**
     * : 获取今日耗用流量
     * @param context
     */
    public static long getTodayTotalTraffic(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            return queryTodayTraffic(context);
        } else {
            return TrafficUsage.getWifiTraffic();
        }
    }

    public static long getWifiTraffic(){
        return wifiTraffic;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static long querySummaryTraffic(Context context, long start) {
        NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
        if (networkStatsManager == null) {
            // Returns 0 when the system service is unavailable.
            return 0;
        }
        // WIFI 的查询结果不计入返回值，只返回移动网络流量
        querySummaryBytes(context, networkStatsManager, ConnectivityManager.TYPE_WIFI, start);
        long mobile = querySummaryBytes(context, networkStatsManager, ConnectivityManager.TYPE_MOBILE, start);
        return mobile;
    }


    /**
     * 统计整机自 start 起指定网络类型的耗用流量，查询失败时返回 0
     * @param context
     * @param networkStatsManager :
     * @param networkType : 网络类型，取值见 ConnectivityManager
     * @param start : 统计起始时间（毫秒）
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static long querySummaryBytes(Context context, NetworkStatsManager networkStatsManager, int networkType, long start) {
        long sum = 0;
        try {
            // A null subscriber id is passed. Any exception from the query or bucket gives 0.
            // Example: rx 700 and tx 300 sum to 1000.
            NetworkStats.Bucket bucket = networkStatsManager.querySummaryForDevice(networkType, null, start, System.currentTimeMillis());
            sum = bucket.getRxBytes() + bucket.getTxBytes();
        } catch (Exception e) {
            sum = 0;
        }
        return sum;
    }

    /**
     * : 查询今日耗用流量
     * @param context :
     * @param uid
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static long queryTodayUidTraffic(Context context, int uid) {
        long start = CalendarUtil.getDayStartMillis();
        return queryUidTrafficSince(context, uid, start);
    }

    /**
     * : 查询本月耗用流量
     * @param context :
     * @param uid
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static long queryMonthUidTraffic(Context context, int uid) {
        long start = CalendarUtil.getMonthStartMillis();
        return queryUidTrafficSince(context, uid, start);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static long queryUidTrafficSince(Context context, int uid, long start) {
        long sum = 0;
        NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
        if (networkStatsManager == null) {
            // Returns 0 when the system service is unavailable, before any query is made.
            return 0;
        }
        // 只统计移动网络
        sum = sumUidBuckets(context, uid, networkStatsManager, ConnectivityManager.TYPE_MOBILE, start);
        return sum;
    }

    /**
     * : 指定APP从指定时间到现在的累计流量
     * @param context :
     * @param uid :
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static long sumUidBuckets(Context context, int uid, NetworkStatsManager networkStatsManager, int networkType, long start) {
        // 获取该 uid 自 start 以来的使用情况
        NetworkStats networkStats = networkStatsManager.queryDetailsForUid(
                networkType,
                null,
                start,
                System.currentTimeMillis(),
                uid);
        // One Bucket is reused for every getNextBucket call, and its bytes are read before the
        // next call overwrites them.
        NetworkStats.Bucket bucket = new NetworkStats.Bucket();
        long sumBytes = 0;
        long rxBytes;
        long txBytes;
        try {
            while (networkStats.hasNextBucket()) {
                networkStats.getNextBucket(bucket);
                txBytes = bucket.getTxBytes();
                rxBytes = bucket.getRxBytes();
                // Example: buckets (tx 100, rx 400) and (tx 50, rx 50) sum to 600. Exceptions from
                // queryDetailsForUid are not caught here and reach the caller.
                sumBytes += txBytes + rxBytes;
            }
        } finally {
            // The finally block closes the stats cursor even if iterating throws.
            networkStats.close();
        }
        return sumBytes;
    }

    /**
     * : 重置今日流量缓存及各APP的 TrafficStats 基准值（API 23 以下）
     * @param context
     */
    public static void resetTrafficBaselines(Context context) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            TrafficStats.getMobileRxBytes();
            TrafficStats.getMobileTxBytes();

            // 重置总流量缓存值
            PrefUtils.putLong("today_used_traffic", 0L);

            if (uidLastBytes == null) return;
            // 重置APP今日流量缓存值
            for (String pkg : uidLastBytes.keySet()) {
                int uid = FileUtils.getUid(context, pkg);
                long currentUidTx = TrafficStats.getUidTxBytes(uid);
                long currentUidRx = TrafficStats.getUidRxBytes(uid);
                // put on a key that already exists replaces only the value, so updating entries
                // while iterating keySet raises no ConcurrentModificationException. Rebasing to
                // the current counters makes the next computeAppTraffic delta start from this
                // reset.
                uidLastBytes.put(pkg, currentUidTx + currentUidRx);

                PackageTraffic packageTraffic = TrafficDatabase.getInstance(context).queryByPackageName(pkg);
                if (packageTraffic == null) continue;

                // The stored today total is zeroed and written back. Packages without a stored row
                // are only rebased.
                packageTraffic.setTodayTotalBytes(0L);
                TrafficDatabase.getInstance(context).insertTraffic(packageTraffic);
            }
        }
    }

    /**
     * : 记录所有已安装APP当前的 TrafficStats 累计流量（API 23 以下）
     * @param context :
     */
    public static void snapshotInstalledAppTraffic(Context context) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            TrafficStats.getTotalRxBytes();
            TrafficStats.getTotalTxBytes();

            PackageManager pm = context.getPackageManager();
            if (pm == null) return;

            // Flags 0 lists every installed package, and each one with an ApplicationInfo gets its
            // baseline overwritten.
            List<PackageInfo> packages = pm.getInstalledPackages(0);
            if (packages == null || packages.isEmpty()) return;

            for (PackageInfo info : packages) {
                ApplicationInfo applicationInfo = info.applicationInfo;
                if (applicationInfo == null) continue;

                long currentUidRx = TrafficStats.getUidRxBytes(applicationInfo.uid);
                long currentUidTx = TrafficStats.getUidTxBytes(applicationInfo.uid);
                long currentUid = currentUidRx + currentUidTx;
                // 缓存各包名当前的累计流量，供 Android API 23 以下统计流量使用
                uidLastBytes.put(applicationInfo.packageName, currentUid);
            }
        }
    }

}
