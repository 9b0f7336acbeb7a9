/*
 * Gives subclasses a fixed creation sequence: a transparent status bar, the optional preInit hook,
 * the layout from getLayoutId, then initView and initData. Every finish plays a custom exit
 * animation, and pause and resume are reported to Umeng analytics for session tracking.
 */
package com.telrirel.safeassistant;

import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity2 extends AssistantActivity {
    public abstract int getLayoutId();

    public abstract void initData();

    public abstract void initView();

    public void preInit() {
    }

    public final void applyExitTransition() {
        super.overridePendingTransition(R.anim.ai, R.anim.aj);
    }

    @Override
    public void finish() {
        super.finish();
        applyExitTransition();
    }

    // Immersive full-screen flags with a transparent status bar
    public void setTransparentStatusBar() {
        // Below API 21 the window keeps its default status bar and flags.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
            getWindow().setStatusBarColor(0);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar();
        preInit();
        // The content view is set after preInit, so that hook runs before any view exists;
        // initView follows it so initData can rely on the views it found.
        setContentView(getLayoutId());
        initView();
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
