package com.braritor.wifiassistant;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.braritor.wifiassistant.lock.Proxy1Activity;
import com.braritor.wifiassistant.main.MainActivity;
import com.braritor.wifiassistant.main.fragment.news.NewsActivity;
import com.braritor.wifiassistant.main.fragment.news.widget.TabTextView;
import com.braritor.wifiassistant.widget.SlideBackLayout;
import com.telrirel.safeassistant.DayUtils;
import com.telrirel.safeassistant.PrefUtils;
import com.telrirel.safeassistant.PreferenceKeys;
import com.telrirel.safeassistant.R;
import com.umeng.cconfig.RemoteConfigSettings;
import com.umeng.cconfig.UMRemoteConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The lock-screen news screen, reached as the phone reaches it: screen broadcasts sent through the
 * app context reach the GlobalReceiver that the Application registers.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenNewsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        remoteConfig();
    }

    /** Hands the remote config values (key, value, ...) to Umeng's remote config as a fetch delivers them. */
    private void remoteConfig(String... keyValues) throws Exception {
        JSONArray values = new JSONArray();
        for (int i = 0; i < keyValues.length; i += 2) {
            values.put(new JSONObject().put("k", keyValues[i]).put("v", keyValues[i + 1]));
        }
        UMRemoteConfig config = UMRemoteConfig.getInstance();
        config.setConfigSettings(new RemoteConfigSettings.Builder().setAutoUpdateModeEnabled(true).build());
        config.init(app);
        config.handlerMessage(1, new JSONObject().put("cc", values.toString())
                .put("ts", String.valueOf(System.currentTimeMillis() * 1000 + System.nanoTime() % 1000)).toString(), "ucc");
        for (int i = 0; i < keyValues.length; i += 2) {
            assertEquals(keyValues[i + 1], config.getConfigValue(keyValues[i]));
        }
    }

    private Intent broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void screenOffFinishesTheAppAndOpensTheNewsScreenWhichClosesOnASlide() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent started = broadcast(Intent.ACTION_SCREEN_OFF);
        assertTrue(main.isFinishing());
        assertEquals(NewsActivity.class.getName(), started.getComponent().getClassName());

        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, started).setup().get();
        shadowOf(getMainLooper()).idle();
        ViewGroup tabs = news.findViewById(R.id.news_tabs);
        String[] titles = app.getResources().getStringArray(R.array.b);
        assertEquals(titles.length, tabs.getChildCount());
        assertEquals(titles[0], ((TabTextView) tabs.getChildAt(0)).getText().toString());
        assertTrue(tabs.getChildAt(0).isSelected());
        ListView list = news.findViewById(R.id.news_list);
        assertEquals("Channel 1022 news 1", ((TextView) list.getChildAt(0).findViewById(R.id.v3)).getText().toString());

        tabs.getChildAt(2).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Channel 1001 news 1", ((TextView) list.getChildAt(0).findViewById(R.id.v3)).getText().toString());

        // a drag to the right over half the width, then the scroll-out animation runs to its end
        SlideBackLayout slide = news.findViewById(R.id.news_slide_back);
        int width = slide.getWidth();
        long t = SystemClock.uptimeMillis();
        // a tap that shakes a little is no slide
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 12, 201, 0));
        assertFalse(slide.moving);
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 12, 201, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, width / 4f, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, width * 0.6f, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, width * 0.6f, 200, 0));
        assertFalse(news.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        slide.computeScroll();
        assertTrue(news.isFinishing());
    }

    @Test
    public void withLockModeOffScreenOffOpensNothing() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PrefUtils.putBoolean("KEY_LOCK_SCREEN", false);

        assertNull(broadcast(Intent.ACTION_SCREEN_OFF));
        assertNull(broadcast(Intent.ACTION_USER_PRESENT));
        assertFalse(main.isFinishing());
    }

    @Test
    public void unlockOpensTheNewsScreenOnlyWhenNoneIsOpen() {
        Intent first = broadcast(Intent.ACTION_USER_PRESENT);
        assertEquals(NewsActivity.class.getName(), first.getComponent().getClassName());
        Robolectric.buildActivity(NewsActivity.class, first).setup();

        assertNull(broadcast(Intent.ACTION_USER_PRESENT));
        assertNull(broadcast(Intent.ACTION_SCREEN_ON));
    }

    @Test
    public void newsIndexPicksTheNewsScreenClass() throws Exception {
        remoteConfig("news_index", "3");
        assertEquals(Proxy1Activity.class.getName(), broadcast(Intent.ACTION_SCREEN_OFF).getComponent().getClassName());
        remoteConfig("news_index", "");
        assertEquals(NewsActivity.class.getName(), broadcast(Intent.ACTION_SCREEN_OFF).getComponent().getClassName());
        remoteConfig("news_index", "12");
        assertEquals(NewsActivity.class.getName(), broadcast(Intent.ACTION_SCREEN_OFF).getComponent().getClassName());
    }

    @Test
    public void remoteDelayPostponesTheNewsScreen() throws Exception {
        remoteConfig("screen_news_delay_start", "2000");
        assertNull(broadcast(Intent.ACTION_SCREEN_OFF));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(NewsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void screenOffKeepsTheDailyTimestampPerDay() {
        long today = System.currentTimeMillis();
        PrefUtils.putLong(PreferenceKeys.keyDauAttributionTs, today);
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals(today, PrefUtils.getLong(PreferenceKeys.keyDauAttributionTs));

        long before = System.currentTimeMillis();
        PrefUtils.putLong(PreferenceKeys.keyDauAttributionTs, before - 2 * 24 * 3600 * 1000L);
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertTrue(PrefUtils.getLong(PreferenceKeys.keyDauAttributionTs) >= before);
        assertFalse(DayUtils.isDifferentDay(PrefUtils.getLong(PreferenceKeys.keyDauAttributionTs)));
    }
}
