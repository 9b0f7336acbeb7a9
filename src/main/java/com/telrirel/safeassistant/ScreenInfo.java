/*
 * Fills shared static screen fields through best-effort probes and formats them as one string.
 * Each probe swallows all exceptions, so a failed probe leaves its field at its previous value, or
 * 0 if it was never set.
 */
package com.telrirel.safeassistant;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenInfo {
    /**
     * The three fields start at 0 and are overwritten by each successful describeScreen or probe
     * call.
     */
    public static int screenWidth, screenHeight, screenDensityDpi;

    // Returns "densityDpi[<!>]width*height[<!>]"
    public static String describeScreen(Context context){
        try {
            readScreenSize(context);
            readScreenDensity(context);
            readScreenDpi(context);

        }catch (Throwable ignored){

        }
        // For example, densityDpi 440 with a 1080x2340 screen yields "440[<!>]1080*2340[<!>]".
        return screenDensityDpi+"[<!>]"+screenWidth+"*"+screenHeight+"[<!>]";
    }



    public static void readScreenSize(Context ctx){
        try {
            WindowManager wm=null;
            Display d = null;
            wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            if(wm!=null) {
                d = wm.getDefaultDisplay();
                Point point = new Point();
                // API 17 and up use getRealSize, which includes system bars. API 13 to 16 use
                // getSize, the app-usable area. Older levels fall back to getWidth and getHeight.
                if (Build.VERSION.SDK_INT >= 17) {
                    d.getRealSize(point);
                    screenWidth = point.x;
                    screenHeight = point.y;
                } else if (Build.VERSION.SDK_INT < 13) {
                    screenWidth = d.getWidth();
                    screenHeight = d.getHeight();
                } else {
                    d.getSize(point);
                    screenWidth = point.x;
                    screenHeight = point.y;
                }
            }
        }catch (Throwable ignored){}
    }
    public static void readScreenDensity(final Context context) {
        // A null context returns early and leaves screenDensityDpi unchanged.
        if (context == null) {
            return;
        }
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            displayMetrics = context.getResources().getDisplayMetrics();
            float density = displayMetrics.density;
            int densityDpi = displayMetrics.densityDpi;
            screenDensityDpi = densityDpi;
        } catch (Throwable ignored) {
        }
    }
    public static void readScreenDpi(final Context context) {
        try {
            float dpix=-1f,dpiy=-1f;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            displayMetrics = context.getResources().getDisplayMetrics();
            dpix = displayMetrics.xdpi;
            dpiy = displayMetrics.ydpi;

        } catch (Throwable ignored) {
        }
    }
}
