/*
 * Reaches a platform OAID provider by reflection. The static block loads
 * com.android.id.impl.IdProviderImpl and creates one shared instance, and getOaid calls its
 * getOAID(Context) method. When the class or the instance can't be created, the fields stay null
 * and lookups return null instead of failing.
 */
package com.telrirel.safeassistant;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * OAID 获取类
 */
public final class OaidHelper {

    /**
     * Null when loading or instantiating the provider class failed; callProviderMethod checks it
     * before any reflection.
     */
    public static Object idProviderInstance;
    public static Class idProviderClass;

    static {

        try {
            idProviderClass = Class.forName("com.android.id.impl.IdProviderImpl");
            idProviderInstance = idProviderClass.newInstance();
        } catch (Throwable throwable) {
            OaidLog.logError(throwable);
        }

    }

    public static String getOaid(Context context) {
        return callProviderMethod(context, "getOAID");
    }

    /**
     * Finds a public method with this name that takes a Context and returns its String result. It
     * returns null when the provider is absent, the name is empty, the method is missing or the
     * method returns null, and logs reflection errors.
     */
    public static String callProviderMethod(Context context, String methodName) {
        if (idProviderInstance == null) {
            return null;
        }
        if (TextUtils.isEmpty(methodName)) {
            return null;
        }
        String result = null;
        try {
            Method method = idProviderClass.getMethod(methodName, Context.class);
            Object reflectionResult = method.invoke(idProviderInstance, context);
            if (reflectionResult != null) {
                result = (String) reflectionResult;
            }
        } catch (Throwable throwable) {
            OaidLog.logError(throwable);
        }
        return result;
    }

    /**
     * Both fields are checked because the class can load while instantiation fails, which leaves
     * only idProviderClass set.
     */
    public static boolean isProviderAvailable() {
        return idProviderClass != null && idProviderInstance != null;
    }
}
