package com.telrirel.safeassistant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the app's screens. Where a boolean is passed it says whether the calling activity
 * finishes after the start. A Context that is no Activity starts the screen in a new task.
 */
public class IntentLauncher {

    public static void startActivity(Context context, Intent intent, boolean finish) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (finish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public static void startActivity(Context context, Class<?> cls, boolean finish) {
        startActivity(context, new Intent(context, cls), finish);
    }

    public static void startActivity(Context context, Class<?> cls) {
        startActivity(context, cls, false);
    }

    public static void start(Context context, Class<?> cls) {
        startActivity(context, cls, false);
    }

    public static void launch(Context context, Class<?> cls) {
        startActivity(context, cls, false);
    }

    public static void launch(Context context, Intent intent) {
        startActivity(context, intent, false);
    }

    public static void launch(Context context, Intent intent, boolean finish) {
        startActivity(context, intent, finish);
    }

    public static void launchWithFinish(Context context, Intent intent, boolean finish) {
        startActivity(context, intent, finish);
    }

    public static void launchClass(Context context, Class<?> cls, boolean finish) {
        startActivity(context, cls, finish);
    }

    public static void startIntent(Context context, Intent intent, boolean finish) {
        startActivity(context, intent, finish);
    }
}
