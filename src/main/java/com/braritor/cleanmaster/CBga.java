package com.braritor.cleanmaster;

import android.app.Activity;

/**
 * Activity that ActivityTracker.finishAllActivities() leaves open.
 */
public class CBga extends Activity {
}
