/*
 * Schedules tracker setup on the shared background handler, only in the process whose name equals
 * the package name. run() loads TrackerConfig and applies it through Tracker, logging any
 * Throwable. It then always executes the ScheduleTaskManager's tasks on the same handler.
 */
package com.telrirel.safeassistant;

import android.content.Context;

public final class StartupTask implements Runnable {
    public Context context;

    public StartupTask(Context context) {
        this.context = context;
    }

    public static void start(Context context) {
        startDelayed(context, 0);
    }

    public static void startDelayed(Context context, int delay) {
        try {
            // If reading the process name throws, the check is skipped and the task is still
            // posted.
            if (!AppInfo3.getInstance().getProcessName().equals(context.getPackageName())) {
                return;
            }
        } catch (Exception e) {
            // ignore
        }
        BackgroundThreadHolder.getBackgroundHandler().postDelayed(new StartupTask(context), delay);
    }


    @Override
    public void run() {
        try {
            new Tracker(context).apply(TrackerConfig.load(context));
        } catch (Throwable e) {
            Logger4.error(e);
        } finally {
            // Being in finally, the scheduled tasks run even when tracker setup fails.
            ScheduleTaskManager.create(BackgroundThreadHolder.getBackgroundHandler(), context).executeAll();
        }
    }


}
