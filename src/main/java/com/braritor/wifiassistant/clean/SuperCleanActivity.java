/*
 * Shows a clean screen that animates for five seconds while a background task loads an app list.
 * startAnimations plays a background colour fade and a counter that climbs from 0 to SystemInfo's
 * memory usage percentage, both at once. Only when that animation set ends is the clean button
 * enabled and the two labels shown. startScan passes the loaded list to onAppsLoaded, which stores
 * its size and fills the RecyclerView. A click on the clean button opens SvgaActivity with an
 * animation file name and SUPER_CLEAN, and onDestroy stops both the task and a running animation.
 */
package com.braritor.wifiassistant.clean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telrirel.safeassistant.AnalyticsHelper2;
import com.telrirel.safeassistant.AppListAdapter2;
import com.telrirel.safeassistant.AssistantUtils;
import com.telrirel.safeassistant.BaseActivity3;
import com.telrirel.safeassistant.FeatureType2;
import com.telrirel.safeassistant.IntentLauncher;
import com.telrirel.safeassistant.ListLoadTask;
import com.telrirel.safeassistant.PrefUtils;
import com.telrirel.safeassistant.R;
import com.telrirel.safeassistant.SystemInfo;
import com.braritor.wifiassistant.main.SvgaActivity;

import java.util.List;

public class SuperCleanActivity extends BaseActivity3 {

	public AppListAdapter2 cleanAdapter;
	public ImageView backButton;
	public TextView titleView;
	public Button cleanButton;
	public TextView countView;
	public TextView sizeLabelView;
	public TextView hintView;
	public ListLoadTask scanTask;
	public RecyclerView recyclerView;
	public ConstraintLayout rootLayout;
	/**
	 * Kept as a field so onDestroy can stop it.
	 */
	public AnimatorSet animatorSet;

	@Override
	public int getLayoutId() {
		return R.layout.a5;
	}

	@Override
	public void initData() {
		// 后退
		backButton.setOnClickListener(v -> onBackClicked(v));
		// 点击一键清理
		cleanButton.setOnClickListener(v -> onCleanClicked(v));
	}

	@Override
	public void initListeners() {
		titleView.setText(R.string.a_);
		startAnimations();
		startScan();
	}

	public final void startAnimations() {
		// 背景色动画
		int startColor = ContextCompat.getColor(this, R.color.b6);
		int endColor = ContextCompat.getColor(this, R.color.c3);

		ValueAnimator backgroundColorAnimator = ValueAnimator.ofArgb(startColor, endColor);
		backgroundColorAnimator.addUpdateListener(animation -> updateBackgroundColor(animation));

		// 计数器动画 从0到节省百分比
		int startNumber = 0;
		// If usage is 65, the counter steps through 0, 1, and so on up to 65 across the five
		// seconds, and the final value stays on screen.
		int endNumber = SystemInfo.getMemoryUsagePercent();
		ValueAnimator countAnimator = ValueAnimator.ofInt(startNumber, endNumber);
		countAnimator.addUpdateListener(animation -> updateCountText(animation));

		animatorSet = new AnimatorSet();
		// Setting the duration on the set applies it to both child animators, so the colour and
		// the counter finish together.
		animatorSet.setDuration(5000L);
		animatorSet.playTogether(backgroundColorAnimator, countAnimator);
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				cleanButton.setEnabled(true);
				sizeLabelView.setVisibility(View.VISIBLE);
				hintView.setVisibility(View.VISIBLE);
			}
		});
		animatorSet.start();
	}

	private void updateCountText(ValueAnimator animator) {
		// ofInt yields Integer values, so the cast unboxes them.
		int currentAnimatedValue = (int) animator.getAnimatedValue();
		countView.setText(String.valueOf(currentAnimatedValue));
	}

	private void updateBackgroundColor(ValueAnimator animator) {
		// ofArgb interpolates each channel, so this is a blended ARGB colour int, not a resource
		// id.
		int currentColor = (int) animator.getAnimatedValue();
		rootLayout.setBackgroundColor(currentColor);
	}

	public final void startScan() {
		scanTask = new ListLoadTask(list -> onAppsLoaded(list));
		scanTask.execute();
	}

	private void onCleanClicked(View v) {
		AnalyticsHelper2.trackCleanClick();
		Intent intent = new Intent(SuperCleanActivity.this, SvgaActivity.class);
		intent.putExtra("svga_name", "super_clean.svga");
		intent.putExtra("result_type", FeatureType2.SUPER_CLEAN);
		IntentLauncher.launchWithFinish(SuperCleanActivity.this, intent,true);
	}

	private void onBackClicked(View v) {
		this.finish();
	}

	@Override
	public void initView() {
		backButton = findViewById(R.id.jj);
		titleView = findViewById(com.yilan.sdk.ui.R.id.tv_title);
		cleanButton = findViewById(R.id.dz);
		countView = findViewById(R.id.wt);
		hintView = findViewById(R.id.x2);
		sizeLabelView = findViewById(R.id.ww);
		recyclerView = findViewById(R.id.r5);
		AssistantUtils.disableChangeAnimations(recyclerView);
		rootLayout = findViewById(R.id.f6);
	}

	// 加载数据 开始刷新
	private void onAppsLoaded(List list) {
		cleanAdapter = new AppListAdapter2(list);
		// A null list still reaches the adapter but leaves clean_app_num unchanged. Otherwise, a
		// list of 12 apps stores 12.
		if (list != null) {
			PrefUtils.putInt("clean_app_num", list.size());
		}

		// The layout animation is set before the adapter, so it plays as the first items are laid
		// out.
		recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(this, R.anim.ab));
		recyclerView.setAdapter(cleanAdapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This is null when the screen is destroyed before startScan has run.
		if (scanTask != null) {
			scanTask.cancel(true);
		}

		if (animatorSet != null && animatorSet.isRunning()) {
			// Listeners are removed first because cancel still fires onAnimationEnd, which would
			// otherwise enable the button and show the labels on a destroyed screen.
			animatorSet.removeAllListeners();
			animatorSet.cancel();
		}
	}
}
