package com.telrirel.safeassistant;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class StatusBarHelper {

    /**
     * Sets the window's status-bar colour (0 gives a transparent bar).
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
