package com.braritor.wifiassistant;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braritor.wifiassistant.main.ResultActivity;
import com.braritor.wifiassistant.speedmeasure.SpeedMeasureActivity;
import com.braritor.wifiassistant.speedmeasure.widget.SpeedMeasureView;
import com.sun.net.httpserver.HttpServer;
import com.telrirel.safeassistant.FeatureType2;
import com.telrirel.safeassistant.HttpDownloader;
import com.telrirel.safeassistant.NetworkSpeedMonitor;
import com.telrirel.safeassistant.R;
import com.telrirel.safeassistant.TrafficMonitor;
import com.telrirel.safeassistant.UploadManager;
import com.telrirel.safeassistant.UrlBuilder3;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;

/**
 * The speed measure screen against a server on 127.0.0.1 that the test starts: it serves a download
 * and takes an upload, and counts the bytes it moves as the app's own received / sent bytes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeedMeasureTest.ShadowUidTraffic.class)
public class SpeedMeasureTest {
    // The bytes the local server moved for the app: what the phone's per-uid counters would read.
    static final AtomicLong RX = new AtomicLong();
    static final AtomicLong TX = new AtomicLong();

    @Implements(TrafficStats.class)
    public static class ShadowUidTraffic extends ShadowTrafficStats {
        @Implementation
        protected static long getUidRxBytes(int uid) {
            return RX.get();
        }

        @Implementation
        protected static long getUidTxBytes(int uid) {
            return TX.get();
        }
    }

    private HttpServer server;
    private final AtomicInteger uploads = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/download", exchange -> {
            byte[] chunk = new byte[64 * 1024];
            exchange.sendResponseHeaders(200, 64L * chunk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = 0; i < 64; i++) {
                    out.write(chunk);
                    RX.addAndGet(chunk.length);
                    sleep(2);
                }
            } catch (Exception ignored) {
                // the app cancelled the download
            }
        });
        server.createContext("/upload", exchange -> {
            uploads.incrementAndGet();
            byte[] buf = new byte[64 * 1024];
            try (InputStream in = exchange.getRequestBody()) {
                for (int n; (n = in.read(buf)) != -1; ) {
                    TX.addAndGet(n);
                    sleep(1);
                }
                exchange.sendResponseHeaders(200, -1);
            } catch (Exception ignored) {
                // the app cancelled the upload
            }
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        NetworkSpeedMonitor.setPingHost("127.0.0.1");
        HttpDownloader.setDownloadUrl(base + "/download");
        UrlBuilder3.setUploadUrl(base + "/upload");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void measuresLatencyDownloadAndUploadAndShowsThemOnTheResultScreen() throws Exception {
        ActivityController<SpeedMeasureActivity> controller = Robolectric.buildActivity(SpeedMeasureActivity.class).setup();
        SpeedMeasureActivity activity = controller.get();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 120_000);

        assertLatencyShown(activity);
        String download = row(activity, 1);
        String upload = row(activity, 2);
        assertTrue(download, download.matches("\\d+\\.\\d+m/s") && !download.equals("0.0m/s"));
        assertTrue(upload, upload.matches("\\d+\\.\\d+m/s") && !upload.equals("0.0m/s"));
        // the download row holds the peak of the samples taken each second
        assertEquals(NetworkSpeedMonitor.formatSpeed(Collections.max(activity.speedTester.downloadSpeeds)), download);
        assertEquals(activity.getString(R.string.eu), activity.actionButton.getText().toString());
        // the upload file is written once per test and gone when the test ends
        assertFalse(UploadManager.getInstance().dummyFile().exists());

        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(FeatureType2.SPEED_MEASURE, result.getSerializableExtra("result_type"));
        assertEquals(download, result.getStringExtra("speed"));
        ResultActivity resultScreen = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        assertTrue(texts(resultScreen.getWindow().getDecorView()).contains(resultScreen.getString(R.string.es, download)));
        controller.pause().stop().destroy();
    }

    @Test
    public void withTheServerStoppedEachStageFailsAndTheScreenStaysUsable() throws Exception {
        server.stop(0);
        ActivityController<SpeedMeasureActivity> controller = Robolectric.buildActivity(SpeedMeasureActivity.class).setup();
        SpeedMeasureActivity activity = controller.get();
        // download: the transfer fails, its ten samples are 0 and the stage ends with 0;
        // upload: the post fails, the row says so, the test stops and the result opens
        waitFor(() -> shadowOf(activity).getNextStartedActivity() != null, 120_000);
        assertLatencyShown(activity);
        assertEquals("0.0m/s", row(activity, 1));
        assertEquals(activity.getString(R.string.er), row(activity, 2));
        assertEquals(activity.getString(R.string.eu), activity.actionButton.getText().toString());
        assertEquals("", activity.statusView.getText().toString());
        activity.actionButton.performClick();
        assertEquals(activity.getString(R.string.ev), activity.actionButton.getText().toString());
        assertEquals("--ms", activity.items.get(0).getLabel());
        waitFor(() -> shadowOf(activity).getNextStartedActivity() != null, 120_000);
        controller.pause().stop().destroy();

        // no network: a toast says so and the button offers a new test
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        SpeedMeasureActivity offline = Robolectric.buildActivity(SpeedMeasureActivity.class).setup().get();
        assertEquals(offline.getString(R.string.e_), ShadowToast.getTextOfLatestToast());
        assertEquals(offline.getString(R.string.eu), offline.actionButton.getText().toString());
        offline.findViewById(R.id.jj).performClick();
        assertTrue(offline.isFinishing());
    }

    @Test
    public void stopDuringTheDownloadStartsNoUpload() throws Exception {
        UploadManager.getInstance().dummyFile().delete();
        ActivityController<SpeedMeasureActivity> controller = Robolectric.buildActivity(SpeedMeasureActivity.class).setup();
        SpeedMeasureActivity activity = controller.get();
        waitFor(() -> activity.getString(R.string.ep).equals(activity.statusView.getText().toString()), 120_000);
        activity.actionButton.performClick();
        idle(5000);
        assertEquals(0, uploads.get());
        assertFalse(UploadManager.getInstance().dummyFile().exists());
        controller.pause().stop().destroy();
    }

    @Test
    public void theNeedleEndsOnTheLabelOfTheSpeed() {
        SpeedMeasureView gauge = new SpeedMeasureView(RuntimeEnvironment.getApplication(), null);
        gauge.setSpeed(150);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(300f, gauge.sweepAngle, 0.5f);
        gauge.setSpeed(5);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(150f, gauge.sweepAngle, 0.5f);
    }

    @Test
    public void averagesTrimTheExtremesAndPingAveragesTheRepliesReceived() {
        List<Long> samples = new ArrayList<>(Arrays.asList(5L, 9L, 7L, 3L));
        assertEquals(6L, NetworkSpeedMonitor.trimmedAverage(samples));
        assertEquals(Arrays.asList(5L, 7L), samples);
        assertEquals(4L, NetworkSpeedMonitor.trimmedAverage(new ArrayList<>(Arrays.asList(4L, 4L, 4L))));

        StringBuilder ping = new StringBuilder("time=10 ms time=12 ms time=11 ms time=13 ms time=14 ms");
        assertEquals(12.0, NetworkSpeedMonitor.parsePingAverage(ping), 0.0);
        // lost replies are not averaged in, and none at all is no result
        assertEquals(15.0, NetworkSpeedMonitor.parsePingAverage(new StringBuilder("time=10 ms time=20 ms")), 0.0);
        assertEquals(-1.0, NetworkSpeedMonitor.parsePingAverage(new StringBuilder("100% packet loss")), 0.0);
        assertEquals("1.44m/s", NetworkSpeedMonitor.formatSpeed(1_500_000));
        assertEquals("1.0m/s", NetworkSpeedMonitor.formatSpeed(1_048_576));
    }

    @Test
    public void samplesCountBytesPerSecondAndEachStageEndsAfterTenSamples() {
        // a sample is the bytes received since the previous one, per second; the first has no baseline
        NetworkSpeedMonitor.lastRxTime = 0;
        assertEquals(0L, NetworkSpeedMonitor.getRxSpeed());
        long before = System.currentTimeMillis();
        NetworkSpeedMonitor.lastRxTime = before - 500;
        RX.addAndGet(1_000_000);
        long speed = NetworkSpeedMonitor.getRxSpeed();
        long elapsed = System.currentTimeMillis() - before + 500;
        assertTrue(String.valueOf(speed), speed >= 1_000_000_000L / elapsed && speed <= 2_000_000);

        // the download ends at the tenth sample and reports the largest one
        List<String> reported = new ArrayList<>();
        TrafficMonitor monitor = new TrafficMonitor(RuntimeEnvironment.getApplication(), new Recorder(reported));
        monitor.downloadSpeeds.addAll(Arrays.asList(3L * 1024 * 1024, 9L * 1024 * 1024, 5L * 1024 * 1024));
        HttpDownloader.getInstance().restartDownload(monitor);
        HttpDownloader.getInstance().setErrorCount(9);
        assertTrue(reported.isEmpty());
        HttpDownloader.getInstance().setErrorCount(10);
        assertEquals(Arrays.asList("max 9.0m/s"), reported);

        // the upload loop stops once ten samples are in, and the 40 MB file is written once and reused
        UploadManager upload = UploadManager.getInstance();
        File file = upload.createDummyFile();
        long written = file.lastModified();
        assertEquals(40L * 1024 * 1024, file.length());
        assertEquals(file, upload.createDummyFile());
        assertEquals(written, file.lastModified());
        okhttp3.Call call = upload.httpClient.newCall(new okhttp3.Request.Builder().url(UrlBuilder3.getUploadUrl()).build());
        upload.setRetryCount(9);
        assertFalse(upload.shouldAbort(call));
        upload.setRetryCount(10);
        assertTrue(upload.shouldAbort(call));
        upload.cancelAll();
        assertEquals(0, upload.retryCount);
        assertFalse(file.exists());
    }

    static class Recorder implements TrafficMonitor.TrafficListener {
        final List<String> events;

        Recorder(List<String> events) {
            this.events = events;
        }

        public void onLatencyStart() {
        }

        public void onDownloadStart() {
        }

        public void onNetStart() {
        }

        public void onLatency(String latency) {
        }

        public void onDownloadSpeed(String speed) {
        }

        public void onNetSpeed(String speed) {
        }

        public void onMaxSpeed(String maxSpeed) {
            events.add("max " + maxSpeed);
        }

        public void onTotal(String total) {
        }
    }

    /** The latency row: the average of ping's five packets to 127.0.0.1 (.ci/run installs ping). */
    private static void assertLatencyShown(SpeedMeasureActivity activity) {
        String latency = row(activity, 0);
        assertTrue(latency, latency.matches("\\d+ms"));
    }

    /** The value shown in row i of the list. */
    private static String row(SpeedMeasureActivity activity, int i) {
        RecyclerView list = activity.findViewById(R.id.rb);
        TextView value = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.x8);
        return value.getText().toString();
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static void waitFor(BooleanSupplier done, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idle(50);
        }
    }

    private static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
