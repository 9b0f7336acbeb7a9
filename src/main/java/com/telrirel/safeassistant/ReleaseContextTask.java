/*
 * Handler that ignores its arguments, records one battery sample through BatteryMonitor using the
 * held application context, and returns null.
 */
package com.telrirel.safeassistant;

/**
 * 使用应用上下文触发一次电池状态采样
 */
public final class ReleaseContextTask extends HandlerRegistry.Handler2 {
    @Override
    public Object run(int what, long currentTime, String keyword, Object extra) throws Throwable {
        //记录电池状态
        BatteryMonitor.getInstance(AppContextHolder.getInstance().getContext()).recordSample();
        return null;
    }
}
