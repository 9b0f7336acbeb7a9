package com.braritor.wifiassistant.wifi.devices;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrirel.safeassistant.AppTrafficItem;
import com.telrirel.safeassistant.BaseActivity3;
import com.telrirel.safeassistant.R;
import com.telrirel.safeassistant.TaskListAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the devices a safe scan found, on the safe scan's layout.
 */
public class WiFiDevicesActivity extends BaseActivity3 {

    public static void start(Context context, List devices) {
        Intent intent = new Intent(context, WiFiDevicesActivity.class);
        intent.putExtra("devices_list", (Serializable) devices);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ag;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(com.yilan.sdk.ui.R.id.tv_title)).setText(R.string.wifi_devices);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.jj).setOnClickListener(v -> finish());
    }

    @Override
    public void initData() {
        List<AppTrafficItem> devices = (List<AppTrafficItem>) getIntent().getSerializableExtra("devices_list");
        if (devices == null) {
            devices = new ArrayList<>();
        }
        ((TextView) findViewById(R.id.wp)).setText(getString(R.string.en, devices.size()));
        ((RecyclerView) findViewById(R.id.r7)).setAdapter(new TaskListAdapter(devices));
    }
}
