/*
 * Fixes the startup order for subclasses: layout, status bar color, then initView, initListeners
 * and initData, so views exist before listeners and data touch them. Pause and resume are reported
 * to MobclickAgent.
 */
package com.telrirel.safeassistant;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity3 extends AssistantActivity {

    public abstract void initView();

    public abstract void initListeners();

    public abstract void initData();

    public abstract int getLayoutId();

    public void onRelease(){}

    public void onLeave(){}


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        StatusBarHelper.setStatusBarColor(this,0);
        initView();
        initListeners();
        initData();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onRelease();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // onLeave runs only for a pause that is not finishing, and a finishing activity gets
        // onRelease from onDestroy instead.
        if (!isFinishing()) {
            onLeave();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
