/*
 * Base task that hands each run call to resolve, passing only currentTime and ignoring what,
 * keyword and extra.
 */
package com.telrirel.safeassistant;

/**
 * 将调用交由 resolve(long) 处理的任务基类
 */
public abstract class AbstractLongTask extends HandlerRegistry.Handler2{

    public abstract Object resolve(long param);

    @Override
    public Object run(int what, long currentTime, String keyword, Object extra) throws Throwable {
        return resolve(currentTime);
    }
}
