/*
 * Activity base that sends a stop report right away each time the activity pauses.
 */
package com.telrirel.safeassistant;

import android.app.Activity;

public class BaseActivity extends Activity {
    @Override
    public void onPause() {
        super.onPause();
        ReportFacade.reportStopNow();
    }
}
