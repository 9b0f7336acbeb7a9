/*
 * Shows a list of per-app traffic entries. start puts a list of PackageTraffic into the intent
 * extra "app_list", and initListeners reads the same key back into a FileListAdapter on the
 * RecyclerView. initView must run before initData and initListeners, because both use the views it
 * looks up.
 */
package com.braritor.wifiassistant.trafficstatistics;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrirel.safeassistant.BaseActivity3;
import com.telrirel.safeassistant.FileListAdapter;
import com.telrirel.safeassistant.PackageTraffic;
import com.telrirel.safeassistant.R;

import java.io.Serializable;
import java.util.List;

/**
 * 流量详情页
 */
public class TrafficDetailsActivity extends BaseActivity3 {

    public RecyclerView appRecyclerView;
    public FileListAdapter appAdapter;
    public TextView titleView;
    public ImageView backButton;

    @Override
    public int getLayoutId() {
        return R.layout.ao;
    }

    @Override
    public void initView() {
        appRecyclerView = findViewById(R.id.r6);
        backButton = findViewById(R.id.jj);
        titleView = findViewById(com.yilan.sdk.ui.R.id.tv_title);
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(TrafficDetailsActivity.this::onBackClick);
    }

    @Override
    public void initListeners() {
        titleView.setText(R.string.aa);
        Intent intent = getIntent();
        if (intent != null) {
            // The cast is unchecked, and only the intent is null-checked, so a missing extra gives
            // a null list that still goes to the adapter.
            List<PackageTraffic> packageTrafficList = (List<PackageTraffic>) intent.getSerializableExtra("app_list");
            appAdapter = new FileListAdapter(packageTrafficList);
            appRecyclerView.setAdapter(appAdapter);
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    public static void start(Context context, List<PackageTraffic> list) {
        Intent intent = new Intent(context, TrafficDetailsActivity.class);
        // The list must itself be Serializable, such as an ArrayList, or this cast throws
        // ClassCastException before the activity starts.
        intent.putExtra("app_list", (Serializable) list);
        context.startActivity(intent);
    }
}
