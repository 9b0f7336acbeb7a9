/*
 * Builds and shows two-button alert dialogs from a DialogConfig and shows short toasts, working
 * both as a static helper and as a DialogHandler. createDialog delegates to the static
 * createAlertDialog, which routes positive, negative and cancel events to the config's listener,
 * each guarded against a null listener.
 */
package com.telrirel.safeassistant;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DialogPresenter implements DialogHandler {

    public static Dialog createAlertDialog(final DialogConfig config) {
        // A null config returns null, and no dialog is built or shown.
        if (config == null) return null;
        
        // show() displays the dialog before the settings below run, so cancelability, the cancel
        // listener and the icon are applied to an already visible dialog.
        AlertDialog dialog = new AlertDialog.Builder(config.context)
                .setTitle(config.title)
                .setMessage(config.message)
                .setPositiveButton(config.positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (config.listener != null) {
                            config.listener.onPositive(dialog);
                        }
                    }
                })
                .setNegativeButton(config.negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (config.listener != null) {
                            config.listener.onNegative(dialog);
                        }
                    }
                })
                .show();
        
        // Both the back key and touch-outside follow config.cancelable.
        dialog.setCancelable(config.cancelable);
        dialog.setCanceledOnTouchOutside(config.cancelable);
        // Cancelling by back key or outside touch reports to onNeutral rather than onNegative, so
        // a listener can tell a dismissal from the negative button.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (config.listener != null) {
                    config.listener.onNeutral(dialog);
                }
            }
        });
        
        if (config.icon != null) {
            dialog.setIcon(config.icon);
        }
        
        return dialog;
    }

    @Override
    public void showToast(int type, @Nullable Context context, DialogParams params, String message, Drawable icon, int flags) {
        // With no context nothing is shown; type, params, icon and flags are ignored and the toast
        // is always short.
        if (context == null) return;
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Dialog createDialog(@NonNull DialogConfig config) {
        return createAlertDialog(config);
    }
}
