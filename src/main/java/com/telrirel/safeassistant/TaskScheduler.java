/*
 * Provides a lazily created singleton and one shared ScheduledExecutorService for delayed tasks.
 * scheduleReplacing schedules a Runnable after a delay in milliseconds, first cancelling an older
 * future.
 */
package com.telrirel.safeassistant;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskScheduler {
    public static TaskScheduler instance;
    public static ScheduledExecutorService executor;
    public static final AtomicInteger threadCounter = new AtomicInteger();

    public static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    public static synchronized ScheduledExecutorService getExecutor() {
        if (executor == null) {
            // With one core thread, scheduled tasks run one after another. Its threads are named
            // TaskExecutor:0, TaskExecutor:1 and so on, because the counter starts at 0.
            executor = Executors.newScheduledThreadPool(1, new TaskThreadFactory());
        }
        return executor;
    }

    public static AtomicInteger getThreadCounter() {
        return threadCounter;
    }

    public final ScheduledFuture scheduleReplacing(ScheduledFuture future, Runnable runnable, long delay) {
        if (future != null) {
            // cancel(true) may interrupt the old task if it is running. The caller has to keep the
            // returned future to pass in next time, because the new value assigned to the
            // parameter is not visible to it.
            if (!future.isDone()) {
                future.cancel(true);
            }
        }
        future = getExecutor().schedule(runnable, delay, TimeUnit.MILLISECONDS);
        return future;
    }

    public static class TaskThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable r) {
            int threadNumber = getThreadCounter().getAndIncrement();
            Thread thread = new Thread(r, "TaskExecutor:" + threadNumber);
            return thread;
        }
    }
}
