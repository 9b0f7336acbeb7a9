/*
 * Wraps a Context and looks up an installed package's ApplicationInfo through its PackageManager,
 * throwing NameNotFoundException when the package is absent.
 */
package com.telrirel.safeassistant;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppInfoProvider {

    public final Context context;

    public AppInfoProvider(Context context) {
        this.context = context;
    }

    public ApplicationInfo getAppInfo(String pkg, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(pkg, flags);
    }
}
