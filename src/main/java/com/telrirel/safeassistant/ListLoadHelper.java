package com.telrirel.safeassistant;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * What a screen does when the user turns a permission down.
 */
public class ListLoadHelper {
    /**
     * A permission denied for good can only be granted on the app's settings page, so that page
     * opens; after a plain denial the screen stays as it is and may ask again.
     */
    public static void onDenied(Fragment fragment, List<String> list, boolean never) {
        if (never && fragment.getContext() != null) {
            fragment.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + fragment.getContext().getPackageName())));
        }
    }
}
