package com.telrirel.safeassistant;

import android.content.Context;
import android.content.pm.ServiceInfo;

public class PackageServiceChecker {
    /**
     * True only if the package declares a service with exactly this class name that is exported,
     * enabled and needs no permission. Flag 4 is GET_SERVICES. An unknown package or a package
     * with no services gives false.
     */
    public static boolean isServiceExported(Context context, String str, String str2) {
        try {
            for (ServiceInfo serviceInfo : context.getPackageManager().getPackageInfo(str, 4).services) {
                if (serviceInfo.exported && serviceInfo.enabled && serviceInfo.permission == null && serviceInfo.name.equals(str2)) {
                    return true;
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return false;
    }
}
