/*
 * Schedules a repeating upload task on a shared handler under message id 2. start cancels any
 * pending run, computes a period from foreground or background state, and posts the first run
 * after a random delay below that period. Each run flushes uploads, recomputes the period and
 * reposts itself. stop clears the running flag and the pending message, while onFailure toggles an
 * extra 7000 ms into later periods.
 */
package com.telrirel.safeassistant;

import java.util.Random;

public class UploadScheduler {


    public long period = UploadConfig.getForegroundPeriod();

    public static UploadScheduler instance = new UploadScheduler();

    public static UploadScheduler getInstance() {
        return UploadScheduler.instance;
    }

    // Extra delay added to the period, alternating between 0 and 7000 ms
    public int alternateDelay;

    public final long computePeriod() {
        long p;
        LogUtil.debug("UploadEngine", "UTDC.bBackground:", AnalyticsContext.isBackground, "AppInfoUtil.isForeground(UTDC.getContext()) ", AppStateUtil.isForeground(AnalyticsContext.getContext()));
        // Also writes the fresh background state back into AnalyticsContext.
        boolean background = AnalyticsContext.isBackground = !AppStateUtil.isForeground(AnalyticsContext.getContext());
        UploadConfig.getForegroundPeriod();
        if (background) {
            p = UploadConfig.getBackgroundPeriod();
        } else {
            p = UploadConfig.getForegroundPeriod();
        }
        // Example: a 30000 ms period with alternateDelay 7000 gives 37000; the short-period switch
        // below overrides any result with 3000.
        period = p + alternateDelay;

        if (UploadConfig.isShortPeriodEnabled()) {
            period = 3000;
        }
        return period;
    }

    public boolean running = false;

    public synchronized void start() {
        running = true;

        if (TaskHandler.getInstance().hasMessages(2)) {
            TaskHandler.getInstance().cancelMessages(2);
        }
        computePeriod();
        Random random = new Random();
        // The first run lands at a random point within one period; nextInt throws if the cast
        // period is zero or negative.
        if (!ScheduledTask.isStopped()) {
            TaskHandler.getInstance().postDelayed(2, new ScheduledTask() {
                @Override
                public void execute() {
                    // Checked on every run, so a run already queued when stop was called returns
                    // without uploading.
                    if (!UploadScheduler.isRunning(UploadScheduler.this))
                        return;
                    UploadDispatcher.flushIfNeeded();

                    UploadScheduler.getNextPeriod(UploadScheduler.this);
                    LogUtil.debug("UploadTask", "mPeriod:", period);

                    // Clearing pending id-2 messages before reposting keeps at most one run
                    // scheduled.
                    if (TaskHandler.getInstance().hasMessages(2)) {
                        TaskHandler.getInstance().cancelMessages(2);
                    }
                    if (!ScheduledTask.isStopped()) {
                        TaskHandler.getInstance().postDelayed(2, this, period);
                    }

                }

                @Override
                public void onFailure() {
                    toggleDelay();
                }


            }, random.nextInt((int) period));

        }

    }

    public static long getNextPeriod(UploadScheduler uploadScheduler) {
        return uploadScheduler.computePeriod();
    }

    public static boolean isRunning(UploadScheduler uploadScheduler) {
        return uploadScheduler.running;
    }

    public void toggleDelay() {
        if (alternateDelay == 0) {
            alternateDelay = 7000;
        } else {
            alternateDelay = 0;
        }
    }

    public synchronized void stop() {
        running = false;
        TaskHandler.getInstance().cancelMessages(2);
    }
}
