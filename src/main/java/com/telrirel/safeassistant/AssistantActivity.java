package com.telrirel.safeassistant;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of BaseActivity2 and BaseActivity3: an AppCompatActivity, so screens and their fragments
 * reach getSupportFragmentManager(). Like BaseActivity, it reports on every pause.
 */
public class AssistantActivity extends AppCompatActivity {

    @Override
    public void onPause() {
        super.onPause();
        ReportFacade.reportStopNow();
    }
}
