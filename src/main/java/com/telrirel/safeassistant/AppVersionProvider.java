/*
 * Answers a remote callback with the app's version name, read from the package manager for the
 * context held by AppContextHolder. The callback arguments are ignored.
 */
package com.telrirel.safeassistant;

import android.content.Context;
import android.content.pm.PackageInfo;

public final class AppVersionProvider extends RemoteCallbackBase {

    @Override
    public Object a(int id, long handle, String key, Object args) throws Throwable {
        // Any failure, such as a null context or a failed package lookup, returns an empty string
        // instead of throwing.
        try {
            Context context = AppContextHolder.getInstance().getContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Throwable throwable) {
            String decoded = (String) ms.bd.c.h.a(0x1000001, 0, 0L, "25a45a", new byte[]{42, 62});
            return "";
        }
    }
}
