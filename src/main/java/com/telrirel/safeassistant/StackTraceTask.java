/*
 * Handler that ignores its arguments. Arrays.toString formats only the frames as one bracketed,
 * comma-separated list, leaving out the error message and any cause chain.
 */
package com.telrirel.safeassistant;

import java.util.Arrays;

/**
 * 获取最近一次异常的堆栈信息，无异常时返回空字符串
 */
public final class StackTraceTask extends HandlerRegistry.Handler2 {
    @Override
    public Object run(int what, long currentTime, String keyword, Object extra) throws Throwable {
        //获取堆栈信息
        Throwable cause = MethodLookup.getInstance().getLastError();
        return cause != null ? Arrays.toString(cause.getStackTrace()) : "";
    }
}
