/*
 * Finds the Activity behind a Context by unwrapping ContextWrapper layers through getBaseContext
 * until one is an Activity. It returns null as soon as a layer is not a wrapper, so a chain that
 * never reaches an Activity yields null.
 */
package com.telrirel.safeassistant;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ContextUtils {

    @Nullable
    public static Activity getActivity(@NonNull Context context) {
        if (!(context instanceof ContextWrapper)) return null;

        ContextWrapper currentContext = (ContextWrapper) context;
        while (!(currentContext instanceof Activity)) {
            Context baseContext = currentContext.getBaseContext();
            if (!(baseContext instanceof ContextWrapper)) return null;
            currentContext = (ContextWrapper) baseContext;
        }
        return (Activity) currentContext;
    }
}
