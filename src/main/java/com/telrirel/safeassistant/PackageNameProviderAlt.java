package com.telrirel.safeassistant;

import android.content.Context;

public final class PackageNameProviderAlt extends HandlerRegistry.RemoteCallbackBase {

    @Override
    public Object run(int callbackId, long sessionId, String sessionTag, Object arg) throws Throwable {
        Context context = AppContextHolder.getInstance().getContext();
        if (context != null) {
            return context.getPackageName();
        }
        return "";
    }
}
