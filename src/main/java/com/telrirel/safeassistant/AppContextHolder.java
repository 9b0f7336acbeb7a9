/*
 * Process-wide holder for one Context, created eagerly in a static field. setContext stores the
 * application context, not the context passed in, and stores null when given null.
 */
package com.telrirel.safeassistant;

import android.content.Context;

/**
 * 存放应用上下文，单例
 */
public final class AppContextHolder {
    public Context context;

    public static AppContextHolder instance = new AppContextHolder();

    /**
     * Returns null until setContext has received a non-null context.
     */
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        //获取并保存应用级 Context
        this.context = context != null ? context.getApplicationContext() : null;
    }

    public static AppContextHolder getInstance() {
        return instance;
    }
}
