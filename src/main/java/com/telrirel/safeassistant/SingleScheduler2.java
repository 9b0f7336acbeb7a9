/*
 * A scheduler that runs work on one scheduled executor held in an AtomicReference. The executor
 * comes from PurgeScheduler, using RxThreadFactory by default. Workers share that executor but
 * track their own tasks in a CompositeDisposable, so disposing a worker cancels its tasks without
 * stopping the executor. schedulePeriodically runs a task once when period is at most 0 and at a
 * fixed rate otherwise. Both paths pass the Runnable through RxHooks.onSchedule and report a
 * rejected submission to RxHooks.onError.
 */
package com.telrirel.safeassistant;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

//final是指无法被其他类继承
public final class SingleScheduler2 extends Scheduler {

    /**
     * A pool shut down during class initialization, so any task handed to it is rejected.
     */
    public static final ScheduledExecutorService SHUTDOWN;

    static {
        SHUTDOWN = Executors.newScheduledThreadPool(0);
        SHUTDOWN.shutdown();
    }

    static final String KEY_SINGLE_PRIORITY = "rx2.single-priority";

    public static final RxThreadFactory SINGLE_THREAD_FACTORY;

    static {
        // The priority comes from the system property, defaulting to normal, and is clamped to the
        // thread priority range. For example, a value of 15 becomes 10 and 0 becomes 1.
        int priority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY,
                Integer.getInteger(KEY_SINGLE_PRIORITY, Thread.NORM_PRIORITY)));

        SINGLE_THREAD_FACTORY = new RxThreadFactory("RxSingleScheduler", priority,true);
    }

    //ScheduledExecutorService扩展了ExecutorService并添加了一些方法，
    // 实现定时调度/周期性调度，目前总共提供了四个 schedule 方法
    public final AtomicReference<ScheduledExecutorService> executor;

    //调度单线程执行
    public SingleScheduler2() {
        this(SINGLE_THREAD_FACTORY);
    }

    public SingleScheduler2(ThreadFactory threadFactory) {
        executor = new AtomicReference<ScheduledExecutorService>();
        // The field is set before the constructor returns, so createWorker and
        // schedulePeriodically can read it with get.
        executor.lazySet(createExecutor(threadFactory));
    }

    public static ScheduledExecutorService createExecutor(ThreadFactory threadFactory) {
        return PurgeScheduler.createScheduledExecutor(threadFactory);
    }

    @Override
    public Worker createWorker() {
        // Every worker gets the same executor, so their tasks run one at a time on one thread.
        return new SchedulerWorker(executor.get());
    }

    @Override
    public Disposable schedulePeriodically(Runnable run, long initialDelay, long period, TimeUnit unit) {

        Runnable decoratedRun = RxHooks.onSchedule(run);

        // A period of 0 or less means run once: immediately when initialDelay is also at most 0,
        // otherwise after that delay.
        if (period <= 0L) {
            ScheduledExecutorService exec = executor.get();

            FutureHolder task = new FutureHolder(decoratedRun, exec);

            try {
                Future<?> f;
                //非定时任务
                if (initialDelay <= 0L) {
                    f = exec.submit(task);
                } else {
                    //指定延时间隔
                    f = exec.schedule(task, initialDelay, unit);
                }
                task.setFirst(f);
                return task;
            } catch (RejectedExecutionException ex) {
                RxHooks.onError(ex);
                return EmptyDisposable.INSTANCE;
            }
        }

        FixedRateTask task = new FixedRateTask(decoratedRun);

        try {
            // scheduleAtFixedRate measures each period from the start of the previous run, not
            // from its end.
            Future<?> f = executor.get().scheduleAtFixedRate(task, initialDelay, period, unit);
            task.attachFuture(f);
            return task;
        } catch (RejectedExecutionException ex) {
            RxHooks.onError(ex);
            return EmptyDisposable.INSTANCE;
        }
    }


    /*********************create worker*********************/
    //单线程工作者
    public static final class SchedulerWorker extends Worker {
        public final ScheduledExecutorService executor;

        public final CompositeDisposable tasks;

        /**
         * Volatile so a dispose on one thread is seen by schedule calls on other threads.
         */
        public volatile boolean disposed;

        public SchedulerWorker(ScheduledExecutorService executor) {
            this.executor = executor;
            this.tasks = new CompositeDisposable();
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @Override
        public Disposable schedule(Runnable action, long delayTime, TimeUnit unit) {
            // Once disposed, new work is turned away without reaching the executor.
            if (disposed) {
                return EmptyDisposable.INSTANCE;
            }
            Runnable decoratedRun = RxHooks.onSchedule(action);

            //callable任务
            CallableRunnable task = new CallableRunnable(decoratedRun, tasks);
            // The task is handed to the worker's task set before submission, so it exists there
            // even if it starts at once.
            tasks.canPause(task);
            try {
                Future<?> f;
                if (delayTime <= 0L) {
                    f = executor.submit((Callable<Object>) task);
                } else {
                    f = executor.schedule((Callable<Object>) task, delayTime, unit);
                }
                task.setFuture(f);
            } catch (RejectedExecutionException ex) {
                // A rejection disposes the whole worker, so its other tasks are cancelled and
                // later schedule calls return EmptyDisposable.
                dispose();
                RxHooks.onError(ex);
                return EmptyDisposable.INSTANCE;
            }

            return task;
        }

        @Override
        public void dispose() {
            // Repeated dispose calls do nothing after the first.
            if (!disposed) {
                disposed = true;
                tasks.dispose();
            }
        }
    }

}
