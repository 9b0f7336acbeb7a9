package com.braritor.wifiassistant;

import static android.os.Looper.getMainLooper;
import static com.braritor.wifiassistant.LooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.INetworkStatsService;
import android.net.INetworkStatsSession;
import android.net.NetworkStats;
import android.net.NetworkStatsHistory;
import android.net.NetworkTemplate;
import android.net.TrafficStats;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braritor.wifiassistant.trafficstatistics.TrafficDetailsActivity;
import com.braritor.wifiassistant.trafficstatistics.TrafficResultActivity;
import com.braritor.wifiassistant.trafficstatistics.TrafficStatisticsActivity;
import com.telrirel.safeassistant.CalendarUtil;
import com.telrirel.safeassistant.IntentLauncher;
import com.telrirel.safeassistant.PackageTraffic;
import com.telrirel.safeassistant.PrefUtils;
import com.telrirel.safeassistant.R;
import com.telrirel.safeassistant.TrafficDatabase;
import com.telrirel.safeassistant.TrafficUsage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Traffic statistics, started as the home grid's traffic card starts it. Usage data reaches the
 * platform's own NetworkStatsManager through a fake "netstats" service (Robolectric 4.18.1 has no
 * ShadowNetworkStatsManager); the SIM state is set through ShadowTelephonyManager.
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficTest {
    private static final long DAY = 24 * 3600_000L;
    private final Application context = RuntimeEnvironment.getApplication();
    private final FakeNetStats netStats = new FakeNetStats();
    private final TimeZone savedZone = TimeZone.getDefault();

    @Before
    public void setUp() {
        ShadowServiceManager.addBinderService(Context.NETWORK_STATS_SERVICE, INetworkStatsService.class, netStats);
        setSim(TelephonyManager.SIM_STATE_READY);
        setLocalTime(12 * 3600_000L);
        TrafficDatabase.instance = null;
        TrafficUsage.uidLastBytes.clear();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(savedZone);
    }

    @Test
    public void resultShowsTodayMonthAndTheLimit() {
        PrefUtils.putFloat("month_total_traffic", 20f);
        installApp("com.example.maps", "Maps", 10001);
        netStats.add(CalendarUtil.getDayStartMillis() + 60_000, true, 10001, 1_500_000);
        netStats.add(CalendarUtil.getDayStartMillis() - 60_000, true, 10001, 2_000_000);

        TrafficResultActivity result = openResult();
        assertEquals("Today: " + size(1_500_000), text(result, R.id.x5));
        assertEquals("This month: " + size(3_500_000), text(result, R.id.wf));
        assertEquals(size(3_500_000), text(result, R.id.w9));
        assertEquals("Monthly limit: 20.0G", text(result, R.id.we));
        assertEquals(1_500_000, result.usedProgressView.currentProgress, 0);
        assertEquals(3_500_000, result.todayProgressView.currentProgress, 0);
        assertEquals(3_500_000, result.ovalProgressView.currentProgress, 0);
        assertEquals(20e9, result.ovalProgressView.totalProgress, 0);
        assertEquals(20e9, result.todayProgressView.totalProgress, 0);
    }

    @Test
    public void withoutLimitTheDialogAsksAndStoresANumber() {
        installApp("com.example.maps", "Maps", 10001);
        netStats.add(System.currentTimeMillis() - 1000, true, 10001, 4096);

        TrafficResultActivity result = openResult();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText input = dialog.findViewById(R.id.gz);

        input.setText("");
        dialog.findViewById(R.id.eg).performClick();
        assertTrue(dialog.isShowing());
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_5));
        assertEquals("5", input.getText().toString());

        input.setText("0");
        dialog.findViewById(R.id.eg).performClick();
        assertEquals(context.getString(R.string.br), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(0f, PrefUtils.getFloat("month_total_traffic"), 0);
        input.setText(".");
        dialog.findViewById(R.id.eg).performClick();
        assertTrue(dialog.isShowing());

        input.setText("2.5");
        dialog.findViewById(R.id.eg).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(2.5f, PrefUtils.getFloat("month_total_traffic"), 0);
        assertEquals("Monthly limit: 2.5G", text(result, R.id.we));
        assertEquals(size(4096), text(result, R.id.w9));
    }

    @Test
    public void detailsListAppsLargestFirst() {
        installApp("com.example.maps", "Maps", 10001);
        installApp("com.example.video", "Video", 10002);
        installApp("com.example.idle", "Idle", 10003);
        long now = System.currentTimeMillis();
        netStats.add(now - 1000, true, 10001, 2000);
        netStats.add(now - 1000, true, 10002, 8000);
        netStats.add(now - 1000, false, 10003, 9000);
        PrefUtils.putFloat("month_total_traffic", 5f);

        TrafficResultActivity result = openResult();
        result.findViewById(R.id.e4).performClick();
        Intent details = shadowOf(result).getNextStartedActivity();
        assertEquals(TrafficDetailsActivity.class.getName(), details.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(TrafficDetailsActivity.class, details).setup().get();
        RecyclerView list = screen.findViewById(R.id.r6);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getChildCount());
        assertEquals("Video", text(list.getChildAt(0), R.id.wg));
        assertEquals(size(8000), text(list.getChildAt(0), R.id.x4));
        assertEquals(size(8000), text(list.getChildAt(0), R.id.wd));
        assertEquals("Maps", text(list.getChildAt(1), R.id.wg));
    }

    @Test
    public void entryScreenExplainsAMissingSimOrNoTraffic() {
        setSim(TelephonyManager.SIM_STATE_ABSENT);
        Activity entry = startEntry();
        waitFor(() -> context.getString(R.string.fq).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(entry.isFinishing());

        setSim(TelephonyManager.SIM_STATE_READY);
        Activity second = startEntry();
        waitFor(() -> context.getString(R.string.fr).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(second.isFinishing());
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void midnightTickResetsTheDayAndTheDatabaseKeepsOneRowPerPackage() {
        TrafficDatabase db = TrafficDatabase.getInstance(context);
        db.insertTraffic(new PackageTraffic("com.example.maps", 900L, 100L));
        db.insertTraffic(new PackageTraffic("com.example.maps", 900L, 500L));
        db.daoSession.clear();
        assertEquals(1, db.trafficBeanDao.count());
        assertEquals(500L, (long) db.queryByPackageName("com.example.maps").getTodayTotalBytes());
        assertNull(db.queryByPackageName("com.example.other"));

        installApp("com.example.maps", "Maps", 10001);
        PrefUtils.putLong("today_used_traffic", 1234L);
        TrafficUsage.uidLastBytes.put("com.example.maps", 7L);
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            setLocalTime(60_000L + 30_000L);
            context.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            shadowOf(getMainLooper()).idle();
            sleep(300);
            assertEquals(1234L, PrefUtils.getLong("today_used_traffic"));

            setLocalTime(30_000L);
            context.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            waitFor(() -> PrefUtils.getLong("today_used_traffic") == 0L);
            waitFor(() -> TrafficUsage.uidLastBytes.get("com.example.maps") != 7L);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(TrafficStats.getUidRxBytes(10001) + TrafficStats.getUidTxBytes(10001),
                (long) TrafficUsage.uidLastBytes.get("com.example.maps"));
        db.daoSession.clear();
        PackageTraffic row = db.queryByPackageName("com.example.maps");
        assertEquals(0L, (long) row.getTodayTotalBytes());
        assertEquals(900L, (long) row.getMonthTotalBytes());
    }

    @Test
    public void usageCountsFromMidnightAndFromTheFirstOfTheMonth() {
        long dayStart = CalendarUtil.getDayStartMillis();
        long monthStart = CalendarUtil.getMonthStartMillis();
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(monthStart);
        assertEquals(1, start.get(Calendar.DAY_OF_MONTH));
        assertEquals(0, start.get(Calendar.HOUR_OF_DAY) + start.get(Calendar.MINUTE) + start.get(Calendar.SECOND));
        assertEquals(12 * 3600_000L, System.currentTimeMillis() - dayStart, 60_000);

        netStats.add(monthStart - 1000, true, 10001, 1);
        netStats.add(monthStart, true, 10001, 10);
        netStats.add(dayStart - 1000, true, 10001, 100);
        netStats.add(dayStart, true, 10001, 1000);
        netStats.add(dayStart + 1000, false, 10001, 10000);

        assertEquals(1000, TrafficUsage.getTodayTotalTraffic(context));
        assertEquals(1110, TrafficUsage.getTotalTraffic(context));
    }

    private Activity startEntry() {
        IntentLauncher.startActivity(context, TrafficStatisticsActivity.class);
        Intent intent = shadowOf(context).getNextStartedActivity();
        return Robolectric.buildActivity(TrafficStatisticsActivity.class, intent).setup().get();
    }

    private TrafficResultActivity openResult() {
        Activity entry = startEntry();
        waitFor(() -> shadowOf(entry).peekNextStartedActivity() != null);
        Intent intent = shadowOf(entry).getNextStartedActivity();
        assertNotNull(intent.getSerializableExtra("app_list"));
        return Robolectric.buildActivity(TrafficResultActivity.class, intent).setup().get();
    }

    private void installApp(String packageName, String label, int uid) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.uid = uid;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private void setSim(int state) {
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(state);
    }

    /** A default time zone in which the local time of day is now timeOfDay, on a day that is not the 1st. */
    private static void setLocalTime(long timeOfDay) {
        long offset = timeOfDay - Math.floorMod(System.currentTimeMillis(), DAY);
        Calendar local = Calendar.getInstance(new SimpleTimeZone((int) offset, "local"));
        if (local.get(Calendar.DAY_OF_MONTH) == 1) {
            offset += DAY;
        }
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "local"));
    }

    private String size(long bytes) {
        return Formatter.formatFileSize(context, bytes);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The platform's netstats service over a list of usage records (time, network, uid, bytes). */
    static class FakeNetStats extends INetworkStatsService.Default {
        private final List<long[]> records = new ArrayList<>();

        void add(long time, boolean mobile, int uid, long bytes) {
            records.add(new long[] {time, mobile ? 1 : 0, uid, bytes});
        }

        private List<long[]> matching(NetworkTemplate template, int uid, long start, long end) {
            long mobile = template.getMatchRule() == NetworkTemplate.MATCH_MOBILE ? 1 : 0;
            List<long[]> found = new ArrayList<>();
            for (long[] r : records) {
                if (r[1] == mobile && (uid == NetworkStats.UID_ALL || r[2] == uid) && r[0] >= start && r[0] <= end) {
                    found.add(r);
                }
            }
            return found;
        }

        @Override
        public INetworkStatsSession openSessionForUsageStats(int flags, String callingPackage) {
            return new INetworkStatsSession.Default() {
                @Override
                public NetworkStats getDeviceSummaryForNetwork(NetworkTemplate template, long start, long end) {
                    NetworkStats stats = new NetworkStats(end, 1);
                    for (long[] r : matching(template, NetworkStats.UID_ALL, start, end)) {
                        stats.insertEntry(NetworkStats.IFACE_ALL, NetworkStats.UID_ALL, NetworkStats.SET_DEFAULT,
                                NetworkStats.TAG_NONE, r[3] - r[3] / 4, 1, r[3] / 4, 1, 0);
                    }
                    return stats;
                }

                @Override
                public NetworkStatsHistory getHistoryIntervalForUid(NetworkTemplate template, int uid, int set,
                        int tag, int fields, long start, long end) {
                    NetworkStatsHistory history = new NetworkStatsHistory(3600_000L);
                    for (long[] r : matching(template, uid, start, end)) {
                        history.recordData(r[0], r[0] + 1, r[3] - r[3] / 4, r[3] / 4);
                    }
                    return history;
                }
            };
        }
    }
}
