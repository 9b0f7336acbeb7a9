package com.telrirel.safeassistant;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Main-thread posting and background tasks whose results come back on the main thread.
 */
public class UiHandler {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final ExecutorService executor = Executors.newFixedThreadPool(4);
    public static final ExecutorService longRunningExecutor = Executors.newCachedThreadPool();
    public static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2);

    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Drops every runnable still waiting in post / postDelayed.
     */
    public static void removeCallbacks() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void execute(Task<?> task) {
        runOnUiThread(task::onStart);
        task.future = executor.submit(task);
    }

    /**
     * For tasks that block for long; they get their own thread.
     */
    public static void executeLongRunning(Task<?> task) {
        runOnUiThread(task::onStart);
        task.future = longRunningExecutor.submit(task);
    }

    /**
     * Runs the task every period until it is cancelled; each run reports on the main thread.
     */
    public static void executeAtFixedRate(Task<?> task, long period, TimeUnit unit) {
        runOnUiThread(task::onStart);
        task.future = scheduler.scheduleAtFixedRate(task, period, period, unit);
    }

    public static void cancel(Task<?> task) {
        if (task != null) {
            task.cancelled = true;
            if (task.future != null) {
                task.future.cancel(true);
            }
        }
    }

    public static void cancelAll(List<Task> tasks) {
        for (Task task : tasks) {
            cancel(task);
        }
    }

    /**
     * doInBackground runs off the main thread; onSuccess or onFail then runs on the main thread,
     * unless the task was cancelled meanwhile.
     */
    public abstract static class Task<T> implements Runnable {
        public volatile boolean cancelled;
        public volatile Future<?> future;

        public abstract void onStart();

        public abstract T doInBackground() throws Throwable;

        public abstract void onSuccess(T result);

        public abstract void onFail(Throwable t);

        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            try {
                final T result = doInBackground();
                post(() -> {
                    if (!cancelled) {
                        onSuccess(result);
                    }
                });
            } catch (Throwable t) {
                post(() -> {
                    if (!cancelled) {
                        onFail(t);
                    }
                });
            }
        }
    }
}
