/*
 * Mutable holder for download components, executors and numeric settings, built around an Android
 * Context. Every field is public and also has a getter. Only six fields have a setter, and each of
 * those setters returns this so calls can be chained. All other fields, including all eight
 * executors, the dispatcher, timeoutMillis and retryCount, must be assigned directly.
 * newTaskBuilder passes this config instance to a new DownloadCache.
 */
package com.telrirel.safeassistant;

import android.content.Context;

import java.util.concurrent.ExecutorService;

// 下载配置：持有各下载组件与线程池
public class DownloadConfig2 {

    /**
     * The only field fixed at construction; every other field can be reassigned at any time.
     */
    public final Context context;
    public DownloadDispatcher2 downloadDispatcher;
    public JsonProvider interceptorChain;
    public TaskSettings retryPolicy;
    public DownloadListenerHolder downloadListener;
    public DownloadFilter notificationProvider;
    /**
     * Starts at this fixed default until setThreshold replaces it; getThreshold returns whatever
     * value is current.
     */
    public int threshold = 1056964095;

    /**
     * Both ints stay 0 unless assigned directly, because this class gives them no setter.
     */
    public int timeoutMillis;
    public int retryCount;

    /**
     * Besides threshold, this is the only field with a non-default initial value: notifications
     * start enabled.
     */
    public boolean notificationEnabled = true;
    /**
     * Each executor stays null until assigned from outside, so a getter can return null on a fresh
     * config.
     */
    public ExecutorService callbackExecutor;
    public ExecutorService diskExecutor;
    public ExecutorService backgroundExecutor;
    public ExecutorService downloadExecutor;
    public ExecutorService scheduleExecutor;
    public ExecutorService networkExecutor;
    public ExecutorService ioExecutor;
    public ExecutorService serialExecutor;
    public HttpStreamFactory monitor;
    public SpeedCalculator speedCalculator;
    public DownloadInfoStore taskStore;
    public DownloadQueue fileCleaner;
    public NetworkMonitor networkMonitor;
    public LongIntMapper notificationHandler;
    /**
     * Starts false and has no setter.
     */
    public boolean multiThreadEnabled;

    /**
     * Stores only the context; every component field starts null until assigned.
     */
    public DownloadConfig2(Context context) {
        this.context = context;
    }

    public DownloadDispatcher2 getDownloadDispatcher() {
        return downloadDispatcher;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Chaining works because each setter returns the same instance. For example, new
     * DownloadConfig2(ctx).setThreshold(5).setMonitor(m) leaves one config with threshold 5 and
     * monitor m.
     */
    public DownloadConfig2 setThreshold(int threshold) {
        this.threshold = threshold; // 普通 setter
        return this;
    }

    public DownloadConfig2 setInterceptorChain(JsonProvider interceptorChain) {
        this.interceptorChain = interceptorChain;
        return this;
    }

    public DownloadConfig2 setRetryPolicy(TaskSettings retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public DownloadConfig2 setDownloadListener(DownloadListenerHolder downloadListener) {
        this.downloadListener = downloadListener;
        return this;
    }

    public DownloadConfig2 setNotificationProvider(DownloadFilter notificationProvider) {
        this.notificationProvider = notificationProvider;
        return this;
    }

    public DownloadConfig2 setMonitor(HttpStreamFactory monitor) {
        this.monitor = monitor;
        return this;
    }

    public DownloadInfoStore getTaskStore() {
        return taskStore;
    }

    public HttpStreamFactory getMonitor() {
        return monitor;
    }

    public SpeedCalculator getSpeedCalculator() {
        return speedCalculator;
    }

    public DownloadQueue getFileCleaner() {
        return fileCleaner;
    }

    public ExecutorService getIoExecutor() {
        return ioExecutor;
    }

    public ExecutorService getNetworkExecutor() {
        return networkExecutor;
    }

    public ExecutorService getDiskExecutor() {
        return diskExecutor;
    }

    public ExecutorService getScheduleExecutor() {
        return scheduleExecutor;
    }

    public ExecutorService getCallbackExecutor() {
        return callbackExecutor;
    }

    public ExecutorService getBackgroundExecutor() {
        return backgroundExecutor;
    }

    public ExecutorService getDownloadExecutor() {
        return downloadExecutor;
    }

    public DownloadListenerHolder getDownloadListener() {
        return downloadListener;
    }

    public DownloadFilter getNotificationProvider() {
        return notificationProvider;
    }

    public ExecutorService getSerialExecutor() {
        return serialExecutor;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public LongIntMapper getNotificationHandler() {
        return notificationHandler;
    }

    public boolean isMultiThreadEnabled() {
        return multiThreadEnabled;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }

    public NetworkMonitor getNetworkMonitor() {
        return networkMonitor;
    }

    public boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    public int getThreshold() {
        return threshold;
    }

    public TaskSettings getRetryPolicy() {
        return retryPolicy;
    }

    public JsonProvider getInterceptorChain() {
        return interceptorChain;
    }

    /**
     * Each call creates a new DownloadCache and hands it this config instance.
     */
    public DownloadCache newTaskBuilder(){
        return new DownloadCache(this);
    }
}
