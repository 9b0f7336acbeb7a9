package com.telrirel.safeassistant;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

public class PackageServiceChecker {
    /**
     * True only if the package declares a service with exactly this class name that is exported,
     * enabled and needs no permission. An unknown package or a package
     * with no services gives false.
     */
    public static boolean isServiceExported(Context context, String packageName, String serviceClassName) {
        try {
            for (ServiceInfo serviceInfo : context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SERVICES).services) {
                if (serviceInfo.exported && serviceInfo.enabled && serviceInfo.permission == null && serviceInfo.name.equals(serviceClassName)) {
                    return true;
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return false;
    }
}
