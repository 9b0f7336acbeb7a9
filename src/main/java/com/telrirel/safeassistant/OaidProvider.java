/*
 * Supplies an OAID advertising identifier and its tracking-limit flag through the
 * AdvertisingIdProvider interface, and reports support by whether the com.huawei.hwid package is
 * available. loadOaidInfo first reads the pps_oaid and pps_track_limit global settings on Android
 * N and later. If no id comes from there, it binds to the OPENIDS_SERVICE in com.huawei.hwid
 * through BlockingServiceCall and stamps the result with that package's version code. The service
 * path is marked for worker threads, so getIdInfo should be called off the main thread.
 */
package com.telrirel.safeassistant;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

/**
 * OAID IDProvider
 * 在HWID里面接入OAID
 */
public final class OaidProvider implements AdvertisingIdProvider {
  /**
   * The Context is expected as the first argument; isHwidInstalled passes it through get.
   */
  public static final Callback2<Boolean> hwidInstalledCheck = new Callback2<Boolean>() {
    @Override
    public Boolean create(Object... args) {
      final Context context = (Context) args[0];
      return AvailabilityChecker.isPackageAvailable(context, "com.huawei.hwid");
    }
  };

  public static boolean isHwidInstalled(Context context) {
    // A null context reports not installed instead of reaching the check.
    if (context == null) {
      return false;
    }
    return hwidInstalledCheck.get(context);
  }

  public static int getHwidVersionCode(Context context) {
    // Stays 0 when the package is not found; the NameNotFoundException is printed and swallowed.
    int versionCode = 0;
    try {
      PackageInfo pInfo = context.getPackageManager().getPackageInfo("com.huawei.hwid", 0);
      if (pInfo != null) {
        versionCode = pInfo.versionCode;
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return versionCode;
  }

  /**
   * Advertising Id 持有者
   */
  public static class VersionedOaidInfo extends IdInfo {
    /**
     * Holds the fixed settings-path value or the hwid version code, and stays 0 if neither source
     * yields an id.
     */
    public long timestamp = 0;
  }

  @Nullable
  @WorkerThread
  public VersionedOaidInfo loadOaidInfo(Context context) {
    VersionedOaidInfo versionedOaidInfo = new VersionedOaidInfo();
    // 优先获取系统下发的OAID
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      try {
        String oaid = Settings.Global.getString(context.getContentResolver(), "pps_oaid");
        String isTrackLimited = Settings.Global.getString(context.getContentResolver(), "pps_track_limit");
        // An empty or absent id falls through to the service lookup. parseBoolean gives true only
        // for "true" in any case, so a missing limit value reads as false.
        if (!TextUtils.isEmpty(oaid)) {
          versionedOaidInfo.id = oaid;
          versionedOaidInfo.limitEnabled = Boolean.parseBoolean(isTrackLimited);
          // The settings path always stamps this fixed value rather than a version code.
          versionedOaidInfo.timestamp = 202003021704L;
          return versionedOaidInfo;
        }
      } catch (Throwable t) {
        t.printStackTrace();
      }
    }
    // 从HMS下发的OAID
    Pair<String, Boolean> pair = getOpenIdsPair(context);
    // A null pair leaves the returned object with its default fields; the method still returns an
    // object, not null.
    if (pair != null) {
      versionedOaidInfo.id = pair.first;
      versionedOaidInfo.limitEnabled = pair.second;
      versionedOaidInfo.timestamp = getHwidVersionCode(context);
    }

    return versionedOaidInfo;
  }

  @Nullable
  public static Pair<String, Boolean> getOpenIdsPair(Context context) {
    Intent serviceIntent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
    serviceIntent.setPackage("com.huawei.hwid");
    // The callback turns the binder into an OpenDeviceIdService and reads the OAID and tracking
    // flag; whatever execute returns, null included, is handed straight back.
    return new BlockingServiceCall<Pair<String, Boolean>, OpenDeviceIdService>(context,
        serviceIntent,
        new BlockingServiceCall.ServiceCallback<Pair<String, Boolean>, OpenDeviceIdService>() {
      @Override
      public OpenDeviceIdService asOpenDeviceService(IBinder service) {
        return OpenDeviceIdService.Stub.asInterface(service);
      }

      @Override
      public Pair<String, Boolean> apply(OpenDeviceIdService service)
          throws RemoteException {
        // A null service gives a null pair, which loadOaidInfo treats as no result.
        if (service == null) {
          return null;
        }
        String openId = service.getOaid();
        Boolean isLimited = service.isTrackingLimited();
        return new Pair<>(openId, isLimited);
      }
    }).execute();
  }

  @Override
  public boolean isSupported(Context context) {
    return isHwidInstalled(context);
  }

  @Nullable
  @Override
  @WorkerThread
  public IdInfo getIdInfo(Context context) {
    return loadOaidInfo(context);
  }
}
