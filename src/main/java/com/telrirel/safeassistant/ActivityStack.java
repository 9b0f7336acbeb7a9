package com.telrirel.safeassistant;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class ActivityStack {
    // 所有的有界面为缓存池
    public static Stack<Activity> activities = new Stack<Activity>();
    public static boolean inForeground = false;
    public static WeakReference<Activity> currentActivity;

    /**
     * 移除当前指定Activity
     */
    public static void finishActivity(Activity activity) {
        if (null != activity && !activity.isFinishing()) {
            activities.remove(activity);
            activity.finish();
        }
    }

    /**
     * 获取存储的Activity
     *
     * @return Stack<Activity>
     */
    public static Stack getActivityStack() {
        return activities;
    }

    /**
     * 添加当前Activity
     *
     * @param activity Activity
     */
    public static void pushActivity(Activity activity) {
        if (activities == null) {
            activities = new Stack<Activity>();
        }
        activities.add(activity);
    }

    public static void registerActivityCallbacks(Application application) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    pushActivity(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    setCurrentActivity(activity);
                    setInForeground(true);
                    ForegroundAppMonitor.getInstance().setReportPending(false);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    setInForeground(false);
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    if (activity == getCurrentActivity()) {
                        setCurrentActivity(null);
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    removeActivity(activity);
                    if (getActivityStack() != null && getActivityStack().size() == 0) {
                        ReportFacade.reportResume();
                    }
                }
            });
        }
    }

    /**
     * 结束指定类名的 Activity
     *
     * @param cls 类名
     */
    public static void finishActivityOfClass(Class<?> cls) {
        for (Activity activity : activities) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
                break;
            }
        }

    }

    /**
     * 移除activity
     */
    public static void removeActivity(Activity activity) {
        if (activities != null) {
            activities.remove(activity);
        }
    }

    public static boolean setInForeground(boolean inForeground) {
        ActivityStack.inForeground = inForeground;
        return inForeground;
    }

    public static boolean isInForeground() {
        return inForeground;
    }

    public static Activity getCurrentActivity() {
        WeakReference<Activity> reference = currentActivity;
        return reference != null ? reference.get() : null;
    }

    public static void setCurrentActivity(Activity activity) {
        if (activity == null) {
            currentActivity = null;
        } else {
            currentActivity = new WeakReference<>(activity);
        }

    }
}
