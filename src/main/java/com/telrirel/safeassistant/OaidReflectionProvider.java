package com.telrirel.safeassistant;

import android.content.Context;

import java.lang.reflect.Method;

public final class OaidReflectionProvider implements AdvertisingIdProvider {
    public static Class<?> idProviderClass;
    public static Object idProvider;
    public static Method getOaidMethod;

    static {
        try {
            idProviderClass = Class.forName("com.android.id.impl.IdProviderImpl");
            idProvider = idProviderClass.newInstance();
            getOaidMethod = idProviderClass.getMethod("getOAID", new Class[]{Context.class});
        } catch (Exception e) {
            Logger3.error(LogTags.TAG, "Api#static reflect exception! " + e.getMessage());
        }

    }

    public static String invokeGetOaid(Context context, Method method) {
        if (idProvider != null && method != null) {
            try {
                Object result = method.invoke(idProvider, context);
                return result != null ? (String) result : null;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public static boolean isSupported() {
        return idProviderClass != null && idProvider != null && getOaidMethod != null;
    }

    @Override
    public boolean isSupported(Context context) {
        return isSupported();
    }

    @Override
    public AdvertisingIdProvider.IdInfo getIdInfo(Context context) {
        try {
            IdInfo advertisingIdInfo = new IdInfo();
            advertisingIdInfo.id = invokeGetOaid(context, getOaidMethod);
            return advertisingIdInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
