package com.telrirel.safeassistant;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A plain dialog that shows a given content view at a given size on a transparent background.
 */
public class DialogHelper2 extends Dialog {

    public DialogHelper2(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
    }

    /**
     * Returns null when the activity is gone or finishing, as no window can be shown for it.
     */
    public static DialogHelper2 create(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        return new DialogHelper2(activity);
    }

    public void showView(View view, int width, int height) {
        setContentView(view, new ViewGroup.LayoutParams(width, height));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(width, height);
        show();
    }

    public void show(View view, int width, int height) {
        showView(view, width, height);
    }
}
