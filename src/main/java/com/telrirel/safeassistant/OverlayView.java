package com.telrirel.safeassistant;

import android.content.Context;
import android.view.View;

/**
 * The empty full-screen view OverlayManager lays over the screen for the given seconds.
 */
public class OverlayView extends View {

    public OverlayView(Context context, int seconds) {
        super(context);
    }
}
