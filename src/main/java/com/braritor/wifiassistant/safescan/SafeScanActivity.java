/*
 * Lists the hosts reported by a LanHostScanner, keeps a running count of reachable ones, and opens
 * ResultActivity with the results when the scan finishes. initView must fill the view fields
 * before initData and initListeners use them, and initListeners creates the devices list and then
 * starts the scan. The scanner callbacks share devices, adapter and deviceCount. The adapter
 * exists only after onDeviceListReady, so reachability reports that come before it only raise the
 * count. onDestroy cancels the scanner.
 */
package com.braritor.wifiassistant.safescan;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrirel.safeassistant.AdPreloader;
import com.telrirel.safeassistant.AnalyticsHelper2;
import com.telrirel.safeassistant.AppTrafficItem;
import com.telrirel.safeassistant.AssistantUtils;
import com.telrirel.safeassistant.BaseActivity3;
import com.telrirel.safeassistant.FeatureType2;
import com.telrirel.safeassistant.IntentLauncher;
import com.telrirel.safeassistant.LanHostScanner;
import com.telrirel.safeassistant.PrefUtils;
import com.telrirel.safeassistant.R;
import com.telrirel.safeassistant.TaskListAdapter;
import com.braritor.wifiassistant.main.ResultActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SafeScanActivity extends BaseActivity3 {
    public ImageView backButton;
    public TextView titleView;

    public RecyclerView deviceList;
    public TextView deviceCountView;
    public LanHostScanner scanner;
    /**
     * Raised once per onDeviceReachable call and never lowered; onDeviceUnreachable leaves it as
     * is.
     */
    public int deviceCount;

    /**
     * Created in initListeners before startScan, because the callbacks change this list in place
     * and the adapter is built on it.
     */
    public List<AppTrafficItem> devices;
    public TaskListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.ag;
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(v -> onBackClick(v));
    }

    @Override
    public void initListeners() {
        titleView.setText(R.string.a5);

        devices = new ArrayList<>();
        startScan();

        AdPreloader.preloadAds(this, 600004, 600024);
    }

    public final void startScan() {
        scanner = new LanHostScanner(new LanHostScanner.ScanListener() {
            @Override
            public void onDeviceListReady(List<AppTrafficItem> devs) {
                devices.addAll(devs);
                // The adapter wraps the same devices list, so the later set and remove calls
                // appear after notifyDataSetChanged.
                adapter = new TaskListAdapter(devices);

                deviceList.setAdapter(adapter);
                deviceCountView.setText(getString(R.string.en, deviceCount));
            }

            @Override
            public void onDeviceReachable(AppTrafficItem dev) {
                ++deviceCount;

                // Before onDeviceListReady there is no adapter and devices is still empty, so only
                // the count changes.
                if (adapter != null) {
                    int i;
                    // indexOf depends on AppTrafficItem equality. A host not in the list returns
                    // early, so the label keeps the old number even though deviceCount was already
                    // raised.
                    if ((i = devices.indexOf(dev)) == -1) {
                        return;
                    }

                    devices.set(i, dev);
                    adapter.notifyDataSetChanged();
                }

                deviceCountView.setText(getString(R.string.en, deviceCount));
            }

            @Override
            public void onDeviceUnreachable(AppTrafficItem dev) {
                if (adapter != null) {
                    devices.remove(dev);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScanFinished(List<AppTrafficItem> devs) {
                if (AnalyticsHelper2.shouldUpdateSafeLevel()) {
                    AnalyticsHelper2.onSafeScanDone();
                    PrefUtils.putInt("safe_level", AssistantUtils.randomRange80To95());
                }

                Intent intent = new Intent(SafeScanActivity.this, ResultActivity.class);
                // Sends the scanner's final list, not the devices list edited by the callbacks.
                // The cast throws ClassCastException if the list's runtime type is not
                // Serializable.
                intent.putExtra("devices_list", (Serializable) devs);
                intent.putExtra("devices_num", deviceCount);
                intent.putExtra("result_type", FeatureType2.SAFE_SCAN);
                IntentLauncher.startActivity(SafeScanActivity.this, intent, false);
            }
        });

        scanner.scheduleProbe();
    }

    @Override
    public void initView() {
        titleView = findViewById(com.yilan.sdk.ui.R.id.tv_title);
        backButton = findViewById(R.id.jj);
        deviceList = findViewById(R.id.r7);
        AssistantUtils.disableChangeAnimations(deviceList);
        deviceCountView = findViewById(R.id.wp);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Null if the activity is destroyed before initListeners has run.
        if (scanner != null) {
            scanner.cancel();
        }
    }
}
