/*
 * Keeps registered ScheduledThreadPoolExecutors from piling up cancelled tasks by calling purge on
 * them from one background thread at a fixed period. The static initializer reads the enable flag
 * and the period from system properties, then starts that thread. Pools made through create are
 * added to POOLS when purging is enabled, and PurgeTask drops them from the map once they are shut
 * down. PURGE_THREAD holds the purge executor and is set by compare-and-set, so only one executor
 * stays installed when several threads start at once.
 */
package com.telrirel.safeassistant;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class PurgeScheduler {

    public static final AtomicReference<ScheduledExecutorService> PURGE_THREAD = new AtomicReference<>();

    /**
     * Used as a concurrent set: the value is the pool itself, and only the keys are read.
     */
    public static final Map<ScheduledThreadPoolExecutor, Object> POOLS = new ConcurrentHashMap<>();

    public static final boolean PURGE_ENABLED;

    public static final int PURGE_PERIOD_SECONDS;

    public static final class PurgeTask implements Runnable {
        @Override
        public void run() {
            // Iterates over a snapshot of the keys, so entries can be removed during the loop.
            for (ScheduledThreadPoolExecutor next : new ArrayList<>(PurgeScheduler.POOLS.keySet())) {
                // Shut-down pools are removed rather than purged, so the map stops holding them.
                if (next.isShutdown()) {
                    PurgeScheduler.POOLS.remove(next);
                } else {
                    next.purge();
                }
            }
        }
    }

    public static final class SystemPropertyReader implements ThrowingFunction<String, String> {
        @Override
        public String apply(String str) throws Exception {
            return System.getProperty(str);
        }
    }

    static {
        SystemPropertyReader systemPropertyReader = new SystemPropertyReader();
        // Purging stays on unless the property is set to something other than the exact string
        // "true": "TRUE" or "yes" turn it off, while an unset property or a failed read keeps the
        // default true.
        boolean purgeEnabled = getBooleanProperty(true, "rx2.purge-enabled", true, true, systemPropertyReader);
        PURGE_ENABLED = purgeEnabled;
        // The period defaults to 1 second when the property is unset, unreadable or not an
        // integer, and is also 1 when purging is disabled; a value of "5" gives a 5-second period.
        PURGE_PERIOD_SECONDS = getIntProperty(purgeEnabled, "rx2.purge-period-seconds", 1, 1, systemPropertyReader);
        start();
    }

    public static void start() {
        tryStart(PURGE_ENABLED);
    }

    public static void tryStart(boolean enabled) {
        if (enabled) {
            // CAS retry loop: a new executor is installed only if the slot is still empty.
            // Otherwise it is shut down, and the next pass returns because another thread's
            // executor is already in place.
            while (true) {
                AtomicReference<ScheduledExecutorService> atomicReference = PURGE_THREAD;
                ScheduledExecutorService scheduledExecutorService = atomicReference.get();
                if (scheduledExecutorService != null) {
                    return;
                }
                ScheduledExecutorService newScheduledThreadPool = Executors.newScheduledThreadPool(1, new NamedThreadFactory("RxSchedulerPurge"));
                if (atomicReference.compareAndSet(scheduledExecutorService, newScheduledThreadPool)) {
                    PurgeTask purgeTask = new PurgeTask();
                    int i = PURGE_PERIOD_SECONDS;
                    // The first run comes one period after start, then one runs every period.
                    newScheduledThreadPool.scheduleAtFixedRate(purgeTask, (long) i, (long) i, TimeUnit.SECONDS);
                    return;
                }
                newScheduledThreadPool.shutdownNow();
            }
        }
    }

    public static ScheduledExecutorService create(ThreadFactory threadFactory) {
        ScheduledExecutorService newScheduledThreadPool = Executors.newScheduledThreadPool(1, threadFactory);
        // Registration depends on the flag read when the class was initialised; with purging off,
        // the returned pool is never purged by this class.
        tryPutIntoPool(PURGE_ENABLED, newScheduledThreadPool);
        return newScheduledThreadPool;
    }

    public static void tryPutIntoPool(boolean enabled, ScheduledExecutorService scheduledExecutorService) {
        if (enabled && (scheduledExecutorService instanceof ScheduledThreadPoolExecutor)) {
            POOLS.put((ScheduledThreadPoolExecutor) scheduledExecutorService, scheduledExecutorService);
        }
    }

    public static boolean getBooleanProperty(boolean enabled, String key, boolean defaultNotFound, boolean defaultNotEnabled, ThrowingFunction<String, String> propertyFunction) {
        if (!enabled) {
            return defaultNotEnabled;
        }
        try {
            String value = propertyFunction.apply(key);
            // Only a null value falls back to the default; any other text is compared exactly with
            // "true".
            return value == null ? defaultNotFound : "true".equals(value);
        } catch (Throwable ignored) {
            return defaultNotFound;
        }
    }

    public static int getIntProperty(boolean enabled, String key, int defaultNotFound, int defaultNotEnabled, ThrowingFunction<String, String> propertyFunction) {
        if (!enabled) {
            return defaultNotEnabled;
        }
        try {
            String value = propertyFunction.apply(key);
            // A non-numeric value throws NumberFormatException, which is caught below, so "abc"
            // yields defaultNotFound.
            return value == null ? defaultNotFound : Integer.parseInt(value);
        } catch (Throwable ignored) {
            return defaultNotFound;
        }
    }
}
