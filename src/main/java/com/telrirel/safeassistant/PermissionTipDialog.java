/*
 * Shows a tip dialog with two buttons, "later" and "enable". "Later" closes it through dismissTip.
 * "Enable" logs an event and requests permission code 24 for the activity. The dialog is kept in a
 * static field so dismissTip can close it from anywhere; it is shown 304 dp wide with content
 * height.
 */
package com.telrirel.safeassistant;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class PermissionTipDialog {
    public static DialogHelper2 tipDialog;

    public static void dismissTip() {
        if (tipDialog != null) {
            tipDialog.dismiss();
            // Nulling the field makes a second dismissTip call do nothing.
            tipDialog = null;
        }
    }

    public static View createTipView(Activity activity) {
        View alertTipView = LayoutInflater.from(activity).inflate(R.layout.bg, null);
        Button btn_later = alertTipView.findViewById(R.id.dy);
        // This button only closes the tip; the enable button below does not close it.
        btn_later.setOnClickListener(view -> dismissTip());
        Button btn_enable = alertTipView.findViewById(R.id.ee);
        btn_enable.setOnClickListener(view -> enableTrafficPermission(activity));
        return alertTipView;
    }

    public static void showTip(Activity activity) {
        View contentView = createTipView(activity);

        tipDialog = DialogHelper2.create(activity);
        // When create returns null nothing is shown, and tipDialog stays null, so dismissTip has
        // nothing to close.
        if (tipDialog == null) {
            return;
        }
        int width = DensityUtils.dp2px(304.0F);
        tipDialog.show(contentView,width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static void enableTrafficPermission(Activity activity) {
        EventTracker.track("fn_auth_traffic_permission", true);

        LocationPermissionUtils.requestPermission(activity, 24);
    }
}
