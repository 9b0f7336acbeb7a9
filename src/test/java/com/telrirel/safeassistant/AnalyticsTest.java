package com.telrirel.safeassistant;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The install referrer and the hourly round, against a server on 127.0.0.1 that each test starts,
 * and the DES cipher of the uploads, whose key is the channel that DeviceInfo.init sets.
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
        ValueHolder.referrerUrl = base + "/referrer";
        ValueHolder.logUploadUrl = base + "/log";
    }

    @After
    public void tearDown() {
        server.stop(0);
        LogFileWriter.getInstance().closeQuietly();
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

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
