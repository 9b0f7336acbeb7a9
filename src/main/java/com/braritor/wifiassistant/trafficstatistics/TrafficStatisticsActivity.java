/*
 * Acts as a loading step: initListeners starts a ResultLoadTask and asks AdPreloader to preload
 * with code 600004. A result is handed to UiHandler and opens TrafficResultActivity with the list
 * under "app_list". An error shows as a toast two seconds later and is followed by onBackPressed.
 * onDestroy cancels the task. This activity stays open after success and is finished by
 * TrafficResultActivity.onBackPressed.
 */
package com.braritor.wifiassistant.trafficstatistics;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telrirel.safeassistant.BaseActivity3;
import com.telrirel.safeassistant.IntentLauncher;
import com.telrirel.safeassistant.AdPreloader;
import com.telrirel.safeassistant.PackageTraffic;
import com.telrirel.safeassistant.R;
import com.telrirel.safeassistant.ResultLoadTask;
import com.telrirel.safeassistant.UiHandler;

import java.io.Serializable;
import java.util.List;

/**
 * 流量统计入口
 */
public class TrafficStatisticsActivity extends BaseActivity3 {

    public TextView titleView;
    public ImageView backButton;

    @Override
    public void initData() {
        backButton.setOnClickListener(TrafficStatisticsActivity.this::onBackClick);
    }

    @Override
    public int getLayoutId() {
        return R.layout.aq;
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void initListeners() {
        titleView.setText(R.string.ab);
        startLoading();
        AdPreloader.preloadAds(this, 600004, 0);
    }

    /**
     * Kept so onDestroy can cancel it; null until startLoading runs.
     */
    public ResultLoadTask loadTask;

    public final void startLoading() {
        loadTask = new ResultLoadTask(this, new ResultLoadTask.ResultCallback() {
            @Override
            public void onResult(final List<PackageTraffic> list) {
                UiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        openResults(list);
                    }
                });
            }

            @Override
            public void onError(final String errorMessage) {
                // After the 2000 ms delay the activity may already be closing, so the finishing
                // and destroyed checks stop a toast and back press on a dead screen.
                UiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (TrafficStatisticsActivity.this.isFinishing() || TrafficStatisticsActivity.this.isDestroyed()) {
                            return;
                        }
                        showError(errorMessage);
                    }
                }, 2000L);
            }

            private void openResults(List<PackageTraffic> list) {
                Intent intent = new Intent(TrafficStatisticsActivity.this, TrafficResultActivity.class);
                // Uses the key that TrafficResultActivity.loadAppList reads; a list that is not
                // Serializable throws ClassCastException here.
                intent.putExtra("app_list", (Serializable) list);
                IntentLauncher.startActivity(TrafficStatisticsActivity.this, intent, false);
            }

            private void showError(final String errorMessage) {
                Toast.makeText(TrafficStatisticsActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                TrafficStatisticsActivity.this.onBackPressed();
            }
        });
        loadTask.execute(new Void[0]);
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.jj);
        titleView = findViewById(com.yilan.sdk.ui.R.id.tv_title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }
}
