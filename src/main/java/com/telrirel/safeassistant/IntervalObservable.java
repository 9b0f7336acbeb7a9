/*
 * Emits an increasing Long counter, starting at 0, after an initial delay and then once per period
 * on the given scheduler. Each subscriber gets its own IntervalObserver. That object is the
 * periodic task itself and also holds the Disposable of the scheduled work, so disposing the
 * subscription cancels the schedule.
 */
package com.telrirel.safeassistant;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class IntervalObservable extends Observable<Long> {
    public final Scheduler scheduler;
    public final long delay;
    public final long period;
    public final TimeUnit unit;

    public IntervalObservable(long delay, long period, TimeUnit unit, Scheduler scheduler) {
        this.delay = delay;
        this.period = period;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(Observer<? super Long> observer) {
        IntervalObserver is = new IntervalObserver(observer);
        // onSubscribe is called before anything is scheduled, so the subscriber already holds the
        // handle when the first tick can fire.
        observer.onSubscribe(is);
        Scheduler sch = this.scheduler;
        if (sch instanceof DirectScheduler) {
            Scheduler.Worker w = sch.createWorker();
            // For a DirectScheduler the worker itself is stored as the resource, so disposing the
            // subscriber disposes the worker that runs the task.
            is.setResource(w);
            w.schedulePeriodically(is, this.delay, this.period, this.unit);
            return;
        }
        is.setResource(sch.schedulePeriodicallyDirect(is, this.delay, this.period, this.unit));
    }

    public static final class IntervalObserver extends AtomicReference<Disposable> implements Disposable, Runnable {

        public final Observer<? super Long> downstream;
        public long count;

        public IntervalObserver(Observer<? super Long> downstream) {
            this.downstream = downstream;
        }

        /**
         * Sets the resource.
         * @param d the new disposable
         */
        public void setResource(Disposable d) {
            DisposableHelper.OooO0oO(this, d);
        }

        @Override
        public boolean isDisposed() {
            return get() == DisposableHelper.DISPOSED;
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public void run() {
            if (get() != DisposableHelper.DISPOSED) {
                // Post-increment sends 0 first, then 1, 2 and so on. A tick that runs after
                // disposal sends nothing.
                downstream.onNext(count++);
            }
        }
    }
}
