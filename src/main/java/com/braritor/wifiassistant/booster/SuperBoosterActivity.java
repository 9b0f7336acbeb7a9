/*
 * Runs a booster scan and then hands off to the shared result screen. BoosterScanTask reports
 * through one listener: onItemsLoaded builds the adapter, onProgress ticks items in it, and
 * onFinished stores a percentage under "booster_network" and launches ResultActivity with
 * SUPER_BOOSTER. startFromMain, read from the "start" extra, decides both the stored value and
 * where back navigation goes.
 */
package com.braritor.wifiassistant.booster;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrirel.safeassistant.AdPreloader;
import com.telrirel.safeassistant.AnalyticsHelper2;
import com.telrirel.safeassistant.AssistantUtils;
import com.telrirel.safeassistant.BaseActivity3;
import com.telrirel.safeassistant.BoosterScanTask;
import com.telrirel.safeassistant.FeatureType2;
import com.telrirel.safeassistant.IntentLauncher;
import com.telrirel.safeassistant.PrefUtils;
import com.telrirel.safeassistant.R;
import com.telrirel.safeassistant.SegmentState;
import com.telrirel.safeassistant.StatusAdapter;
import com.braritor.wifiassistant.main.MainActivity;
import com.braritor.wifiassistant.main.ResultActivity;

import java.util.ArrayList;
import java.util.List;

public class SuperBoosterActivity extends BaseActivity3 {
	public ImageView backButton;
	public TextView titleView;
	public List<SegmentState> resultItems;
	public StatusAdapter adapter;
	public BoosterScanTask scanTask;
	public RecyclerView recyclerView;
	public boolean startFromMain;

	@Override
	public int getLayoutId() {
		return R.layout.a4;
	}

	@Override
	public void initData() {
		// 后退
		backButton.setOnClickListener(v -> onBackClicked(v));
	}

	@Override
	public void initListeners() {
		titleView.setText(R.string.a9);
		// Read this before startScan, because both onFinished and onBackPressed depend on it.
		startFromMain = getIntent().getBooleanExtra("start", false);
		startScan();
		AdPreloader.preloadAds(this, 600004, 600024);
	}

	public final void startScan() {
		scanTask = new BoosterScanTask(new BoosterScanTask.Listener() {
			@Override
			public void onProgress(int progress) {
				// Progress can arrive before onItemsLoaded has built the adapter. Those updates are
				// dropped.
				if (adapter != null) {
					adapter.markItemChecked(progress);
				}
			}

			@Override
			public void onFinished() {
				if (!startFromMain) {
					// Without the start flag, a value from AssistantUtils, for example 42, is
					// stored as "42%". A launch with the flag always stores "70%".
					String network = AssistantUtils.randomRange10To80() + "%";
					PrefUtils.putString("booster_network", network);
				} else {
					PrefUtils.putString("booster_network", "70%");
				}
				AnalyticsHelper2.trackBoosterFinished();
				Intent intent = new Intent(SuperBoosterActivity.this, ResultActivity.class);
				intent.putExtra("result_type", FeatureType2.SUPER_BOOSTER);
				// The start flag is passed on unchanged under the same key.
				intent.putExtra("start", startFromMain);
				IntentLauncher.launchWithFinish(SuperBoosterActivity.this, intent,false);
			}

			@Override
			public void onItemsLoaded(List<SegmentState> list) {
				// The items are copied into a new ArrayList, so the adapter holds its own list
				// rather than the task's.
				resultItems = new ArrayList<>();
				resultItems.addAll(list);
				adapter = new StatusAdapter(resultItems);
				// 给RecycleView加载RecycleAdapter
				recyclerView.setAdapter(adapter);
			}
		});

		scanTask.execute();
	}

	@Override
	public void initView() {
		titleView = findViewById(com.yilan.sdk.ui.R.id.tv_title);
		backButton = findViewById(R.id.jj);
		recyclerView = findViewById(R.id.rf);
		AssistantUtils.disableChangeAnimations(recyclerView);
	}

	private void onBackClicked(View v) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Back from a start-flagged launch opens MainActivity instead of returning to the previous
		// screen. Otherwise, normal back handling applies.
		if (startFromMain) {
			IntentLauncher.launchClass(SuperBoosterActivity.this, MainActivity.class,true);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check covers a destroy that happens before startScan has run, and the cancel
		// asks a scan that is still running to stop.
		if (scanTask != null) {
			scanTask.cancel(true);
		}
	}
}
