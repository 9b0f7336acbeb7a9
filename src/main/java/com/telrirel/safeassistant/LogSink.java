/*
 * Gives a static logging entry point whose body does nothing.
 */
package com.telrirel.safeassistant;

public class LogSink {

    // 空实现，不输出日志
    public static final void log(String msg) {
    }
}
