/*
 * Runs a step-by-step check screen driven by ProgressTask. When the task reports its SegmentState
 * steps, they are shown through a StatusAdapter, and each later step index marks the matching row
 * as checked. On finish, a value from AssistantUtils.randomRange10To50 is saved under
 * "hardware_optimization", an analytics event is recorded, and ResultActivity opens with the
 * HARDWARE_OPTIMIZATION result type. initData also preloads two ad ids, and leaving the screen
 * cancels the task.
 */
package com.braritor.wifiassistant.hardwareoptimization;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrirel.safeassistant.AdPreloader;
import com.telrirel.safeassistant.AnalyticsHelper2;
import com.telrirel.safeassistant.AssistantUtils;
import com.telrirel.safeassistant.BaseActivity3;
import com.telrirel.safeassistant.FeatureType2;
import com.telrirel.safeassistant.IntentLauncher;
import com.telrirel.safeassistant.PrefUtils;
import com.telrirel.safeassistant.ProgressTask;
import com.telrirel.safeassistant.R;
import com.telrirel.safeassistant.SegmentState;
import com.telrirel.safeassistant.StatusAdapter;
import com.braritor.wifiassistant.main.ResultActivity;

import java.util.ArrayList;
import java.util.List;

public class HardwareOptimizationActivity extends BaseActivity3 {
    /**
     * Kept so onDestroy can cancel the task.
     */
    public ProgressTask loadTask;

    public ImageView backButton;
    public RecyclerView recyclerView;
    public TextView titleView;
    /**
     * A separate copy of the step list; the adapter holds the list passed in by the task.
     */
    public List<SegmentState> items;
    public StatusAdapter adapter;

    /**
     * These static getters and setters only read or assign fields and return the value they were
     * given.
     */
    public static List setItems(HardwareOptimizationActivity activity, List list) {
        activity.items = list;
        return list;
    }

    public static List getItems(HardwareOptimizationActivity activity) {
        return activity.items;
    }

    public static StatusAdapter getAdapter(HardwareOptimizationActivity activity) {
        return activity.adapter;
    }

    public static RecyclerView getRecyclerView(HardwareOptimizationActivity activity) {
        return activity.recyclerView;
    }

    public static StatusAdapter setAdapter(HardwareOptimizationActivity activity, StatusAdapter statusAdapter) {
        activity.adapter = statusAdapter;
        return statusAdapter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.a_;
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(this::onBackClick);
    }

    @Override
    public void initData() {
        titleView.setText(R.string.a4);
        startLoading();
        // Ad preloading runs right after the task starts, so it does not hold up the steps.
        AdPreloader.preloadAds(this, 600004, 600024);
    }

    @Override
    public void initView() {
        titleView = findViewById(com.yilan.sdk.ui.R.id.tv_title);
        backButton = findViewById(R.id.jj);
        recyclerView = findViewById(R.id.r9);
        AssistantUtils.disableChangeAnimations(recyclerView);
    }

    private void onBackClick(View view) {
        // Goes through onBackPressed rather than finish, so any back handling in the base class
        // also applies.
        onBackPressed();
    }

    public final void startLoading() {
        loadTask = new ProgressTask(new ProgressTask.ProgressListener() {
            @Override
            public void onStepsReady(List<SegmentState> snapshot) {
                // Copies the snapshot into a new list, while the adapter below is given the
                // snapshot itself.
                items = new ArrayList<>();
                items.addAll(snapshot);
                adapter = new StatusAdapter(snapshot);
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onStep(int index) {
                // A step may be reported before onStepsReady has created the adapter; in that case
                // the step is ignored.
                if (getAdapter(HardwareOptimizationActivity.this) != null) {
                    getAdapter(HardwareOptimizationActivity.this).markItemChecked(index);
                }
            }

            @Override
            public void onFinished() {
                // The percentage comes from this call, not from the steps. A return of 27 is
                // stored as the string "27%".
                int percentageInt = AssistantUtils.randomRange10To50();
                PrefUtils.putString("hardware_optimization", percentageInt + "%");
                AnalyticsHelper2.recordHardwareOptimization();
                Intent intent = new Intent(HardwareOptimizationActivity.this, ResultActivity.class);
                intent.putExtra("result_type", FeatureType2.HARDWARE_OPTIMIZATION);
                IntentLauncher.launch(HardwareOptimizationActivity.this, intent, false);
            }
        });

        loadTask.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            // The true argument allows the running work to be interrupted, not just skipped if it
            // has not started.
            loadTask.cancel(true);
        }
    }
}
