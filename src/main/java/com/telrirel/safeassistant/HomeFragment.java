/*
 * Home screen fragment with a grid of feature cards, a network status bar, and a header that shows
 * either a Wi-Fi list or a prompt to turn on location or Wi-Fi. initView, init and initListener
 * are BaseFragment overrides that bind the views, build the lists and attach the settings click.
 * onResume refreshes the status bar, runs the one-time level check and redraws the cards. EventBus
 * events, registered in onCreate and dropped in onDestroy, switch the status bar and header as the
 * network or Wi-Fi state changes, remove connected networks from the list, and chain the
 * permission flow through onActivityResult codes 23, 24 and 25.
 */
package com.telrirel.safeassistant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braritor.wifiassistant.setting.SettingActivity;
import com.braritor.wifiassistant.trafficstatistics.TrafficStatisticsActivity;
import com.braritor.wifiassistant.wifi.details.WiFiDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeFragment extends BaseFragment implements ListCallback {

    /**
     * Holds at most one status bar view, because addStatusView empties it before adding.
     */
    public LinearLayout statusContainer;
    public RecyclerView recyclerView;
    public ImageView settingsIcon;
    /**
     * Shows either the Wi-Fi list or one prompt; showWifiListView and showStatusView both empty it
     * first.
     */
    public LinearLayout headerContainer;

    public FunctionListAdapter featureAdapter;
    /**
     * Null until the Wi-Fi list is first shown, so updateWifiList and onConnectSucceedEvent check
     * it before use.
     */
    public WifiListAdapter cardAdapter;

    /**
     * Created once in initFeatures and then refilled in place by loadFeatureItems, so the adapter
     * and the span lookup keep reading the same instance.
     */
    public List<TaskInfo2> featureItems;
    /**
     * initWifiList replaces it with a new list, together with a new adapter, each time it runs.
     */
    public List<DialogData> wifiList;

    // 扫描WiFi
    public ScanTask loadTask;

    // 是否检测过安全等级，因为onResume生命周期会多次执行，所以需要确保只检测一次
    public boolean locationChecked;

    /**
     * 打开设置页面
     */
    private void openSettings(View v) {
        IntentLauncher.start(getContext(), SettingActivity.class);
    }

    /**
     * 处理提示视图的按钮点击
     *
     * @param position 状态类型 0-位置，1-WiFi开关
     */
    private void onFeatureClicked(int position, View v) {
        // Both prompt buttons log the same event before position decides the action.
        EventTracker.track("fn_index_pubwifi", false);

        // position is the type passed to showStatusView: 0 leads to the location flow, and any
        // other value turns Wi-Fi on.
        if (position == 0) {
            // Request code 23 is handled in onActivityResult, which asks for the permission if it
            // is still missing after location was turned on.
            if (!LocationPermissionUtil.isLocationEnabled()) {
                // 开启位置小开关
                LocationPermissionUtil.openLocationSettings(getActivity(), 23);
            } else {
                // 没有授权给当前应用
                LocationPermissionUtil.requestLocationPermission(getActivity(), this);
            }
        } else {
            PasswordConnector.enableWifi();
        }
    }

    /**
     * 跳转WiFi详情页
     */
    private void openWifiDetails(View v) {
        WiFiDetailsActivity.start(getContext(), 0, PasswordConnector.getCurrentWifi());
    }

    /**
     * Copies into the existing list instead of replacing it, because cardAdapter was built around
     * that same instance; if wifiList is still null, the results are dropped.
     */
    private void updateWifiList(List<DialogData> list) {
        if (wifiList != null) {
            wifiList.clear();
            wifiList.addAll(list);
        }
        if (cardAdapter != null) {
            cardAdapter.notifyDataSetChanged();
        }
    }


    /**
     * After a grant the header is decided again, so the Wi-Fi list appears if location is on and
     * Wi-Fi is enabled.
     */
    @Override
    public void onGranted(List<String> list, boolean st) {
        checkWifiState();
        EventTracker.track("fn_index_pubwifi_finish", false);
        EventTracker.track("fn_auth_location_permission_suc", true);
    }

    @Override
    public void initListener() {
        settingsIcon.setOnClickListener(v -> { openSettings(v); });
    }

    /**
     * Builds a four-column grid where the traffic statistics and hardware optimization cards take
     * one column and every other card takes two. With the five items in their current order, the
     * boost card fills half of the first row, the next two cards share the other half, and the
     * last two fill the second row.
     */
    public final RecyclerView.LayoutManager createGridLayoutManager() {
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // Reads featureItems at lookup time, so it follows the list as loadFeatureItems
                // refills it.
                FeatureType payload = featureItems.get(i).getPayload();
                return payload == FeatureType.HARDWARE_OPTIMIZATION ||
                        payload == FeatureType.TRAFFIC_STATISTICS ? 1 : 2;
            }
        });
        return manager;
    }

    /**
     * 显示WiFi列表视图
     */
    public final void showWifiListView() {
        if (headerContainer != null && headerContainer.getChildCount() != 0) {
            headerContainer.removeAllViews();
        }

        // The container is given only for layout params; the view is attached by the addView call
        // below.
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.f4, headerContainer, false);
        RecyclerView rv = view.findViewById(R.id.re);
        headerContainer.addView(view);

        // Each call builds a fresh list and adapter and starts a new scan.
        initWifiList(rv);
    }

    /**
     * 显示位置/WiFi开关未开启的提示
     *
     * @param type 状态类型 0-位置小开关，1-WiFi开关
     */
    public final void showStatusView(int type) {
        if (headerContainer != null && headerContainer.getChildCount() != 0) {
            headerContainer.removeAllViews();
        }

        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.f5, headerContainer, false);
        ImageView iv = view.findViewById(R.id.jp);
        // Type 0 selects the location image and text; any other type selects the Wi-Fi ones.
        iv.setImageResource(type == 0 ? R.drawable.kv : R.drawable.kx);
        TextView tv = view.findViewById(R.id.ww);
        tv.setText(type == 0 ? R.string.cc : R.string.cd);

        Button btn = view.findViewById(R.id.eb);
        headerContainer.addView(view);

        // The button passes the same type on to onFeatureClicked, so the prompt's action matches
        // what it shows.
        btn.setOnClickListener(v -> { onFeatureClicked(type, v); });
    }


    /**
     * Refills the items in place and redraws all of them, so the card texts follow the boost state
     * and stored values on every resume.
     */
    public final void refreshFeatures() {
        loadFeatureItems();
        if (featureAdapter != null) {
            featureAdapter.notifyItemRangeChanged(0, featureAdapter.getItemCount());
        }
    }

    /**
     * 更新功能列表数据
     */
    public final void loadFeatureItems() {
        // featureItems must already exist, which initFeatures guarantees before the first call;
        // clearing keeps the instance the adapter reads.
        if (featureItems != null && !featureItems.isEmpty()) {
            featureItems.clear();
        }

        // The boost card's subtitle reads R.string.ck when isBoosted() is true; otherwise it
        // formats the stored booster_network string into R.string.cl, using "10%" when nothing is
        // stored.
        featureItems.add(new TaskInfo2(
                "icon_rocket_red.svga",
                R.drawable.kp,
                R.string.ci,
                AnalyticsHelper2.isBoosted() ? getString(R.string.ck) :
                        getString(R.string.cl, PrefUtils.getString("booster_network", "10%")),
                R.string.cj,
                FeatureType.SUPER_BOOSTER
        ));
        featureItems.add(new TaskInfo2(
                "icon_liuliang.svga",
                R.drawable.km,
                R.string.cn,
                FeatureType.TRAFFIC_STATISTICS
        ));
        featureItems.add(new TaskInfo2(
                "icon_yingjian.svga",
                R.drawable.ks,
                R.string.c7,
                FeatureType.HARDWARE_OPTIMIZATION
        ));

        // If safe_level is unset, a new value from randomRange1To20 is drawn for this load only
        // and is not stored, so the card can show a different number on each refresh until
        // checkSafeLevel saves one.
        int safeValue = PrefUtils.getInt("safe_level", AssistantUtils.randomRange1To20());
        featureItems.add(new TaskInfo2(
                "icon_dunpai_red.svga",
                R.drawable.ki,
                R.string.cf,
                getString(R.string.ch, safeValue),
                R.string.cg,
                FeatureType.SAFE_SCAN
        ));
        featureItems.add(new TaskInfo2(
                "icon_net.svga",
                R.drawable.kh,
                R.string.c9,
                getString(R.string.ca),
                R.string.c_,
                FeatureType.SPEED_MEASURE
        ));
    }

    /**
     * Must run before refreshFeatures and before the span lookup is used, because it creates
     * featureItems.
     */
    public final void initFeatures() {
        featureItems = new ArrayList<>();
        loadFeatureItems();
        featureAdapter = new FunctionListAdapter(featureItems, recyclerView);
        recyclerView.setLayoutManager(createGridLayoutManager());
        recyclerView.addItemDecoration(new SpacingItemDecoration(14));
        recyclerView.setAdapter(featureAdapter);
    }


    public final void onEmptyInit() {
    }

    /* 检测安全等级，仅一次 */
    public final void checkSafeLevel() {
        // Runs at most once per fragment instance, because locationChecked is set only after a
        // check. When shouldCheckSafeLevel is false the flag stays false, so a later resume can
        // still run the check.
        if (!AnalyticsHelper2.shouldCheckSafeLevel() || locationChecked) {
            return;
        }
        SafeLevelUtils.check(getActivity());
        // Stores a fresh value after the check, so later card loads stop drawing their own.
        PrefUtils.putInt("safe_level", AssistantUtils.randomRange1To20());
        locationChecked = true;
    }

    /* 添加状态栏视图 */
    public final void addStatusView(View v) {
        // Removing the old view first keeps only the latest status view in the bar.
        if (statusContainer!= null && statusContainer.getChildCount() != 0) {
            statusContainer.removeAllViews();
        }

        if (statusContainer != null) {
            statusContainer.addView(v);
        }
    }

    /* 检测WiFi状态，需要位置与WiFi开关都开启 */
    public final void checkWifiState() {
        // The location prompt takes priority: with location and Wi-Fi both off, type 0 is shown.
        // The list appears only when the location service is on, permission is held and Wi-Fi is
        // enabled.
        if (!LocationPermissionUtil.isLocationEnabled() ||
                !LocationPermissionUtil.hasLocationPermission(getContext())) {
            showStatusView(0);
            return;
        }

        if (!PasswordConnector.isWifiEnabled()) {
            showStatusView(1);
            return;
        }

        showWifiListView();
    }

    /**
     * Replaces wifiList and cardAdapter with new instances and adds a divider to the RecyclerView
     * it is given, which showWifiListView has just inflated.
     */
    public final void initWifiList(RecyclerView mWifiListView) {
        wifiList = new ArrayList<>();
        cardAdapter = new WifiListAdapter(wifiList);
        mWifiListView.addItemDecoration(new ListDivider(0.33f));
        mWifiListView.setAdapter(cardAdapter);

        loadWifiList();
    }

    public final void loadWifiList() {
        // Each call cancels and replaces loadTask; only the latest scan is cancelled in onDestroy.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        // Results go through updateWifiList, which copies them into whichever wifiList is current
        // when the callback runs.
        loadTask = new ScanTask(list -> { updateWifiList(list); });
        loadTask.execute();
    }

    /**
     * Builds the card grid and then decides the header content; onResume fills the status bar.
     */
    @Override
    public void init() {
        onEmptyInit();
        initFeatures();
        checkWifiState();
    }

    @Override
    public void initView(View v) {
        settingsIcon = v.findViewById(R.id.k1);
        statusContainer = v.findViewById(R.id.n2);

        recyclerView = v.findViewById(R.id.r8);
        // Applied once here to the card grid that refreshFeatures redraws on every resume.
        AssistantUtils.disableChangeAnimations(recyclerView);

        headerContainer = v.findViewById(R.id.n6);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bk;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 23 comes from the location settings screen; code 25 comes from onReadPhoneEvent.
        if (requestCode == 23) {
            if (LocationPermissionUtil.isLocationEnabled() && !LocationPermissionUtil.hasLocationPermission(getContext())) {
                // 位置已开启，再去申请位置权限
                LocationPermissionUtil.requestLocationPermission(getContext(), this);
            }
        } else if (requestCode == 24) {
            // Code 24 ignores resultCode and checks the permission directly; if it is held, the
            // tip closes and the traffic screen opens.
            if (LocationPermissionUtils.hasPermission(getContext())) {
                EventTracker.track("fn_auth_traffic_permission_suc",true);
                PermissionTipDialog.dismissTip();
                IntentLauncher.launch(getActivity(), TrafficStatisticsActivity.class);
            }
        } else if (requestCode == 25) {
            // Code 25 acts only on RESULT_OK. If permission is still missing, it posts
            // PermissionRequiredEvent, which onUsageEvent in this same fragment answers with the
            // tip dialog.
            if (resultCode == Activity.RESULT_OK) {
                // 已授权则跳转统计页面
                if (LocationPermissionUtils.hasPermission(getContext())) {
                    IntentLauncher.start(getContext(), TrafficStatisticsActivity.class);
                    return;
                }
                // 权限被拒绝
                EventBus.getDefault().post(new PermissionRequiredEvent());
            }
        }
    }

    /**
     * Removes the connected network from the shown list by indexOf, which depends on DialogData
     * equality; only the first match is removed, and events that arrive before the list exists are
     * ignored through the cardAdapter check.
     */
    @Subscribe
    public void onConnectSucceedEvent(TargetHolder event) {
        DialogData data = event.getTarget();
        if (data == null) {
            return;
        }
        if (cardAdapter != null) {
            int index = wifiList.indexOf(data);
            if (index >= 0) {
                wifiList.remove(index);
                cardAdapter.notifyItemRemoved(index);
            }
        }
    }

    /**
     * The isRegistered guard stops a repeated onCreate from registering twice, which EventBus
     * rejects with an exception.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Cancels only the latest scan and unregisters from EventBus, so no later event reaches this
     * fragment's views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            loadTask.cancel(true);
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Rebuilds the status bar for the new network type. The click listener is cleared first, so
     * only the WIFI layout opens the details screen. A NetworkType value not listed throws
     * IllegalStateException, and a null value fails at the switch.
     */
    @Subscribe
    public void onNetworkChangedEvent(ValueHolder2 event) {
        NetworkType network = event.getValue();
        View view;
        statusContainer.setOnClickListener(null);
        switch (network) {
            case NONE:
                view = LayoutInflater.from(getContext())
                        .inflate(R.layout.et, statusContainer, false);
                TextView tvNone = view.findViewById(R.id.wv);
                tvNone.setText(R.string.f2);
                break;
            case WIFI:
                view = LayoutInflater.from(getContext())
                        .inflate(R.layout.eu, statusContainer, false);
                TextView tvWifi = view.findViewById(R.id.wv);
                tvWifi.setText(R.string.f3);
                TextView tvName = view.findViewById(R.id.xc);
                tvName.setText(PasswordConnector.getSsid());

                statusContainer.setOnClickListener(v -> { openWifiDetails(v); });
                break;
            case MOBILE:
                // MOBILE reuses the NONE layout and differs only in its text.
                view = LayoutInflater.from(getContext())
                        .inflate(R.layout.et, statusContainer, false);
                TextView tvMobile = view.findViewById(R.id.wv);
                tvMobile.setText(R.string.f1);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + network);
        }
        addStatusView(view);
    }

    /**
     * Starts the permission request with code 25, which onActivityResult handles.
     */
    @Subscribe
    public void onReadPhoneEvent(Placeholder event) {
        LocationPermissionUtils.requestPermission(getActivity(), 25);
    }

    /**
     * Called directly with the current network type, so the status bar is right even if no event
     * arrived while the fragment was paused. The one-time check runs before the cards are
     * refreshed, so a newly stored safe_level shows at once.
     */
    @Override
    public void onResume() {
        super.onResume();
        onNetworkChangedEvent(new ValueHolder2(NetworkStateUtils.getNetworkType(getContext())));
        checkSafeLevel();
        refreshFeatures();
    }

    /**
     * Shows the tip in answer to PermissionRequiredEvent, including the one this fragment posts
     * for code 25.
     */
    @Subscribe
    public void onUsageEvent(PermissionRequiredEvent event) {
        PermissionTipDialog.showTip(getActivity());
    }

    /**
     * DISABLED switches the header to the Wi-Fi prompt, CONNECTING replaces only the status bar,
     * and ENABLED and CONNECTED rerun checkWifiState; any state not listed leaves the screen
     * unchanged.
     */
    @Subscribe
    public void onWiFiStateEvent(TaskHolder event) {
        WifiState state = event.getTask();
        switch (state) {
            case DISABLED:
                showStatusView(1);
                break;
            case CONNECTING:
                View v = LayoutInflater.from(getContext())
                        .inflate(R.layout.et, statusContainer, false);
                TextView tvConn = v.findViewById(R.id.wv);
                tvConn.setText(R.string.f0);
                addStatusView(v);
                break;
            case ENABLED:
            case CONNECTED:
                checkWifiState();
                break;
        }
    }

    /**
     * Hands denial handling to ListLoadHelper with this fragment and the same arguments.
     */
    @Override
    public void onDenied(List<String> list, boolean b) {
        ListLoadHelper.onDenied(this, list, b);
    }
}
