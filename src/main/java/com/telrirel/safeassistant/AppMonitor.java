/*
 * Runs background work on a lazily created shared thread pool and offers delayed, cancellable
 * scheduling through a private looper thread. postDelayed wraps a Runnable in a Message tagged
 * with an int "what". When the looper delivers it, handleMessage hands the Runnable to the pool,
 * so the waiting and cancelling happen on the looper while the work itself runs on pool threads.
 * cancelMessages and hasMessages act on pending messages by that same tag. The static pool
 * settings are read only by the first getSharedExecutor call, so changing them later does not
 * affect the existing pool.
 */
package com.telrirel.safeassistant;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AppMonitor {
    /**
     * 1 equals Thread.MIN_PRIORITY, and it is applied to each thread of the shared pool.
     */
    public static int threadPriority = 1;
    public static int maxPoolSize = 10;
    public static int corePoolSize = 3;
    public static int keepAliveSeconds = 60;
    public static AppMonitor instance;
    public static ThreadPoolExecutor sharedExecutor;
    public Handler handler;
    public HandlerThread handlerThread;
    /**
     * Global sequence for pool thread names, shared by every NamedThreadFactory, so names stay
     * distinct across executors.
     */
    public static final AtomicInteger threadCounter;

    static {
        threadCounter = new AtomicInteger();
    }

    /**
     * Each construction starts its own looper thread; getInstance reuses a single instance
     * instead.
     */
    public AppMonitor() {
        this.handlerThread = new HandlerThread("AppMonitor");
        this.handlerThread.start();
        this.handler = new Handler(this.handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                try {
                    Object obj = message.obj;
                    // Messages with no Runnable payload, such as ones sent with only a what code,
                    // are ignored here.
                    if (obj != null && obj instanceof Runnable) {
                        // Any failure while submitting, including rejection, is swallowed so the
                        // looper thread keeps handling later messages.
                        AppMonitor.getExecutor().submit((Runnable) message.obj);
                    }
                } catch (Throwable ignored) {
                }
            }
        };
    }

    /**
     * Synchronized lazy creation: the first caller creates the instance and its looper thread, and
     * later callers get the same one.
     */
    public static synchronized AppMonitor getInstance() {
        if (AppMonitor.instance == null) {
            AppMonitor.instance = new AppMonitor();
        }
        return AppMonitor.instance;
    }

    public static synchronized ThreadPoolExecutor getSharedExecutor() {
        if (AppMonitor.sharedExecutor == null) {
            // The pool is built from the current static fields with a queue bound of 500 jobs.
            // With core 3 and max 10, up to 3 threads start, further jobs wait in the queue until
            // 500 are queued, and only then are extra threads added, up to 10.
            AppMonitor.sharedExecutor = createExecutor(threadPriority, corePoolSize, maxPoolSize, keepAliveSeconds, 500);
        }
        return AppMonitor.sharedExecutor;
    }

    @TargetApi(9)
    public static ThreadPoolExecutor createExecutor(int threadPriority, int corePoolSize, int maxPoolSize, int keepAliveSeconds, int maxJobSize) {
        // A positive maxJobSize bounds the queue; zero or a negative value gives an unbounded
        // queue, and with that queue the pool never grows beyond corePoolSize.
        final LinkedBlockingQueue<Runnable> workQueue = maxJobSize > 0 ? new LinkedBlockingQueue<>(maxJobSize) : new LinkedBlockingQueue<>();
        final NamedThreadFactory threadFactory = new NamedThreadFactory(threadPriority);
        // When all maxPoolSize threads are busy and the queue is full, DiscardOldestPolicy
        // silently drops the longest-waiting queued job to make room for the new one.
        return new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveSeconds, TimeUnit.SECONDS, workQueue, threadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    public static AtomicInteger getThreadCounter() {
        return AppMonitor.threadCounter;
    }

    public static ThreadPoolExecutor getExecutor() {
        return getSharedExecutor();
    }

    public final void cancelMessages(final int what) {
        this.handler.removeMessages(what);
    }

    /**
     * The what code groups messages so cancelMessages can drop them before they fire. The delay
     * only controls when the job is handed to the pool, not when a pool thread starts it.
     */
    public final void postDelayed(final int what, final Runnable runnable, final long delayMillis) {
        try {
            final Message obtain = Message.obtain(this.handler, what);
            obtain.obj = runnable;
            this.handler.sendMessageDelayed(obtain, delayMillis);
        }
        catch (Exception ex) {
            Frequency.logException(ex);
        }
    }

    /**
     * Fire-and-forget: submit wraps the job in a Future that is discarded here, so exceptions
     * thrown by the job are caught inside that Future and never reported.
     */
    public void execute(final Runnable job) {

        try {
            getSharedExecutor().submit(job);
        } catch (Throwable ignored) {

        }
    }

    public final boolean hasMessages(final int what) {
        return this.handler.hasMessages(what);
    }

    public static class NamedThreadFactory implements ThreadFactory {
        public int priority;

        public NamedThreadFactory(final int priority) {
            this.priority = priority;
        }

        @Override
        public Thread newThread(final Runnable runnable) {
            // getAndIncrement gives 0 to the first thread, so names run AppMonitor:0, AppMonitor:1
            // and so on, counting across all factories.
            final int andIncrement = AppMonitor.getThreadCounter().getAndIncrement();
            final StringBuilder sb = new StringBuilder();
            sb.append("AppMonitor:");
            sb.append(andIncrement);
            final Thread thread = new Thread(runnable, sb.toString());
            thread.setPriority(this.priority);
            return thread;
        }
    }
}
