/*
 * Callback contract for any component that receives and processes an Android Intent.
 */
package com.telrirel.safeassistant;

import android.content.Intent;

public interface IntentHandler {
    void handleIntent(Intent intent);

}
