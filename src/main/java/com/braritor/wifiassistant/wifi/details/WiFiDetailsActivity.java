package com.braritor.wifiassistant.wifi.details;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrirel.safeassistant.BaseActivity3;
import com.telrirel.safeassistant.CodeMessage;
import com.telrirel.safeassistant.DataListAdapter;
import com.telrirel.safeassistant.DialogData;
import com.telrirel.safeassistant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one Wi-Fi network: its name, signal level and security.
 */
public class WiFiDetailsActivity extends BaseActivity3 {
    public ImageView backButton;
    public TextView titleView;
    public RecyclerView listView;

    /**
     * @param type 0 the connected network (status bar), 1 a network of the home list
     */
    public static void start(Context context, int type, DialogData data) {
        Intent intent = new Intent(context, WiFiDetailsActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("wifi", data);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wifi_details;
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.jj);
        titleView = findViewById(R.id.tv_title);
        listView = findViewById(R.id.wifi_details_list);
    }

    @Override
    public void initListeners() {
        titleView.setText(R.string.wifi_details);
        backButton.setOnClickListener(v -> finish());
    }

    @Override
    public void initData() {
        DialogData data = (DialogData) getIntent().getSerializableExtra("wifi");
        List<CodeMessage> rows = new ArrayList<>();
        rows.add(new CodeMessage(R.string.wifi_name, data.getSsid()));
        rows.add(new CodeMessage(R.string.wifi_signal, data.getSignalLevel() + " dBm"));
        rows.add(new CodeMessage(R.string.wifi_security, data.getSecurity()));
        listView.setAdapter(new DataListAdapter(rows));
    }
}
