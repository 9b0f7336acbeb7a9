package com.telrirel.safeassistant;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.Method;

public final class NetworkInfoFlagProvider extends HandlerRegistry.RemoteCallbackBase {

    @Override
    public Object run(int callbackId, long sessionId, String sessionTag, Object arg) throws Throwable {
        Context context = AppContextHolder.getInstance().getContext();
        if (context != null) {
            try {
                ConnectivityManager connectivityManager =
                        (ConnectivityManager) context.getSystemService((String) ms.bd.c.h.a(16777217, 0, 0L, "", new byte[]{}));
                Class<?> cmClass = connectivityManager.getClass();
                Method networkInfoMethod = cmClass.getDeclaredMethod((String) ms.bd.c.h.a(16777217, 0, 0L, "", new byte[]{}));
                networkInfoMethod.setAccessible(true);
                NetworkInfo networkInfo = (NetworkInfo) networkInfoMethod.invoke(connectivityManager);
                if (networkInfo != null) {
                    Class<?> niClass = networkInfo.getClass();
                    Method flagMethod = niClass.getDeclaredMethod((String) ms.bd.c.h.a(16777217, 0, 0L, "", new byte[]{}));
                    flagMethod.setAccessible(true);
                    return ((Boolean) flagMethod.invoke(networkInfo)).booleanValue();
                }
            } catch (Throwable ignored) {
            }
        }
        return Boolean.FALSE;
    }
}
