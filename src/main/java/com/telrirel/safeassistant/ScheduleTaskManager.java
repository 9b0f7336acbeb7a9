/*
 * Builds a fixed list of repeating timers, currently a single DeviceIdCheckTask created with
 * arguments 0 and 15 * 1000. executeAll starts each timer in turn.
 */
package com.telrirel.safeassistant;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public final class ScheduleTaskManager {
    public List<RepeatingHandlerTimer> tasks;

    public ScheduleTaskManager(Handler handler,Context context) {
        tasks =new ArrayList<>(3);
        tasks.add(new DeviceIdCheckTask(handler, 0, 15 * 1000));
    }

    public static ScheduleTaskManager create(Handler handler,Context context) {
        return new ScheduleTaskManager(handler,context);
    }

    public void executeAll() {
        Logger4.log("[ScheduleTaskManager] execute, task size=" + tasks.size());
        for (RepeatingHandlerTimer task : tasks) {
            try{
                // Each start is wrapped on its own, so an exception from one timer does not stop
                // the others from starting.
                task.start();
            }catch (Throwable e) {
                // Failures of a single task are ignored.
            }
        }
    }
}
