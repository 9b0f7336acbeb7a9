package com.telrirel.safeassistant;

import android.app.KeyguardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;

public class RequestGate {
    /**
     * @param adType 广告type
     * @return 是否可请求
     */
    public static boolean canRequest(final int adType) {
        // 尝试重置日计数
        resetDailyCounterIfNeeded(adType);
        // 断网
        if (!isNetworkConnected()) {
            return false;
        }
        // 亮屏
        if (!isScreenInteractive(adType)) {
            return false;
        }
        // 有来源时（oppo 且 adType < 700000 除外）按设备状态拦截
        if (!PrefsStore.getInstance().isReferrerEmpty()
                && (!"oppo".equals(PrefsStore.getInstance().getReferrer()) || adType >= 700000)
                && DeviceInfo.isTrackingEnabled()) {
            return false;
        }
        AppItem strategy = ConfigManager.getStrategy(adType);
        if (strategy == null) {
            return false;
        }
        // 开关
        if (!isEnabledFlag(strategy)) {
            return false;
        }
        // app 最近一次使用时间
        if (!isNotRecentlyUsed(strategy)) {
            return false;
        }
        // 尚无请求记录，直接可请求
        if (AdCountRecorder.getTimestampForType(adType) == 0) {
            return true;
        }
        // app 间隔
        if (!isIntervalElapsed(strategy)) {
            return false;
        }
        // 次数上限
        if (!isVersionAllowed(strategy)) {
            return false;
        }

        return true;
    }

    /**
     * @return 广告次数是否已超限
     */
    public static boolean isWithinDailyLimit(int adType, String date, String time) {
        boolean canDisplay = false;
        final AppItem strategy = ConfigManager.getStrategy(adType);
        if (strategy == null || strategy.getCounters() == null) {
            return canDisplay;
        }
        Integer num = (Integer) strategy.getCounters().get(PrefsStore.getInstance().getReferrer());
        if (num == null) {
            num = (Integer) strategy.getCounters().get(EncryptedStrings.decrypt(""));
        }
        if (num == null) {
            return canDisplay;
        }
        // 校验时间间隔
        boolean isSameDay = Math.abs(System.currentTimeMillis() - AdCountRecorder.getTimestamp(adType, time)) <= 86400000L;
        // 超过一天则重置计数
        if (!isSameDay) {
            AdCountRecorder.setCount(adType, time, 0);
        }

        // 日推广告次数是否已用完
        canDisplay = num <= AdCountRecorder.getCount(adType, time) ? true : false;

        return canDisplay;
    }

    /**
     * @return 距上次请求是否已超过间隔
     */
    private static boolean isIntervalElapsed(AppItem strategy) {
        // config没有配置，直接支持请求
        if (strategy.getRatios() == null) {
            return true;
        }
        Float intervalParam = strategy.getRatios().get(PrefsStore.getInstance().getReferrer());
        if (intervalParam == null) {
            intervalParam = strategy.getRatios().get(EncryptedStrings.decrypt(""));
        }
        // config没有配置，直接支持请求
        if (intervalParam == null) {
            return true;
        }
        return System.currentTimeMillis() - AdCountRecorder.getStoredTime( strategy.getName()) >= (long) (intervalParam * 3.6E06F);
    }

    /**
     * 重置日推变量
     */
    private static void resetDailyCounterIfNeeded(int adType) {
        boolean isSameDay = Math.abs(System.currentTimeMillis() - AdCountRecorder.getLastTimestamp(adType)) <= 86400000L;
        if (!isSameDay) {
            /**
             * 记录请求时间戳
             */
            // 设置时间戳
            AdCountRecorder.setTimestamp(adType, System.currentTimeMillis());
            // 重置计数器
            AdCountRecorder.setCount(adType, 0);

        }
    }

    /**
     * 按类型检查广告次数是否已超限
     */
    public static boolean isAllowedForType(final String date, final String time) {
        if (EncryptedStrings.decrypt("").equals(date)) {
            return isWithinDailyLimit(100001, date, time);
        } else if (EncryptedStrings.decrypt("").equals(date)) {
            return isWithinDailyLimit(100002, date, time);
        } else if (EncryptedStrings.decrypt("").equals(date)) {
            return isWithinDailyLimit(100003, date, time);
        }

        return false;
    }

    /**
     * 判断展示次数是否未达上限
     *
     * @return 是否可请求
     */
    private static boolean isVersionAllowed(AppItem strategy) {
        // config 未配置，直接支持请求
        if (strategy.getCounters() == null) {
            return true;
        }
        // 获取当前来源对应的上限
        Integer appVersion = strategy.getCounters().get(PrefsStore.getInstance().getReferrer());
        if (appVersion == null) {
            appVersion = strategy.getCounters().get(EncryptedStrings.decrypt(""));
        }
        // config 未配置，直接支持请求
        if (appVersion == null) {
            return true;
        }
        // 次数达到上限即不可请求
        return appVersion > AdCountRecorder.getCount(strategy.getName());
    }

    /**
     * @return 按 app 最近一次使用时间判断是否可请求
     */
    private static boolean isNotRecentlyUsed(AppItem strategy) {
        if (strategy.getScores() == null) {
            return true;
        }
        boolean appratio = true;
        Double interval = strategy.getScores().get(PrefsStore.getInstance().getReferrer());
        if (interval == null) {
            interval = strategy.getScores().get(EncryptedStrings.decrypt(""));
        }
        if (interval == null) {
            return appratio;
        }
        // 处于用户使用状态
        if (interval * 3.6E06 > MonotonicClock.getInstance().getCurrentTime()) {
            appratio = false;
        }
        return appratio;
    }

    /**
     * 网络是否已连接
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) AdLoader2.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo = null;
        if(null != cm) {
            netinfo = cm.getActiveNetworkInfo();
        }
        if (netinfo == null || netinfo.getState() != NetworkInfo.State.DISCONNECTED) {
            if (netinfo != null && netinfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 是否亮屏非锁屏状态
     */
    public static boolean isScreenInteractive(int adType) {
        PowerManager pm = (PowerManager) AdLoader2.context.getSystemService(Context.POWER_SERVICE);
        KeyguardManager keymanager = (KeyguardManager) AdLoader2.context.getSystemService(Context.KEYGUARD_SERVICE);
        return adType == 900002 || pm.isScreenOn() && !keymanager.isKeyguardLocked();
    }

    /**
     * 根据开关，确认是否支持请求
     *
     * @return 是否支持请求
     */
    private static boolean isEnabledFlag(AppItem strategy) {
        if (strategy.getFlags() == null) {
            return false;
        }
        boolean appflag = false;
        Boolean enable = strategy.getFlags().get(PrefsStore.getInstance().getReferrer());
        if (enable == null) {
            enable = strategy.getFlags().get(EncryptedStrings.decrypt(""));
        }
        // 未配置则认为不支持
        if (enable != null) {
            appflag = enable;
        }
        return appflag;
    }
}
