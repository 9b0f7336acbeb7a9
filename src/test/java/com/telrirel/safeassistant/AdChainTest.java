package com.telrirel.safeassistant;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The screens' ad calls through AdLoader2.loadAd: the chain (AdPlacement, RequestGate, the
 * placement's handler, AdDispatcher, the platform's loader) down to the SDK stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AdChainTest {

    private Activity activity;
    private FrameLayout container;

    /** Records what one load reports, as the screens' callbacks hear it. */
    private static class Recorder extends DownloadCallbackAdapter {
        final List<String> events = new ArrayList<>();
        AbstractBaseItem item;

        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onFailed(AbstractBaseItem loaded) {
            item = loaded;
            events.add("loaded");
            if (loaded instanceof AbstractTask) {
                ((AbstractTask) loaded).execute();
            }
        }

        @Override
        public void onProgress(int code) {
            events.add("error " + code);
        }

        @Override
        public void onComplete() {
            events.add("shown");
        }

        @Override
        public void onCancel() {
            events.add("closed");
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        AdPreloader.cache.evictAll();
        AdLoader2.setTestMode(false);
        DeviceInfo.mTrackingEnabled = false;
    }

    private static boolean showsAdMark(View view) {
        if (view instanceof TextView && "AD".contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsAdMark(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void bannerSlotShowsInTheCallersContainer() {
        // The exit dialog's banner (MainActivity): the loaded AdBanner shows itself in the dialog's container.
        AdLoader2.loadAd(activity, 600020, new DownloadCallbackAdapter() {
            @Override
            public void onFailed(AbstractBaseItem item) {
                if (item instanceof AdBanner) {
                    ((AdBanner) item).show(container);
                }
            }
        });
        shadowOf(getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
        assertTrue(showsAdMark(container));
    }

    @Test
    public void interstitialAndVideoSlotsLoadShowAndClose() {
        // 600004: the result screen's interstitial; 600021: the short-video screen's video.
        for (int slot : new int[]{600004, 600021}) {
            Recorder recorder = new Recorder();
            AdLoader2.loadAd(activity, slot, recorder);
            shadowOf(getMainLooper()).idle();
            assertTrue(recorder.item instanceof AbstractTask);
            assertEquals(slot + ": " + recorder.events, "[start, loaded, shown, closed]", recorder.events.toString());
        }
    }

    @Test
    public void refusedLoadsReachTheCallback() {
        PowerManager power = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        shadowOf(power).setIsInteractive(false);
        Recorder screenOff = new Recorder();
        AdLoader2.loadAd(activity, 600020, screenOff);
        shadowOf(power).setIsInteractive(true);

        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Recorder noNetwork = new Recorder();
        AdLoader2.loadAd(activity, 600020, noNetwork);
        shadowOf(connectivity).setActiveNetworkInfo(network);

        Recorder first = new Recorder();
        AdLoader2.loadAd(activity, 600021, first);
        shadowOf(getMainLooper()).idle();
        AdCountRecorder.setCount("600021", 20);
        Recorder capped = new Recorder();
        AdLoader2.loadAd(activity, 600021, capped);
        shadowOf(getMainLooper()).idle();

        assertEquals("[error -1]", screenOff.events.toString());
        assertEquals("[error -1]", noNetwork.events.toString());
        assertEquals("[start, loaded, shown, closed]", first.events.toString());
        assertEquals("[error -1]", capped.events.toString());
    }

    @Test
    public void requestGateRules() {
        AdLoader2.context = activity.getApplicationContext();
        SdkInitializer2.appContext = AdLoader2.context;
        KeyguardManager keyguard = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);

        // A configured slot with no record yet may ask; a slot without settings may not.
        assertTrue(RequestGate.canRequest(600020));
        assertFalse(RequestGate.canRequest(123456));

        // The screen must be unlocked, except for the feed slot (screen off and no network:
        // refusedLoadsReachTheCallback).
        shadowOf(keyguard).setKeyguardLocked(true);
        assertFalse(RequestGate.canRequest(600020));
        assertTrue(RequestGate.canRequest(900002));
        shadowOf(keyguard).setKeyguardLocked(false);

        // A user with a referrer is held back while tracking is on; "oppo" only from outer ads.
        PrefsStore.getInstance().setReferrer("oppo");
        DeviceInfo.mTrackingEnabled = true;
        assertTrue(RequestGate.canRequest(600020));
        assertFalse(RequestGate.canRequest(700002));
        assertTrue(AdLoader2.isBlocked());
        PrefsStore.getInstance().setReferrer("campaign");
        assertFalse(RequestGate.canRequest(600020));
        DeviceInfo.mTrackingEnabled = false;
        assertTrue(RequestGate.canRequest(600020));
        assertFalse(AdLoader2.isBlocked());
        PrefsStore.getInstance().setReferrer("");

        // The daily cap (20 for 600020) counts requests once one is on record, and a new day resets it.
        AdCountRecorder.setStoredTime("600020", System.currentTimeMillis());
        AdCountRecorder.setCount("600020", 19);
        assertTrue(RequestGate.canRequest(600020));
        AdCountRecorder.setCount("600020", 20);
        assertFalse(RequestGate.canRequest(600020));
        AdCountRecorder.setTimestamp(600020, System.currentTimeMillis() - 2 * 86400000L);
        assertTrue(RequestGate.canRequest(600020));
        assertEquals(0, AdCountRecorder.getCount("600020"));

        // A slot switched off, a slot asked again before its interval (hours), and a slot
        // that waits for some hours of app use.
        AppItem rules = ConfigManager.getStrategy(600020);
        try {
            rules.flags = Collections.singletonMap("", false);
            assertFalse(RequestGate.canRequest(600020));
            rules.flags = Collections.singletonMap("", true);

            rules.ratios = Collections.singletonMap("", 1f);
            assertFalse(RequestGate.canRequest(600020));
            AdCountRecorder.setStoredTime("600020", System.currentTimeMillis() - 2 * 3600000L);
            assertTrue(RequestGate.canRequest(600020));

            rules.scores = Collections.singletonMap("", 1.0);
            TimestampStore.setTimestamp(0L);
            assertFalse(RequestGate.canRequest(600020));
            TimestampStore.setTimestamp(2 * 3600000L);
            assertTrue(RequestGate.canRequest(600020));
        } finally {
            rules.flags = Collections.singletonMap("", true);
            rules.ratios = Collections.singletonMap("", 0f);
            rules.scores = null;
        }
    }
}
