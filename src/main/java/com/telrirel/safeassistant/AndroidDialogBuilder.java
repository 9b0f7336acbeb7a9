/*
 * Wraps the platform AlertDialog.Builder for the DialogBuilderBase chain: each setter forwards to
 * builder and returns this so calls chain, and create() passes builder to ShownDialog, which shows
 * the dialog at once.
 */
package com.telrirel.safeassistant;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AndroidDialogBuilder extends DialogBuilderBase {

    /**
     * Public and non-final, so it can be replaced or nulled from outside, which is why every
     * method checks it for null first.
     */
    public AlertDialog.Builder builder;

    public AndroidDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    @Override
    public AlertDialogBuilder setTitle(int resId) {
        if (builder != null) {
            builder.setTitle(resId);
        }
        return this;
    }

    @Override
    public AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        if (builder != null) {
            builder.setNegativeButton(textId, listener);
        }
        return this;
    }

    @Override
    public AlertDialogBuilder setMessage(String message) {
        if (builder != null) {
            builder.setMessage(message);
        }
        return this;
    }

    @Override
    public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        if (builder != null) {
            builder.setPositiveButton(textId, listener);
        }
        return this;
    }

    @Override
    public AlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        if (builder != null) {
            builder.setOnCancelListener(listener);
        }
        return this;
    }

    @Override
    public GuideCallback create() {
        // There is no separate show step, because building the wrapper displays the dialog.
        return new AndroidDialogBuilder.ShownDialog(builder);
    }

    public static class ShownDialog implements GuideCallback {
        public AlertDialog dialog;
        public ShownDialog(AlertDialog.Builder builder) {
            if (builder != null) {
                // show() builds and displays in one call, and later onGuideAction calls reshow
                // this same instance.
                dialog = builder.show();
            }
        }

        @Override
        public void onGuideAction() {
            if (dialog != null) {
                dialog.show();
            }
        }

        @Override
        public boolean isGuideReady() {
            if (dialog != null) {
                // Ready only while the dialog is on screen, and false after dismissal or when no
                // builder was given.
                return dialog.isShowing();
            }
            return false;
        }
    }
}
