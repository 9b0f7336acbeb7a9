/*
 * Shows a battery cooling screen. On start, a five-second animation fades the root background
 * between two colours while the big number counts up from 0 to the value of
 * SystemInfo.getBatteryTemperature. At the same time, ListLoadTask loads a list into an
 * AppListAdapter. When the animation ends, the cool button is enabled and the result and subtitle
 * views are made visible. Pressing the button records an analytics event and opens SvgaActivity.
 * onDestroy cancels both the load task and a still-running animation.
 */
package com.braritor.wifiassistant.cool;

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
import com.telrirel.safeassistant.AppListAdapter;
import com.telrirel.safeassistant.AssistantUtils;
import com.telrirel.safeassistant.BaseActivity3;
import com.telrirel.safeassistant.FeatureType2;
import com.telrirel.safeassistant.IntentLauncher;
import com.telrirel.safeassistant.ListLoadTask;
import com.telrirel.safeassistant.R;
import com.telrirel.safeassistant.SystemInfo;
import com.braritor.wifiassistant.main.SvgaActivity;

import java.util.List;

public class BatteryCoolActivity extends BaseActivity3 {

    /**
     * Created in loadData and kept so onDestroy can cancel it if the activity goes away before the
     * list arrives.
     */
    public ListLoadTask loadTask;

    public ImageView backButton;
    public RecyclerView recyclerView;
    public TextView titleView;
    public Button coolButton;
    public ConstraintLayout rootLayout;
    public TextView resultView;
    public TextView percentText;
    public TextView subtitleView;
    public AppListAdapter adapter;
    /**
     * Kept as a field so onDestroy can stop the animation still in progress.
     */
    public AnimatorSet animatorSet;

    /**
     * These static accessors let the anonymous end listener reach the view fields; they add no
     * logic of their own.
     */
    public static TextView getResultView(BatteryCoolActivity activity) {
        return activity.resultView;
    }

    public static Button getCoolButton(BatteryCoolActivity activity) {
        return activity.coolButton;
    }

    public static TextView getSubtitleView(BatteryCoolActivity activity) {
        return activity.subtitleView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.a6;
    }

    @Override
    public void initListeners() {
        // The fields are null until initView assigns them, so initView must run before this and
        // initData.
        backButton.setOnClickListener(this::onBackClick);
        coolButton.setOnClickListener(this::onCoolClick);
    }

    @Override
    public void initData() {
        titleView.setText(R.string.a3);
        // The animation and the list load start together and run independently; neither waits for
        // the other.
        startAnimations();
        loadData();
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.jj);
        titleView = findViewById(com.yilan.sdk.ui.R.id.tv_title);
        coolButton = findViewById(R.id.e1);
        percentText = findViewById(R.id.wy);
        subtitleView = findViewById(R.id.x2);
        resultView = findViewById(R.id.ww);
        recyclerView = findViewById(R.id.r5);
        AssistantUtils.disableChangeAnimations(recyclerView);
        rootLayout = findViewById(R.id.f6);
    }

    public final void startAnimations() {
        // Yields packed ARGB ints that blend from the first colour to the second.
        ValueAnimator argbEvaluator = ValueAnimator.ofArgb(
                ContextCompat.getColor(this, R.color.b6),
                ContextCompat.getColor(this, R.color.c3));
        argbEvaluator.addUpdateListener(this::updateBackgroundColor);

        // With a reading of 40, the text steps through the whole numbers 0 to 40 over the
        // animation. A reading of 0 leaves it at "0".
        ValueAnimator countAnimator = ValueAnimator.ofInt(0, SystemInfo.getBatteryTemperature());
        countAnimator.addUpdateListener(this::updateCountText);

        animatorSet = new AnimatorSet();
        // The set's duration overrides each child's, so the colour fade and the count both take
        // 5000 ms and finish together.
        animatorSet.setDuration(5000);
        animatorSet.playTogether(argbEvaluator, countAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                getCoolButton(BatteryCoolActivity.this).setEnabled(true);
                getResultView(BatteryCoolActivity.this).setVisibility(View.VISIBLE);
                getSubtitleView(BatteryCoolActivity.this).setVisibility(View.VISIBLE);
            }
        });
        animatorSet.start();
    }

    private void updateBackgroundColor(ValueAnimator animator) {
        // ofArgb produces Integer values, so this cast always holds.
        int color = (int) animator.getAnimatedValue();
        rootLayout.setBackgroundColor(color);
    }

    private void updateCountText(ValueAnimator animator) {
        int value = (int) animator.getAnimatedValue();
        percentText.setText(String.valueOf(value));
    }

    public final void loadData() {
        // The callback receives the loaded list and hands it to showList; each call builds a fresh
        // adapter.
        loadTask = new ListLoadTask(resultDataList -> showList(resultDataList));
        loadTask.execute();
    }

    private void showList(List resultDataList) {
        adapter = new AppListAdapter(resultDataList);
        // The layout animation is set before the adapter so that the first layout of the rows
        // plays it.
        recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(this, R.anim.ab));
        recyclerView.setAdapter(adapter);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onCoolClick(View view) {
        AnalyticsHelper2.recordBatteryCool();
        Intent intent = new Intent(this, SvgaActivity.class);
        intent.putExtra("result_type", FeatureType2.BATTERY_COOL);
        intent.putExtra("svga_name", "battery_cool.svga");
        IntentLauncher.launch(this, intent, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        // The listeners are removed first; otherwise cancel would run onAnimationEnd and enable
        // views on a destroyed screen.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
    }
}
