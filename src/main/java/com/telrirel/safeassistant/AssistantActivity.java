package com.telrirel.safeassistant;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of BaseActivity2 and BaseActivity3: an AppCompatActivity, so screens and their fragments
 * reach getSupportFragmentManager().
 */
public class AssistantActivity extends AppCompatActivity {
}
