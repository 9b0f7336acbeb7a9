package com.telrirel.safeassistant;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AccessibilityServiceListProvider extends HandlerRegistry.RemoteCallbackBase {

    @Override
    public Object run(int callbackId, long sessionId, String sessionTag, Object arg) throws Throwable {
        Context context = AppContextHolder.getInstance().getContext();
        JSONArray result = new JSONArray();

        AccessibilityManager accessibilityManager =
                (AccessibilityManager) context.getSystemService((String) ms.bd.c.h.a(16777217, 0, 0L, "", new byte[]{}));
        if (accessibilityManager == null) {
            return result.toString();
        }

        List<AccessibilityServiceInfo> services = null;
        Class<?> clazz = accessibilityManager.getClass();
        try {
            Method method = clazz.getDeclaredMethod((String) ms.bd.c.h.a(16777217, 0, 0L, "", new byte[]{}));
            if (method != null) {
                services = (List<AccessibilityServiceInfo>) method.invoke(accessibilityManager);
            }
        } catch (Throwable ignored) {
        }
        if (services == null || services.size() == 0) {
            return result.toString();
        }

        for (AccessibilityServiceInfo info : services) {
            JSONObject entry = new JSONObject();
            try {
                entry.put((String) ms.bd.c.h.a(16777217, 0, 0L, "", new byte[]{}), info.eventTypes);
                entry.put((String) ms.bd.c.h.a(16777217, 0, 0L, "", new byte[]{}), info.getId());
                result.put(entry);
            } catch (Throwable ignored) {
            }
        }
        return result.toString();
    }
}
