/*
 * Runs a network test through a TrafficMonitor, receiving its progress through the TrafficListener
 * callbacks implemented here. Results appear on three list cards (latency, max speed, total) and
 * on a dial. Each stage's start callback marks its card as loading, and its result callback writes
 * the card's label, while live speeds drive the dial and the value and unit text. A shared state
 * field switches between testing and stopped, and the action button either stops the test or
 * resets the cards and starts a new one. onTotal stops the test and opens ResultActivity two
 * seconds later with the last recorded speed.
 */
package com.braritor.wifiassistant.speedmeasure;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.telrirel.safeassistant.AdPreloader;
import com.telrirel.safeassistant.AnalyticsHelper2;
import com.telrirel.safeassistant.AssistantUtils;
import com.telrirel.safeassistant.BaseActivity3;
import com.telrirel.safeassistant.CardAdapter;
import com.telrirel.safeassistant.FeatureType2;
import com.telrirel.safeassistant.IntentLauncher;
import com.telrirel.safeassistant.NetworkUtils;
import com.telrirel.safeassistant.R;
import com.telrirel.safeassistant.SelectableItem;
import com.telrirel.safeassistant.TrafficMonitor;
import com.telrirel.safeassistant.UiHandler;
import com.braritor.wifiassistant.main.ResultActivity;
import com.braritor.wifiassistant.speedmeasure.widget.SpeedMeasureView;

import java.util.ArrayList;
import java.util.List;

public class SpeedMeasureActivity extends BaseActivity3 implements TrafficMonitor.TrafficListener {
    private static final int STATE_TESTING = 0;   //正在测试状态
    private static final int STATE_STOP = 1;      //停止测试状态

    public ImageView backButton;

    public Button actionButton;
    /**
     * Starts as testing because initListeners begins a measurement right away; stopMeasure sets
     * STATE_STOP and restartMeasure sets it back.
     */
    public int state = STATE_TESTING;  // 记录当前状态，默认是测试状态
    /**
     * Set by onMaxSpeed to the whole string and by onDownloadSpeed to the number only, so
     * openResult sends whichever of the two arrived last.
     */
    public String lastSpeed;

    public TextView speedValueView;
    public TextView speedUnitView;
    public SpeedMeasureView speedView;
    public TextView statusView;

    public RecyclerView itemList;
    public List<SelectableItem> items;
    public CardAdapter adapter;

    /**
     * Replaced by a new TrafficMonitor on each startMeasure; stopMeasure and onDestroy release it.
     */
    public TrafficMonitor speedTester;

