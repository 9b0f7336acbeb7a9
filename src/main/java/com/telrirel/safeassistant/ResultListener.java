/*
 * Callback pair for an outcome tied to a DialogParams. Both methods get the same optional context,
 * Config and AdInfo, and onFailure also gets an error message.
 */
package com.telrirel.safeassistant;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ResultListener {

    void onSuccess(@Nullable Context activity, @NonNull DialogParams spaceParam,
                   @Nullable Config config, @Nullable AdInfo broadcastData);

    void onFailure(@Nullable Context activity, @NonNull DialogParams spaceParam,
                   @Nullable Config config, @Nullable AdInfo broadcastData, String errorMessage);
}
