/*
 * Declares the two UI hooks the download code calls: one builds a Dialog from a DialogConfig, and
 * one shows a toast described by type, params, text, icon and level.
 */
package com.telrirel.safeassistant;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface DialogHandler {
    Dialog createDialog(@NonNull DialogConfig config);
    void showToast(int type, @Nullable Context context, @Nullable DialogParams params, String text,Drawable icon, int level);
}
