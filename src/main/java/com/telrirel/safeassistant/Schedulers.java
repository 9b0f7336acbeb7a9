/*
 * Creates the shared schedulers once, when the class is first initialized, by passing a Callable
 * for each to RxHooks, and keeps only the computation scheduler that comes back. Each scheduler
 * instance sits in its own holder class. The JVM initializes a holder on first access, so a
 * scheduler is built only when its Callable's call runs.
 */
package com.telrirel.safeassistant;

import java.util.concurrent.Callable;

public final class Schedulers {
    public static final Scheduler computationScheduler;

    static {
        // Runs in this order: trampoline, computation, IO, DirectScheduler.instance(), then
        // single. Only the computation result is stored.
        RxHooks.initTrampolineScheduler(new TrampolineCallable());
        computationScheduler = RxHooks.initComputationScheduler(new ComputationCallable());
        RxHooks.initIoScheduler(new IoCallable());
        DirectScheduler.instance();
        RxHooks.initSingleScheduler(new SingleCallable());
    }

    public static Scheduler getComputationScheduler() {
        // Passes the stored scheduler through RxHooks.onComputationScheduler on every call instead
        // of caching the result.
        return RxHooks.onComputationScheduler(computationScheduler);
    }

    public static final class ComputationCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return ComputationHolder.INSTANCE;
        }
    }

    public static final class TrampolineCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return TrampolineHolder.INSTANCE;
        }
    }

    public static final class SingleCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return SingleHolder.INSTANCE;
        }
    }

    public static final class IoCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return IoHolder.INSTANCE;
        }
    }

    /**
     * Each holder makes its scheduler a lazily created singleton without explicit locking, relying
     * on the JVM's thread-safe class initialization.
     */
    public static final class SingleHolder {
        public static final Scheduler INSTANCE = new SingleThreadScheduler();
    }

    public static final class IoHolder {
        public static final Scheduler INSTANCE = new IoPoolScheduler();
    }

    public static final class ComputationHolder {
        public static final Scheduler INSTANCE = new ComputationPoolScheduler();
    }

    public static final class TrampolineHolder {
        public static final Scheduler INSTANCE = new TrampolineQueueScheduler();
    }
}
