package com.telrirel.safeassistant;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.braritor.wifiassistant.trafficstatistics.TrafficResultActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Event lines, their hourly upload and the install referrer, against a server on 127.0.0.1 that
 * each test starts. The DES key is the channel that DeviceInfo.init sets.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private static final String CHANNEL = "channel1";

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> bodies = new CopyOnWriteArrayList<>();
    private final List<String> paths = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        SdkInitializer2.appContext = context;
        DeviceInfo.init("wifiapp", CHANNEL, 1);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                bodies.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            paths.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, 2);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("ok".getBytes());
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        ValueHolder.first = base + "/referrer";
        ValueHolder.third = base + "/log";
    }

    @After
    public void tearDown() {
        server.stop(0);
        LogFileWriter.getInstance().closeQuietly();
    }

    @Test
    public void eventsAreRecordedAndUploadedEncrypted() throws Exception {
        // Opening the traffic result screen records its event.
        Robolectric.buildActivity(TrafficResultActivity.class,
                new Intent().putExtra("app_list", new ArrayList<PackageTraffic>())).setup();
        List<String> lines = Files.readAllLines(logFile().toPath());
        assertEquals(1, lines.size());

        // Leaving a BaseActivity screen: onPause tells the reporter the start set, which runs the round.
        Robolectric.buildActivity(BaseActivity.class).setup().pause();
        waitFor(() -> bodies.size() == 1 && !logFile().exists());

        assertEquals("/log", paths.get(0));
        assertEquals(new JSONArray("[" + String.join(",", lines) + "]").toString(), decrypt(bodies.get(0)));
    }

    @Test
    public void linesStayWhenTheServerIsDownAndGoInTheNextRound() throws Exception {
        int downPort;
        try (ServerSocket free = new ServerSocket(0)) {
            downPort = free.getLocalPort();
        }
        String upUrl = ValueHolder.third;
        ValueHolder.third = "http://127.0.0.1:" + downPort + "/log";
        EventTracker.track("fn_index_hardware_finish", false);

        AnalyticsManager.getInstance().uploadIfDue(context);
        waitFor(() -> HttpClient.getInstance().client.dispatcher().runningCallsCount() == 0);
        assertTrue(logFile().exists());

        // Within the hour no round runs; an hour later the kept line goes out.
        ValueHolder.third = upUrl;
        AnalyticsManager.getInstance().uploadIfDue(context);
        waitFor(() -> HttpClient.getInstance().client.dispatcher().runningCallsCount() == 0);
        assertTrue(bodies.isEmpty());
        PreferenceUtils.putLong2(PreferenceUtils.KEY_7, System.currentTimeMillis() - 2 * 3600 * 1000L);
        AnalyticsManager.getInstance().uploadIfDue(context);
        waitFor(() -> bodies.size() == 1 && !logFile().exists());
        assertEquals(1, new JSONArray(decrypt(bodies.get(0))).length());
    }

    @Test
    public void referrerIsParsedAndSentOnce() throws Exception {
        String referrer = "https://play.google.com/store/apps?id=x&wifiapp=Baidu&=Spring";
        CampaignTracker.reportReferrer(referrer, "baidu", "spring");
        waitFor(() -> paths.size() == 1);
        waitFor(() -> HttpClient.getInstance().client.dispatcher().runningCallsCount() == 0);
        shadowOf(getMainLooper()).idle();

        assertEquals("/referrer", paths.get(0));
        assertEquals(referrer, PrefsStore.getInstance().getAdId());
        assertEquals("baidu", PrefsStore.getInstance().getUtmSource());
        assertEquals("spring", PrefsStore.getInstance().getCampaign());
        assertTrue(PrefsStore.getInstance().isReported());

        // Neither a second referrer nor the hourly round sends it again.
        CampaignTracker.reportReferrer(referrer, "baidu", "spring");
        AnalyticsManager.getInstance().uploadIfDue(context);
        waitFor(() -> HttpClient.getInstance().client.dispatcher().runningCallsCount() == 0);
        assertEquals(1, paths.size());
    }

    @Test
    public void desCryptoOnAKnownKey() {
        ChannelStore.getInstance().setChannel("12345678");
        // openssl enc -des-cbc -K 3132333435363738 -iv 3132333435363738 of "hello"
        assertEquals("B31A98651AB0ABE4", DesCrypto.encrypt("hello"));
    }

    @Test
    public void featureRunsCountAsDoneForHalfAnHour() {
        assertFalse(AnalyticsHelper2.isBoosted());
        assertTrue(AnalyticsHelper2.isSuperBoosterActive());
        AnalyticsHelper2.trackBoosterFinished();
        assertTrue(AnalyticsHelper2.isBoosted());
        assertFalse(AnalyticsHelper2.isSuperBoosterActive());

        assertTrue(AnalyticsHelper2.shouldUpdateSafeLevel());
        AnalyticsHelper2.onSafeScanDone();
        assertFalse(AnalyticsHelper2.shouldUpdateSafeLevel());
        assertFalse(AnalyticsHelper2.shouldCheckSafeLevel());
        PrefUtils.putLong(AnalyticsHelper2.KEY_SAFE_SCAN, System.currentTimeMillis() - AnalyticsHelper2.DONE_PERIOD - 1);
        assertTrue(AnalyticsHelper2.shouldCheckSafeLevel());
    }

    private File logFile() {
        return new File(LogFileWriter.getInstance().getLogFilePath(context));
    }

    private static String decrypt(String hex) throws Exception {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        DESKeySpec key = new DESKeySpec(CHANNEL.getBytes());
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(key),
                new IvParameterSpec(key.getKey()));
        return new String(cipher.doFinal(data));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