    @Override
    public int getLayoutId() {
        return R.layout.al;
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onActionClick(View view) {
        // While a test runs the button stops it; once stopped, the same button restarts.
        if (state == STATE_STOP) {
            restartMeasure();
        } else {
            stopMeasure();
        }
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(v -> onBackClick(v));
        actionButton.setOnClickListener(v -> onActionClick(v));
    }

    @Override
    public void initListeners() {
        AdPreloader.preloadAds(this, 600004, 600024);
        setupAdapter();
        startMeasure();
    }

    private void openResult() {
        AnalyticsHelper2.onSpeedMeasureDone();

        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("result_type", FeatureType2.SPEED_MEASURE);
        intent.putExtra("speed", lastSpeed);
        IntentLauncher.startActivity(this, intent, false);
    }

    public final void updateItem(int position, String value) {
        // position must be 0, 1 or 2, matching the three cards from initItems, or items.get
        // throws. Unchecking clears the flag that setItemLoading set.
        if (items != null && !items.isEmpty()) {
            SelectableItem item = items.get(position);
            item.setChecked(false);
            item.setLabel(value);
        }

        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onLatency(String latency) {
        updateItem(0, latency);
    }

    @Override
    public void onLatencyStart() {
        statusView.setText(R.string.eq);
        setItemLoading(0);
    }

    @Override
    public void onMaxSpeed(String maxSpeed) {
        lastSpeed = maxSpeed;
        updateItem(1, maxSpeed);
    }

    @Override
    public void onDownloadStart() {
        statusView.setText(R.string.ep);
        setItemLoading(1);
    }

    @Override
    public void onNetSpeed(String speed) {
        try {
            // Results with fewer than two parts are ignored. If Double.parseDouble cannot read the
            // value, it throws after both text views were already set, and the catch only logs, so
            // the dial keeps its old position.
            String[] pair = AssistantUtils.parseSpeedUnit(speed);
            if (pair.length >= 2) {
                String value = pair[0];
                String unit = pair[1];

                speedValueView.setText(value);
                speedUnitView.setText(unit);
                speedView.setSpeed(Double.parseDouble(value));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDownloadSpeed(String speed) {
        try {
            String[] pair = AssistantUtils.parseSpeedUnit(speed);
            if (pair.length >= 2) {
                String value = pair[0];
                String unit = pair[1];
                // Unlike onNetSpeed, this keeps the numeric part as lastSpeed, without its unit.
                lastSpeed = value;

                speedValueView.setText(value);
                speedUnitView.setText(unit);
                speedView.setSpeed(Double.parseDouble(value));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetStart() {
        statusView.setText(R.string.ez);
        setItemLoading(2);
    }

    @Override
    public void onTotal(String bandwidth) {
        updateItem(2, bandwidth);
        // Clears the dial and labels, releases the tester and marks the state stopped before the
        // result screen opens.
        stopMeasure();

        // The 2000 ms delay leaves the filled cards on screen before ResultActivity opens.
        UiHandler.postDelayed(() -> {
            openResult();
        }, 2000L);
    }

    public final void initItems() {
        // items must already exist, so setupAdapter creates the list first. Clearing keeps it at
        // exactly three cards when refreshItems calls this again on the list the adapter wraps.
        if (items != null && !items.isEmpty()) {
            items.clear();
        }

        items.add(new SelectableItem(R.string.ex, "--ms", R.drawable.bf, R.color.c2));
        items.add(new SelectableItem(R.string.ew, "--m/s", R.drawable.be, R.color.bc));
        items.add(new SelectableItem(R.string.ey, "--m/s", R.drawable.bh, R.color.be));
    }

    public final void setupAdapter() {
        items = new ArrayList<>();
        initItems();
        adapter = new CardAdapter(items);

        itemList.setAdapter(adapter);
    }

    public final void refreshItems() {
        initItems();
        if (adapter != null) {
            // The whole range is notified because all three cards were rebuilt.
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        }
    }

    public final void restartMeasure() {
        // Resets the three cards to their placeholder labels before a new tester starts.
        refreshItems();
        startMeasure();
        actionButton.setText(R.string.ev);
        state = STATE_TESTING;
    }

    public final void startMeasure() {
        // Without a connection no tester is created; the screen moves to the stopped state and
        // shows toast e_.
        if (NetworkUtils.isNetworkConnected(this)) {
            speedTester = new TrafficMonitor(this, this);
            speedTester.startProbe();
        } else {
            stopMeasure();
            Toast.makeText(this, R.string.e_, Toast.LENGTH_SHORT).show();
        }
    }

    public final void setItemLoading(int position) {
        if (items != null && !items.isEmpty()) {
            items.get(position).setChecked(true);
        }

        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    public final void stopMeasure() {
        statusView.setText("");
        speedValueView.setText("");
        speedUnitView.setText("");
        actionButton.setText(R.string.eu);

        // Null when no test has started yet, for example when the first startMeasure found no
        // network.
        if (speedTester != null) {
            speedTester.release();
        }

        speedView.reset();
        state = STATE_STOP;
    }

    @Override
    public void initView() {
        speedView = findViewById(R.id.y2);
        itemList = findViewById(R.id.rb);
        AssistantUtils.disableChangeAnimations(itemList);
        backButton = findViewById(R.id.jj);
        speedValueView = findViewById(R.id.wu);
        speedUnitView = findViewById(R.id.x7);
        statusView = findViewById(R.id.x2);
        actionButton = findViewById(R.id.eh);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (speedTester != null) {
            speedTester.release();
        }

        if (speedView != null) {
            // speedView is null if destruction happens before initView has run.
            speedView.stopAnimation();
        }

        UiHandler.removeCallbacks();
    }
}
