package com.telrirel.safeassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.braritor.wifiassistant.booster.SuperBoosterActivity;
import com.braritor.wifiassistant.main.MainActivity;
import com.braritor.wifiassistant.safescan.SafeScanActivity;
import com.braritor.wifiassistant.setting.SettingActivity;
import com.braritor.wifiassistant.speedmeasure.SpeedMeasureActivity;
import com.braritor.wifiassistant.trafficstatistics.TrafficStatisticsActivity;
import com.braritor.wifiassistant.wifi.details.WiFiDetailsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The home page (HomeFragment): feature grid, Wi-Fi header and network status bar, fed through
 * Robolectric's WifiManager, ConnectivityManager and AppOpsManager, as MainActivity shows it (page 1).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private Application app;
    private WifiManager wifiManager;
    private ConnectivityManager connectivityManager;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private View home;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // ScanTask's background work runs at once; its result still comes through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        // A returning user: the consent prompt was agreed to before.
        PrefUtils.putBoolean("first_start", false);
        wifiManager.setWifiEnabled(true);
        connectTo("Home", -50);
        shadowOf(wifiManager).setScanResults(Arrays.asList(
                scan("Cafe", -70, "[WPA2-PSK-CCMP][ESS]"),
                scan("Home", -50, "[WPA2-PSK-CCMP][ESS]"),
                scan("Office", -60, "[ESS]"),
                scan("", -30, "[ESS]"),
                scan("Cafe", -40, "[WPA2-PSK-CCMP][ESS]")));
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private void startHome() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        home = homeFragment().getView();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void connectTo(String ssid, int rssi) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setRssi(rssi);
        shadowOf(wifiManager).setConnectionInfo(info);
    }

    private void setNetwork(int type) {
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivityManager).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    private void setUsageAccess(int mode) {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    private static ScanResult scan(String ssid, int level, String capabilities) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.level = level;
        result.capabilities = capabilities;
        return result;
    }

    private View gridCard(int position) {
        RecyclerView grid = home.findViewById(R.id.r8);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private String startedClass() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private RecyclerView wifiList() {
        return home.findViewById(R.id.n6).findViewById(R.id.re);
    }

    private List<String> wifiNames() {
        RecyclerView list = wifiList();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.xc)).getText().toString());
        }
        return names;
    }

    private String statusText(int id) {
        LinearLayout status = home.findViewById(R.id.n2);
        return ((TextView) status.findViewById(id)).getText().toString();
    }

    @Test
    public void eachGridCardAndTheSettingsIconOpenTheirScreens() {
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        startHome();

        gridCard(0).performClick();
        assertEquals(SuperBoosterActivity.class.getName(), startedClass());
        gridCard(1).performClick();
        assertEquals(TrafficStatisticsActivity.class.getName(), startedClass());
        gridCard(2).performClick();
        assertEquals("com.braritor.wifiassistant.hardwareoptimization.HardwareOptimizationActivity", startedClass());
        gridCard(3).performClick();
        assertEquals(SafeScanActivity.class.getName(), startedClass());
        gridCard(4).performClick();
        assertEquals(SpeedMeasureActivity.class.getName(), startedClass());

        home.findViewById(R.id.k1).performClick();
        assertEquals(SettingActivity.class.getName(), startedClass());
    }

    @Test
    public void theGridMarksTheFirstFeatureNotDoneAndNoneOnceAllAreDone() {
        startHome();
        assertTrue(homeFragment().featureItems.get(0).isSelected());

        AnalyticsHelper2.trackBoosterFinished();
        AnalyticsHelper2.onTrafficResultCreated();
        AnalyticsHelper2.recordHardwareOptimization();
        AnalyticsHelper2.onSafeScanDone();
        AnalyticsHelper2.onSpeedMeasureDone();
        controller.pause().resume();
        idle();
        for (TaskInfo2 item : homeFragment().featureItems) {
            assertFalse(item.getPayload().toString(), item.isSelected());
        }
    }

    private HomeFragment homeFragment() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                return (HomeFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void trafficCardWithoutUsageAccessShowsTheTipDialog() {
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        startHome();

        gridCard(1).performClick();
        idle();
        assertEquals(null, startedClass());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // "Enable" opens the usage access settings, whose answer comes back under code 24.
        dialog.findViewById(R.id.ee).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.getAction());

        // Granted there: the tip closes and the traffic statistics open.
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(TrafficStatisticsActivity.class.getName(), startedClass());
    }

    @Test
    public void headerListsNearbyNetworksStrongestFirstOnePerSsidWithoutTheCurrentOne() {
        startHome();

        assertEquals(Arrays.asList("Cafe", "Office"), wifiNames());
    }

    @Test
    public void headerShowsThePromptWithoutLocationPermission() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        startHome();

        View header = home.findViewById(R.id.n6);
        assertEquals(null, header.findViewById(R.id.re));
        assertEquals(app.getString(R.string.cc), ((TextView) header.findViewById(R.id.ww)).getText().toString());
        assertNotNull(header.findViewById(R.id.eb));

        // Wi-Fi turning on keeps the prompt while the permission is missing.
        sendWifiState(WifiManager.WIFI_STATE_ENABLED);
        assertEquals(null, header.findViewById(R.id.re));
    }

    @Test
    public void aRowOpensWiFiDetailsShowingThatNetwork() {
        startHome();

        wifiList().getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WiFiDetailsActivity.class.getName(), intent.getComponent().getClassName());

        FragmentActivity details = Robolectric.buildActivity(WiFiDetailsActivity.class, intent).setup().get();
        idle();
        RecyclerView rows = details.findViewById(R.id.wifi_details_list);
        assertEquals("Cafe", ((TextView) rows.getChildAt(0).findViewById(R.id.x8)).getText().toString());
        assertEquals("-40 dBm", ((TextView) rows.getChildAt(1).findViewById(R.id.x8)).getText().toString());
        assertEquals("[WPA2-PSK-CCMP][ESS]", ((TextView) rows.getChildAt(2).findViewById(R.id.x8)).getText().toString());
    }

    @Test
    public void statusBarFollowsTheNetwork() {
        setNetwork(ConnectivityManager.TYPE_WIFI);
        startHome();
        assertEquals(app.getString(R.string.f3), statusText(R.id.wv));
        assertEquals("Home", statusText(R.id.xc));

        // The Wi-Fi bar opens the details of the connected network.
        home.findViewById(R.id.n2).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals("Home", ((DialogData) details.getSerializableExtra("wifi")).getSsid());

        setNetwork(ConnectivityManager.TYPE_MOBILE);
        assertEquals(app.getString(R.string.f1), statusText(R.id.wv));
        home.findViewById(R.id.n2).performClick();
        assertEquals(null, startedClass());

        setNetwork(-1);
        assertEquals(app.getString(R.string.f2), statusText(R.id.wv));

        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING, ConnectivityManager.TYPE_WIFI,
                        0, true, NetworkInfo.State.CONNECTING)));
        idle();
        assertEquals(app.getString(R.string.f0), statusText(R.id.wv));
    }

    @Test
    public void headerFollowsTheWifiSwitch() {
        wifiManager.setWifiEnabled(false);
        startHome();
        View header = home.findViewById(R.id.n6);
        assertEquals(app.getString(R.string.cd), ((TextView) header.findViewById(R.id.ww)).getText().toString());

        // The prompt's button turns Wi-Fi on; the state broadcast brings the list.
        header.findViewById(R.id.eb).performClick();
        assertTrue(wifiManager.isWifiEnabled());
        sendWifiState(WifiManager.WIFI_STATE_ENABLED);
        assertEquals(Arrays.asList("Cafe", "Office"), wifiNames());

        sendWifiState(WifiManager.WIFI_STATE_DISABLED);
        assertEquals(app.getString(R.string.cd), ((TextView) header.findViewById(R.id.ww)).getText().toString());
    }

    @Test
    public void locationPromptAsksForTheMissingPiece() {
        // Location off and no permission: the button opens the location settings (code 23).
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        startHome();
        home.findViewById(R.id.eb).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        assertEquals(23, settings.requestCode);

        // Back with location on: the permission is asked for, and the grant brings the list.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION), Arrays.asList(request.requestedPermissions));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(Arrays.asList("Cafe", "Office"), wifiNames());
    }

    private void sendWifiState(int state) {
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, state));
        idle();
    }
}
