package com.braritor.wifiassistant;

import static android.os.Looper.getMainLooper;
import static com.braritor.wifiassistant.LooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braritor.wifiassistant.booster.SuperBoosterActivity;
import com.braritor.wifiassistant.hardwareoptimization.HardwareOptimizationActivity;
import com.braritor.wifiassistant.main.MainActivity;
import com.braritor.wifiassistant.main.ResultActivity;
import com.braritor.wifiassistant.main.SvgaActivity;
import com.braritor.wifiassistant.safescan.SafeScanActivity;
import com.braritor.wifiassistant.wifi.devices.WiFiDevicesActivity;
import com.telrirel.safeassistant.AppTrafficItem;
import com.telrirel.safeassistant.FeatureType2;
import com.telrirel.safeassistant.LanHostScanner;
import com.telrirel.safeassistant.PrefUtils;
import com.telrirel.safeassistant.R;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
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
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Booster, hardware optimization, safe scan, the result screen and the animation screen: the first three
 * started from the home grid's cards, the animation with the intent the clean screen builds. The safe scan
 * runs on the loopback network: the Wi-Fi address is 127.0.0.1, which is also the one host that listens
 * on the probe port.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ServerSocket host;

    @Before
    public void setUp() throws Exception {
        setWifiAddress("127.0.0.1");
        host = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        LanHostScanner.setProbePort(host.getLocalPort());
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void boosterTicksItsStepsAndShowsTheResult() {
        Activity booster = Robolectric.buildActivity(SuperBoosterActivity.class,
                fromHomeGrid(0, SuperBoosterActivity.class)).setup().get();
        RecyclerView list = booster.findViewById(R.id.rf);
        assertEquals(Arrays.asList("Optimizing the network channel", "Boosting the Wi-Fi signal",
                "Clearing the network cache"), rowTitles(list));

        Intent result = waitForStart(booster);
        assertEquals(Arrays.asList(true, true, true), rowTicks(list));
        assertEquals(FeatureType2.SUPER_BOOSTER, result.getSerializableExtra("result_type"));
        String boost = PrefUtils.getString("booster_network", null);
        assertTrue(boost, boost.matches("\\d\\d%"));
        assertEquals("Network speed raised by " + boost, cardText(result, R.id.vm));
    }

    @Test
    public void hardwareOptimizationTicksItsStepsAndShowsTheResult() {
        Activity hardware = Robolectric.buildActivity(HardwareOptimizationActivity.class,
                fromHomeGrid(2, HardwareOptimizationActivity.class)).setup().get();
        RecyclerView list = hardware.findViewById(R.id.r9);
        assertEquals(Arrays.asList("Checking the CPU", "Optimizing memory", "Tuning the battery"), rowTitles(list));

        Intent result = waitForStart(hardware);
        assertEquals(Arrays.asList(true, true, true), rowTicks(list));
        assertEquals(FeatureType2.HARDWARE_OPTIMIZATION, result.getSerializableExtra("result_type"));
        String gain = PrefUtils.getString("hardware_optimization", null);
        assertTrue(gain, gain.matches("\\d\\d%"));
        assertEquals("Hardware performance improved by " + gain, cardText(result, R.id.w3));
    }

    @Test
    public void safeScanListsTheLoopbackHostThatAnswersAndCountsIt() {
        Activity scan = Robolectric.buildActivity(SafeScanActivity.class,
                fromHomeGrid(3, SafeScanActivity.class)).setup().get();

        Intent result = waitForStart(scan);
        RecyclerView list = scan.findViewById(R.id.r7);
        assertEquals(Arrays.asList("127.0.0.1"), rowTitles(list));
        assertEquals(Arrays.asList(true), rowTicks(list));
        assertEquals("1 devices online", ((TextView) scan.findViewById(R.id.wp)).getText().toString());
        assertEquals(1, result.getIntExtra("devices_num", -1));
        assertEquals(FeatureType2.SAFE_SCAN, result.getSerializableExtra("result_type"));
        assertEquals("1 devices found on this Wi-Fi", cardText(result, R.id.vr));
    }

    @Test
    public void resultDevicesCardOpensTheDevicesList() {
        ArrayList<AppTrafficItem> devices = new ArrayList<>();
        devices.add(new AppTrafficItem("127.0.0.2", "127.0.0.2", ""));
        devices.add(new AppTrafficItem("127.0.0.3", "127.0.0.3", ""));
        Intent intent = new Intent(context, ResultActivity.class)
                .putExtra("devices_list", devices)
                .putExtra("devices_num", 2)
                .putExtra("result_type", FeatureType2.SAFE_SCAN);
        Activity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();

        result.findViewById(R.id.ws).performClick();
        Intent open = shadowOf(result).getNextStartedActivity();
        assertEquals(WiFiDevicesActivity.class.getName(), open.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(WiFiDevicesActivity.class, open).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("127.0.0.2", "127.0.0.3"), rowTitles(screen.findViewById(R.id.r7)));
        assertEquals("2 devices online", ((TextView) screen.findViewById(R.id.wp)).getText().toString());
    }

    @Test
    public void animationEndsOnTheResultScreen() {
        Intent intent = new Intent(context, SvgaActivity.class)
                .putExtra("svga_name", "super_clean.svga")
                .putExtra("result_type", FeatureType2.SUPER_CLEAN);
        Activity svga = Robolectric.buildActivity(SvgaActivity.class, intent).setup().get();
        assertEquals("Super Clean", ((TextView) svga.findViewById(com.yilan.sdk.ui.R.id.tv_title)).getText());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent result = shadowOf(svga).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(FeatureType2.SUPER_CLEAN, result.getSerializableExtra("result_type"));
    }

    @Test
    public void scannerReportsReachableAndUnreachableLoopbackHosts() {
        List<List<AppTrafficItem>> ready = new ArrayList<>();
        List<String> reachable = new ArrayList<>();
        List<String> unreachable = new ArrayList<>();
        List<List<AppTrafficItem>> finished = new ArrayList<>();
        LanHostScanner.ScanListener listener = new LanHostScanner.ScanListener() {
            @Override
            public void onDeviceListReady(List<AppTrafficItem> devices) {
                ready.add(devices);
            }

            @Override
            public void onDeviceReachable(AppTrafficItem device) {
                assertTrue(device.isFinished());
                reachable.add(device.getTitle());
            }

            @Override
            public void onDeviceUnreachable(AppTrafficItem device) {
                assertFalse(device.isFinished());
                unreachable.add(device.getTitle());
            }

            @Override
            public void onScanFinished(List<AppTrafficItem> devices) {
                finished.add(devices);
            }
        };
        new LanHostScanner(listener).scheduleProbe();
        waitFor(() -> !finished.isEmpty());
        assertEquals(254, ready.get(0).size());
        assertEquals("127.0.0.1", ready.get(0).get(0).getTitle());
        assertEquals("127.0.0.254", ready.get(0).get(253).getTitle());
        assertEquals(Arrays.asList("127.0.0.1"), reachable);
        assertEquals(253, unreachable.size());
        assertFalse(unreachable.contains("127.0.0.1"));
        assertEquals(1, finished.get(0).size());
        assertEquals("127.0.0.1", finished.get(0).get(0).getTitle());

        // Without a Wi-Fi address nothing is probed and the scan ends empty.
        setWifiAddress("0.0.0.0");
        ready.clear();
        reachable.clear();
        unreachable.clear();
        finished.clear();
        new LanHostScanner(listener).scheduleProbe();
        waitFor(() -> !finished.isEmpty());
        assertTrue(ready.get(0).isEmpty());
        assertTrue(reachable.isEmpty() && unreachable.isEmpty());
        assertTrue(finished.get(0).isEmpty());
    }

    private void setWifiAddress(String address) {
        try {
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setInetAddress(InetAddress.getByName(address));
            shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the home grid's card at the position (booster 0, hardware 2, safe scan 3): the screen it starts. */
    private static Intent fromHomeGrid(int position, Class<? extends Activity> screen) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.r8);
        grid.getChildAt(position).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Intent waitForStart(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the result screen with the intent and reads the one card it shows. */
    private static String cardText(Intent intent, int id) {
        Activity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        LinearLayout cards = result.findViewById(R.id.mz);
        assertEquals(1, cards.getChildCount());
        return ((TextView) cards.getChildAt(0).findViewById(id)).getText().toString();
    }

    private static List<String> rowTitles(RecyclerView list) {
        shadowOf(getMainLooper()).idle();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.x3)).getText().toString());
        }
        return titles;
    }

    private static List<Boolean> rowTicks(RecyclerView list) {
        shadowOf(getMainLooper()).idle();
        List<Boolean> ticks = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            ticks.add(row.findViewById(R.id.k2).getVisibility() == View.VISIBLE
                    && row.findViewById(R.id.pm).getVisibility() == View.GONE);
        }
        return ticks;
    }
}
