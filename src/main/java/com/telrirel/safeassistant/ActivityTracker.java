/*
 * Tracks the app's activities through lifecycle callbacks installed by registerCallbacks. Each
 * created activity is pushed onto a shared static stack and removed when destroyed, and the
 * resumed one is held as current. Pause and resume toggle a foreground flag. Callers read this
 * state through findActivity, getCurrentActivity and isForeground, or end everything with
 * finishAllActivities, and the memory helpers turn ActivityManager and /proc/meminfo figures into
 * a usage fraction.
 */
package com.telrirel.safeassistant;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.braritor.cleanmaster.CBga;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Stack;

public class ActivityTracker {

    public static Stack<Activity> activityStack = new Stack<>();
    public static WeakReference<Activity> currentActivity;
    public static boolean foreground = false;

    /**
     * Below API 14 nothing is registered and all state keeps its defaults. Each call adds another
     * listener, so calling it twice pushes every created activity twice.
     */
    public static void registerCallbacks(final Application application) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    ActivityTracker.pushActivity(activity);
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    ActivityTracker.popActivity(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    // When switching from A to B, A's pause clears the flag and B's resume sets it
                    // again, so the flag stays false only while no activity is resumed.
                    ActivityTracker.setForeground(false);
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    ActivityTracker.setCurrentActivity(activity);
                    ActivityTracker.setForeground(true);
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // Clears only if the stopping activity is still current; in an A-to-B switch,
                    // B is already current when A stops, so B is kept.
                    if (activity == ActivityTracker.getCurrentActivity()) {
                        ActivityTracker.setCurrentActivity(null);
                    }
                }
            });
        }
    }

    public static boolean setForeground(boolean b) {
        foreground = b;
        return b;
    }

    public static void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }

    public static void finishAllActivities() {
        if (activityStack != null) {
            for (Activity activity2 : activityStack) {
                // CBga instances are not finished, but the clear below still drops them from the
                // stack, so later lookups no longer find them.
                if (!(activity2 instanceof CBga)) {
                    activity2.finish();
                }
            }
            activityStack.clear();
        }
    }

    public static Activity findActivity(Class<?> cls) {
        if (activityStack != null) {
            for (Activity activity : activityStack) {
                // Matches the exact runtime class only, not subclasses, and returns the earliest
                // pushed match because Stack iterates from bottom to top.
                if (activity.getClass().equals(cls)) {
                    return activity;
                }
            }
        }
        return null;
    }

    public static Activity getCurrentActivity() {
        if (currentActivity != null) {
            // May yield null once the activity has been garbage collected, even without a stop
            // callback.
            return currentActivity.get();
        }
        return null;
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    /* Fraction of total RAM in use, based on MemTotal from /proc/meminfo; 0.3 if the file can't be read. */
    public static float getMemoryUsage(Context context) {
        long totalKb;
        long availableKb;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader bufferedReader = new BufferedReader(fileReader, 2048);
            String line = bufferedReader.readLine();
            String memTotal = line.substring(line.indexOf("MemTotal:"));
            bufferedReader.close();
            // Strips every non-digit, so "MemTotal: 3915000 kB" gives 3915000, already in kB.
            totalKb = Integer.parseInt(memTotal.replaceAll("\\D+", ""));
            // availMem is in bytes, so dividing by 1024 puts both values in kB.
            availableKb = getAvailableMemory(context) / 1024L;
        } catch (IOException e) {
            e.printStackTrace();
            return 0.3F;
        }
        // The cast makes this a float division; for example, a total of 4000000 kB with 1000000 kB
        // available gives 3000000 / 4000000 = 0.75.
        return (float) (totalKb - availableKb) / totalKb;
    }

    public static boolean isForeground() {
        return foreground;
    }

    public static void popActivity(Activity activity) {
        if (activityStack != null) {
            // Removing an activity that is not present does nothing, as happens after
            // finishAllActivities has cleared the stack.
            activityStack.remove(activity);
        }
    }

    public static void setCurrentActivity(Activity activity) {
        if (activity == null) {
            currentActivity = null;
        } else {
            currentActivity = new WeakReference<>(activity);
        }
    }
}
