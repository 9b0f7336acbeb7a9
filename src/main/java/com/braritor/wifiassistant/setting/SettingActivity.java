/*
 * Shows a SettingAdapter in a RecyclerView under the title string a7, with a back button that
 * finishes the screen. initView must fill the view fields before initData and initListeners use
 * them. setupAdapter builds the adapter with no arguments, so its rows come from SettingAdapter
 * itself.
 */
package com.braritor.wifiassistant.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrirel.safeassistant.AssistantUtils;
import com.telrirel.safeassistant.BaseActivity3;
import com.telrirel.safeassistant.R;
import com.telrirel.safeassistant.SettingAdapter;

public class SettingActivity extends BaseActivity3 {
    public ImageView backButton;
    public TextView titleView;

    public RecyclerView settingsList;
    public SettingAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.aj;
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
        titleView.setText(R.string.a7);
        setupAdapter();
    }

    public final void setupAdapter() {
        adapter = new SettingAdapter();
        settingsList.setAdapter(adapter);
    }

    @Override
    public void initView() {
        titleView = findViewById(com.yilan.sdk.ui.R.id.tv_title);
        backButton = findViewById(R.id.jj);
        settingsList = findViewById(R.id.ra);
        AssistantUtils.disableChangeAnimations(settingsList);
    }
}
