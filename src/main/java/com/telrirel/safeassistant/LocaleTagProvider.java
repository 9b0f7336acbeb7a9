package com.telrirel.safeassistant;

import android.content.Context;

import java.util.Locale;

public final class LocaleTagProvider extends HandlerRegistry.RemoteCallbackBase {

    @Override
    public Object run(int callbackId, long sessionId, String sessionTag, Object arg) throws Throwable {
        Context context = AppContextHolder.getInstance().getContext();
        String result = null;
        try {
            Locale locale = context.getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            String country = locale.getCountry();
            result = language + (String) ms.bd.c.h.a(16777217, 0, 0L, "", new byte[]{27}) + country;
        } catch (Throwable ignored) {
        }
        return StringCodec.encode(result);
    }
}
