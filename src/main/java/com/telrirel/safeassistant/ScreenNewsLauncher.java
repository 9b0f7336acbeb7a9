package com.telrirel.safeassistant;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the lock-screen news screen from a receiver's context, as a new task.
 */
public class ScreenNewsLauncher {
    public static void launch(Context context, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
