package com.braritor.wifiassistant;

import static android.os.Looper.getMainLooper;
import static com.braritor.wifiassistant.LooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braritor.wifiassistant.about.AboutActivity;
import com.braritor.wifiassistant.about.WebActivity;
import com.braritor.wifiassistant.clean.SuperCleanActivity;
import com.braritor.wifiassistant.cool.BatteryCoolActivity;
import com.braritor.wifiassistant.main.ResultActivity;
import com.braritor.wifiassistant.main.SvgaActivity;
import com.braritor.wifiassistant.main.fragment.news.NewsActivity;
import com.braritor.wifiassistant.setting.SettingActivity;
import com.telrirel.safeassistant.AdLoader2;
import com.telrirel.safeassistant.FeatureType2;
import com.telrirel.safeassistant.PrefUtils;
import com.telrirel.safeassistant.PrefsStore;
import com.telrirel.safeassistant.PrivacyPolicyDialog;
import com.telrirel.safeassistant.R;
import com.telrirel.safeassistant.ToolListActivity;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Super clean and battery cool (started by class name, as a launcher would), settings, About, the agreement
 * pages and the tool list.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void cleanListsTheUserAppsAndEndsOnTheResultScreen() {
        installApp("com.example.notes", "Notes", 0);
        installApp("com.example.maps", "Maps", 0);
        installApp("com.example.system", "System UI", ApplicationInfo.FLAG_SYSTEM);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4000;
        memory.availMem = 1000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        Activity clean = Robolectric.buildActivity(SuperCleanActivity.class,
                new Intent(app, SuperCleanActivity.class)).setup().get();
        RecyclerView list = clean.findViewById(R.id.r5);
        waitFor(() -> list.getAdapter() != null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        List<String> apps = rowTexts(list, R.id.vi);
        assertTrue(apps.toString(), apps.containsAll(Arrays.asList("Notes", "Maps")));
        assertFalse(apps.contains("System UI"));
        assertEquals(apps.size(), PrefUtils.getInt("clean_app_num", -1));
        assertEquals("75", ((TextView) clean.findViewById(R.id.wt)).getText().toString());
        assertTrue(clean.findViewById(R.id.dz).isEnabled());
        assertEquals(View.VISIBLE, clean.findViewById(R.id.x2).getVisibility());

        clean.findViewById(R.id.dz).performClick();
        assertTrue(clean.isFinishing());
        Intent result = animationToResult(shadowOf(clean).getNextStartedActivity(), "super_clean.svga",
                FeatureType2.SUPER_CLEAN);
        assertEquals(apps.size() + " apps cleaned", cardText(result, R.id.vn));
    }

    @Test
    public void coolShowsTheBatteryTemperatureAndEndsOnTheResultScreen() {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 415));
        installApp("com.example.notes", "Notes", 0);
        Activity cool = Robolectric.buildActivity(BatteryCoolActivity.class,
                new Intent(app, BatteryCoolActivity.class)).setup().get();
        RecyclerView list = cool.findViewById(R.id.r5);
        waitFor(() -> list.getAdapter() != null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));

        // 41.5 °C, rounded to whole degrees
        assertEquals("42", ((TextView) cool.findViewById(R.id.wy)).getText().toString());
        assertEquals(View.VISIBLE, cool.findViewById(R.id.ww).getVisibility());
        assertTrue(rowTexts(list, R.id.vw).contains("Notes"));
        assertTrue(rowTexts(list, R.id.w5).contains("com.example.notes"));

        cool.findViewById(R.id.e1).performClick();
        Intent result = animationToResult(shadowOf(cool).getNextStartedActivity(), "battery_cool.svga",
                FeatureType2.BATTERY_COOL);
        assertEquals("Battery cooled down", cardText(result, View.NO_ID));
    }

    @Test
    public void coolWithoutABatteryReadingShowsZero() {
        Activity cool = Robolectric.buildActivity(BatteryCoolActivity.class,
                new Intent(app, BatteryCoolActivity.class)).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("0", ((TextView) cool.findViewById(R.id.wy)).getText().toString());
        assertTrue(cool.findViewById(R.id.e1).isEnabled());
    }

    @Test
    public void settingsOpenTheirPagesAndSwitchLockScreenNews() {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("Settings", ((TextView) settings.findViewById(com.yilan.sdk.ui.R.id.tv_title)).getText().toString());
        RecyclerView list = settings.findViewById(R.id.ra);
        assertEquals(Arrays.asList("Lock-screen news", "User Agreement", "Privacy Policy", "About"),
                rowTexts(list, R.id.setting_title));

        list.getChildAt(1).performClick();
        assertEquals(0, nextStart(settings, WebActivity.class).getIntExtra("link_type", -1));
        list.getChildAt(2).performClick();
        assertEquals(1, nextStart(settings, WebActivity.class).getIntExtra("link_type", -1));
        list.getChildAt(3).performClick();
        nextStart(settings, AboutActivity.class);

        CompoundButton lockSwitch = list.getChildAt(0).findViewById(R.id.setting_switch);
        assertTrue(lockSwitch.isChecked());
        list.getChildAt(0).performClick();
        assertFalse(PrefUtils.getBoolean("KEY_LOCK_SCREEN", true));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        lockSwitch.performClick();
        assertTrue(PrefUtils.getBoolean("KEY_LOCK_SCREEN", false));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(getMainLooper()).idle();
        assertEquals(NewsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsTheVersionAndItsTapSequenceOpensTheToolList() {
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView version = about.findViewById(R.id.x9);
        assertEquals("1.0.7", version.getText().toString());

        for (int i = 0; i < 15; i++) {
            about.findViewById(R.id.wz).performClick();
        }
        version.performClick();
        assertNull(shadowOf(about).getNextStartedActivity());

        about.findViewById(R.id.wz).performClick();
        version.performClick();
        nextStart(about, ToolListActivity.class);
    }

    @Test
    public void agreementLinksOpenPagesThatShowTheirText() throws Exception {
        Activity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView text = PrivacyPolicyDialog.createView(host, null).findViewById(R.id.ws);
        Spanned spanned = (Spanned) text.getText();
        String[] titles = {"User Agreement", "Privacy Policy"};
        String[] assets = {"user_agreement.txt", "privacy.txt"};
        for (int i = 0; i < 2; i++) {
            int start = spanned.toString().indexOf(titles[i]);
            spanned.getSpans(start, start + 1, ClickableSpan.class)[0].onClick(text);
            Intent open = nextStart(host, WebActivity.class);
            assertEquals(i, open.getIntExtra("link_type", -1));

            Activity page = Robolectric.buildActivity(WebActivity.class, open).setup().get();
            assertEquals(titles[i], ((TextView) page.findViewById(com.yilan.sdk.ui.R.id.tv_title)).getText().toString());
            WebView web = page.findViewById(R.id.y_);
            assertEquals("file:///android_asset/" + assets[i], shadowOf(web).getLastLoadedUrl());
            try (InputStream in = app.getAssets().open(assets[i])) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).startsWith(titles[i]));
            }
        }
    }

    @Test
    public void toolListStoresTheReferrerOnlyWhenOneIsEntered() {
        List<Boolean> converted = new ArrayList<>();
        AdLoader2.onConvertListener = converted::add;
        Activity tools = Robolectric.buildActivity(ToolListActivity.class).setup().get();
        ListView list = tools.findViewById(R.id.tool_list);
        shadowOf(list).populateItems();

        shadowOf(list).performItemClick(0);
        assertEquals("", PrefsStore.getInstance().getReferrer());
        assertTrue(converted.isEmpty());
        assertNull(ShadowToast.getLatestToast());

        ((EditText) tools.findViewById(R.id.tool_input)).setText("google-play");
        shadowOf(list).performItemClick(0);
        assertEquals("google-play", PrefsStore.getInstance().getReferrer());
        assertEquals("google-play", PrefsStore.getInstance().getUtmSource());
        assertEquals(Arrays.asList(true), converted);
        assertEquals("google-play", ShadowToast.getTextOfLatestToast());
        AdLoader2.onConvertListener = null;
    }

    private void installApp(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The animation screen, started with the intent the feature screen built, then the result screen it opens. */
    private static Intent animationToResult(Intent svga, String svgaName, FeatureType2 type) {
        assertEquals(SvgaActivity.class.getName(), svga.getComponent().getClassName());
        assertEquals(svgaName, svga.getStringExtra("svga_name"));
        assertEquals(type, svga.getSerializableExtra("result_type"));
        Activity animation = Robolectric.buildActivity(SvgaActivity.class, svga).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent result = shadowOf(animation).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(type, result.getSerializableExtra("result_type"));
        return result;
    }

    /** Starts the result screen with the intent and reads the one card it shows (its text view by id, or its first child). */
    private static String cardText(Intent intent, int id) {
        Activity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        LinearLayout cards = result.findViewById(R.id.mz);
        assertEquals(1, cards.getChildCount());
        View card = cards.getChildAt(0);
        TextView text = id == View.NO_ID ? (TextView) ((LinearLayout) card).getChildAt(0) : card.findViewById(id);
        return text.getText().toString();
    }

    private static Intent nextStart(Activity activity, Class<?> screen) {
        shadowOf(getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static List<String> rowTexts(RecyclerView list, int id) {
        shadowOf(getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

}
