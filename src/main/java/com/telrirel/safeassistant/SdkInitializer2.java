package com.telrirel.safeassistant;

import android.content.Context;

/**
 * The application Context the ad SDKs are set up with; AdLoader2.loadAd keeps it current.
 */
public class SdkInitializer2 {

    public static Context appContext;
}
