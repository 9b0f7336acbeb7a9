package com.telrirel.safeassistant;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.util.TimeZone;

public class DeviceInfo {
    public static String appId;
    public static int appType;
    public static String channelId;
    public static String versionName;
    public static int versionCode;
    public static String locale;
    public static String cpuInfo;
    public static boolean mTrackingEnabled;
    public static int mTimeZoneOffset;
    public static String mAndroidId;
    public static String screenSize;
    public static String mSimOperator;
    public static String mClickId;

    public static String getClickId() {
        return mClickId;
    }

    public static String getAndroidId() {
        if (TextUtils.isEmpty(mAndroidId)) {
            try {
                mAndroidId = Settings.System.getString(SdkInitializer2.appContext.getContentResolver(),
                        "android_id");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return mAndroidId;
    }

    public static void setClickId(String clickId) {
        mClickId = clickId;
    }

    public static void init(String appId, String channelId, int type) {
        DeviceInfo.appId = appId;
        DeviceInfo.channelId = channelId;
        DeviceInfo.appType = type;
        ChannelStore.getInstance().setChannel(channelId);
        updateVersionInfo();
        updateScreenSize();
        updateSimOperator();
        updateLocale();
        mTimeZoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        new Thread() {

            @Override
            public void run() {

                try {
                    InfoFetcher.FetchResult result = InfoFetcher.fetch(SdkInitializer2.appContext);
                    if (result != null) {
                        setClickId(result.getClickId());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }.start();
    }

    public static int getTimezoneOffset() {
        return mTimeZoneOffset;
    }

    public static String getChannelId() {
        return channelId;
    }

    public static void updateSimOperator() {
        try {
            TelephonyManager tm = (TelephonyManager) SdkInitializer2.appContext.getSystemService(Context.TELEPHONY_SERVICE);
            mSimOperator = tm.getSimOperator();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void updateScreenSize() {
        try {
            WindowManager wm = (WindowManager) SdkInitializer2.appContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            screenSize = dm.widthPixels + "*" + dm.heightPixels;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void updateVersionInfo() {
        PackageInfo pi = null;
        try {
            PackageManager pm = SdkInitializer2.appContext.getPackageManager();
            pi = pm.getPackageInfo(SdkInitializer2.appContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        if (pi != null) {
            versionName = pi.versionName;
            versionCode = pi.versionCode;
        } else {
            versionName = "1.0";
            versionCode = 1;
        }
    }

    public static void updateLocale() {
        try {
            String lc = SdkInitializer2.appContext.getResources().getConfiguration().locale.getLanguage() + "-" + SdkInitializer2.appContext.getResources().getConfiguration().locale.getCountry();
            locale = lc;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void setTrackingEnabled(boolean trackingEnabled) {
        mTrackingEnabled = trackingEnabled;
    }

    public static String getAppId() {
        return appId;
    }

    public static int getAppType() {
        return appType;
    }

    public static String getDeviceId() {
        return DeviceIdUtils2.getDeviceId(SdkInitializer2.appContext);
    }

    public static String getScreenSize() {
        return screenSize;
    }

    public static String getSimOperator() {
        return mSimOperator;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static boolean isTrackingEnabled() {
        return mTrackingEnabled;
    }

    public static String getLocale() {
        return locale;
    }

    public static String getCpuInfo() {
        if (cpuInfo == null) {
            String cpuAbi = android.os.Build.CPU_ABI;
            if (cpuAbi == null || cpuAbi.trim().length() == 0) {
                cpuAbi = "";
            }
            String cpu = null;
            try {
                Field field = android.os.Build.class.getField(EncryptedStrings.decrypt(""));
                Object o = field.get(null);
                cpu = o.toString();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
            if (cpu == null || cpu.trim().length() == 0) {
                cpu = null;
            }
            String temp = cpu == null ? cpuAbi : (cpuAbi + "|" + cpu);
            DeviceInfo.cpuInfo = temp;
        }
        return cpuInfo;
    }

}
