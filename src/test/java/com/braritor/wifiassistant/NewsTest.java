package com.braritor.wifiassistant;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.braritor.wifiassistant.main.MainActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.telrirel.safeassistant.AdCountRecorder;
import com.telrirel.safeassistant.LittleVideoPageFragment;
import com.telrirel.safeassistant.PreferenceUtils;
import com.telrirel.safeassistant.R;
import com.telrirel.safeassistant.TabPageFragment;
import com.telrirel.safeassistant.TabsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * MainActivity's news tabs page (page 0) and short-video page (page 2), reached through the bottom
 * navigation.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    private MainActivity openPage(int menuId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(menuId).performClick();
        shadowOf(getMainLooper()).idle();
        return main;
    }

    private ListView feed(MainActivity main, int channelId) {
        for (Fragment tabs : main.getSupportFragmentManager().getFragments()) {
            if (tabs instanceof TabsFragment) {
                for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
                    if (((TabPageFragment) f).channelId == channelId) {
                        return ((TabPageFragment) f).listView;
                    }
                }
            }
        }
        throw new AssertionError("no page for channel " + channelId);
    }

    private static String title(ListView list, int child) {
        return ((TextView) list.getChildAt(child).findViewById(R.id.v3)).getText().toString();
    }

    @Test
    public void newsTabsListTheFeedOfEachChannel() {
        MainActivity main = openPage(R.id.ni);
        SmartTabLayout tabs = main.findViewById(R.id.y6);
        String[] titles = main.getResources().getStringArray(R.array.b);
        assertEquals(titles.length, ((ViewGroup) tabs.getChildAt(0)).getChildCount());
        assertEquals(titles[0], ((TextView) tabs.getTabAt(0).findViewById(R.id.news_tab_text)).getText().toString());
        assertEquals("Channel 1022 news 1", title(feed(main, 1022), 0));
        assertEquals(View.VISIBLE, tabs.getTabAt(1).findViewById(R.id.qj).getVisibility());

        tabs.getTabAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.y5)).getCurrentItem());
        assertEquals("Channel 1057 news 1", title(feed(main, 1057), 0));
        // the red dot of the video tab goes once that tab is seen
        assertEquals(View.GONE, tabs.getTabAt(1).findViewById(R.id.qj).getVisibility());

        // after the video page and back, the news page still lists its feed
        main.findViewById(R.id.nj).performClick();
        shadowOf(getMainLooper()).idle();
        main.findViewById(R.id.ni).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(feed(main, 1057).isShown());
    }

    @Test
    public void feedItemOpensOnClickAndScrollingToTheEndLoadsMore() {
        MainActivity main = openPage(R.id.ni);
        ListView list = feed(main, 1022);
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("mobads-cpu://content/1022/3", opened.getDataString());

        assertEquals(10, list.getCount());
        list.setSelection(9);
        shadowOf(getMainLooper()).idle();
        assertEquals(20, list.getCount());
        list.setSelection(19);
        shadowOf(getMainLooper()).idle();
        assertEquals("Channel 1022 news 20", title(list, list.getChildCount() - 1));
    }

    @Test
    public void withTheFeedFailingTheNewsPageShowsItsEmptyText() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = openPage(R.id.ni);
        ListView list = feed(main, 1022);
        assertEquals(0, list.getCount());
        TextView empty = (TextView) list.getEmptyView();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No news for now", empty.getText().toString());
    }

    @Test
    public void videoPageShowsTheVideoAdOnceFiveNewVideosPlayed() {
        MainActivity main = openPage(R.id.nj);
        LittleVideoPageFragment page = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LittleVideoPageFragment) page = (LittleVideoPageFragment) f;
        }
        ListView videos = (ListView) page.videoFragment.getView();
        assertEquals("Video 1", ((TextView) videos.getChildAt(0)).getText().toString());
        assertEquals(1, page.playCount);
        for (int i = 1; i < 4; i++) {
            videos.performItemClick(videos.getChildAt(i), i, i);
        }
        shadowOf(getMainLooper()).idle();
        assertEquals(4, page.playCount);
        assertEquals(0, AdCountRecorder.getCount("600021"));

        videos.performItemClick(videos.getChildAt(4), 4, 4);
        shadowOf(getMainLooper()).idle();
        // the 600021 ad was asked for, shown, and closed (which restarts the count)
        assertEquals(1, AdCountRecorder.getCount("600021"));
        assertEquals(1, PreferenceUtils.getIntOrDefault("KEY_RECORD_AD_INNER_TIMES", 0));
        assertEquals(0, page.playCount);
    }
}
