package com.telrirel.safeassistant;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

/**
 * Screen sizes for the ad requests, and the root view a splash ad is shown in.
 */
public class ScreenUtil {

    public static ViewGroup rootView;

    public static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int dpToPx(float dp) {
        return DensityUtils.dp2px(dp);
    }

    public static float pxToDp(int px) {
        return px / metrics().density;
    }

    /**
     * The screen width in dp less the given dp.
     */
    public static float getWidthExcludingDp(int dp) {
        return pxToDp(getScreenWidth()) - dp;
    }
}
