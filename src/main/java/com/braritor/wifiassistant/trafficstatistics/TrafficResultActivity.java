/*
 * Shows today's and total traffic against a monthly limit kept in preferences. initListeners first
 * takes the app list from the "app_list" extra and then reads "month_total_traffic". If that value
 * is not positive, it opens TrafficLimitDialog instead of filling the views, and the dialog's
 * onConfirmed later runs refreshTraffic. refreshTraffic re-reads the limit, writes its label and
 * calls updateViews. updateViews queries TrafficUsage, feeds both bars and the ring, and on older
 * platforms stores the figures back to preferences. Going back also finishes the
 * TrafficStatisticsActivity found through ActivityTracker.
 */
package com.braritor.wifiassistant.trafficstatistics;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telrirel.safeassistant.ActivityTracker;
import com.telrirel.safeassistant.AbstractTask;
import com.telrirel.safeassistant.AdPreloader;
import com.telrirel.safeassistant.AnalyticsHelper2;
import com.telrirel.safeassistant.BaseActivity3;
import com.telrirel.safeassistant.DensityUtils;
import com.telrirel.safeassistant.EventTracker;
import com.telrirel.safeassistant.PackageTraffic;
import com.telrirel.safeassistant.PrefUtils;
import com.telrirel.safeassistant.R;
import com.telrirel.safeassistant.TrafficLimitDialog;
import com.telrirel.safeassistant.TrafficUsage;
import com.braritor.wifiassistant.trafficstatistics.widget.OvalProgressView;
import com.braritor.wifiassistant.trafficstatistics.widget.TrafficProgressView;

import java.util.List;

public class TrafficResultActivity extends BaseActivity3 implements TrafficLimitDialog.Callback2 {

    public ImageView backButton;
    public TextView usedTrafficText;
    public TextView mobileTrafficText;
    public TrafficProgressView usedProgressView;
    public TrafficProgressView todayProgressView;
    public TextView titleView;
    public TextView monthTotalText;
    public Button detailsButton;
    /**
     * Limit as read from preferences; zero or less makes initListeners return before any traffic
     * view is filled.
     */
    public float monthTotalTraffic;
    /**
     * Null until loadAppList finds the extra; onDetailsClick does nothing while it is null.
     */
    public List<PackageTraffic> appList;
    public TextView todayTrafficText;
    public OvalProgressView ovalProgressView;

    @Override
    public void initData() {
        backButton.setOnClickListener(TrafficResultActivity.this::onBackClick);
        monthTotalText.setOnClickListener(TrafficResultActivity.this::onPermissionClick);
        detailsButton.setOnClickListener(TrafficResultActivity.this::onDetailsClick);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ap;
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onPermissionClick(View view) {
        TrafficLimitDialog.showTrafficDialog(TrafficResultActivity.this, TrafficResultActivity.this);
    }

    private void onDetailsClick(View view) {
        if (appList != null) {
            TrafficDetailsActivity.start(TrafficResultActivity.this, appList);
        }
    }

    /**
     * Called by TrafficLimitDialog, which receives this activity as its callback in
     * showTrafficDialog, so a confirmed limit fills the views that initListeners skipped.
     */
    @Override
    public void onConfirmed() {
        refreshTraffic();
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }

    @Override
    public void initListeners() {
        loadAppList();
        titleView.setText(R.string.ab);
        monthTotalTraffic = PrefUtils.getFloat("month_total_traffic");
        if (monthTotalTraffic <= 0) {
            TrafficLimitDialog.showTrafficDialog(TrafficResultActivity.this, TrafficResultActivity.this);
            return;
        }
        refreshTraffic();
    }

    public final void refreshTraffic() {
        monthTotalTraffic = PrefUtils.getFloat("month_total_traffic");
        // The float is concatenated directly, so a stored 5 appears as "5.0G" inside the
        // R.string.fn text.
        monthTotalText.setText(getString(R.string.fn, monthTotalTraffic + "G"));
        updateViews();
    }

    public final void loadAppList() {
        Intent intent = getIntent();
        if (intent != null) {
            appList = (List<PackageTraffic>) intent.getSerializableExtra("app_list");
        }
    }

    public final void updateViews() {
        // Both figures are byte counts, which Formatter.formatFileSize turns into readable sizes.
        long timeIntervalToday = TrafficUsage.getTodayTotalTraffic(this);
        long timeIntervalTotal = TrafficUsage.getTotalTraffic(this);
        usedTrafficText.setText(getString(R.string.fs, Formatter.formatFileSize(this, timeIntervalToday)));
        mobileTrafficText.setText(getString(R.string.fo, Formatter.formatFileSize(this, timeIntervalTotal)));

        // Each bar gets its total before its current value, because TrafficProgressView
        // invalidates only in setCurrentProgress. The ring gets them the other way round, because
        // OvalProgressView invalidates only in setTotalProgress.
        usedProgressView.setTotalProgress(DensityUtils.secondsToNanos(monthTotalTraffic));
        todayProgressView.setTotalProgress(DensityUtils.secondsToNanos(monthTotalTraffic));
        // usedProgressView and usedTrafficText carry today's bytes, while todayProgressView,
        // todayTrafficText and mobileTrafficText carry the total.
        usedProgressView.setCurrentProgress(timeIntervalToday);
        todayProgressView.setCurrentProgress(timeIntervalTotal);
        todayTrafficText.setText(Formatter.formatFileSize(this, timeIntervalTotal));

        ovalProgressView.setCurrentProgress(timeIntervalTotal);
        ovalProgressView.setTotalProgress(DensityUtils.secondsToNanos(monthTotalTraffic));
        saveTrafficRecord(timeIntervalTotal, timeIntervalToday);
    }


    public final void saveTrafficRecord(long timeIntervalTotal, long timeIntervalToday) {
        // Only stored below Android 6.0
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            PrefUtils.putLong("month_used_traffic", timeIntervalTotal);
            PrefUtils.putLong("today_used_traffic", timeIntervalToday);
        }
    }

    /**
     * Runs and then drops the AbstractTask stored under code in AdPreloader.cache, so a second
     * call with the same code finds nothing and does nothing.
     */
    public final void cancelNotification(int code) {
        AbstractTask updateNotifyTask = (AbstractTask) AdPreloader.cache.get(code);
        if (updateNotifyTask != null) {
            updateNotifyTask.execute();
            AdPreloader.cache.remove(code);
        }
    }

    @Override
    public void initView() {
        titleView = findViewById(com.yilan.sdk.ui.R.id.tv_title);
        backButton = findViewById(R.id.jj);
        usedTrafficText = findViewById(R.id.x5);
        mobileTrafficText = findViewById(R.id.wf);
        usedProgressView = findViewById(R.id.pn);
        todayProgressView = findViewById(R.id.pl);
        monthTotalText = findViewById(R.id.we);
        detailsButton = findViewById(R.id.e4);
        todayTrafficText = findViewById(R.id.w9);
        ovalProgressView = findViewById(R.id.y1);
        // 600004 is the same code that TrafficStatisticsActivity passes to AdPreloader.preloadAds.
        cancelNotification(600004);
        EventTracker.track("fn_index_traffic_finish", false);
    }

    @Override
    public void onBackPressed() {
        // TrafficStatisticsActivity is not finished when it opens this screen, so it is finished
        // here if ActivityTracker still finds it and it is not already finishing. The normal back
        // handling then closes this activity.
        Activity activity = ActivityTracker.findActivity(TrafficStatisticsActivity.class);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        super.onBackPressed();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper2.onTrafficResultCreated();
    }
}
