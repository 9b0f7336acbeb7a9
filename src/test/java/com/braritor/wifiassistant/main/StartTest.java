package com.braritor.wifiassistant.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.braritor.wifiassistant.WiFiAssistantApp;
import com.braritor.wifiassistant.receiver.GlobalReceiver;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.telrirel.safeassistant.ActivityTracker;
import com.telrirel.safeassistant.HomeFragment;
import com.telrirel.safeassistant.LittleVideoPageFragment;
import com.telrirel.safeassistant.NetworkStateReceiver;
import com.telrirel.safeassistant.PrefUtils;
import com.telrirel.safeassistant.PrivacyPolicyDialog;
import com.telrirel.safeassistant.R;
import com.telrirel.safeassistant.ReportFacade;
import com.telrirel.safeassistant.TabsFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The app's start: MainActivity with its three pages, the tabs, the exit dialog and the consent prompt. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void startsOnHomePageWithBottomNavigation() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof WiFiAssistantApp);
        List<Class<?>> receivers = new ArrayList<>();
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            receivers.add(w.getBroadcastReceiver().getClass());
        }
        assertTrue(receivers.contains(GlobalReceiver.class));
        assertTrue(receivers.contains(NetworkStateReceiver.class));

        MainActivity activity = start();
        assertTrue(ActivityTracker.activityStack.contains(activity));
        assertTrue(ReportFacade.reporter != null);
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertTrue(activity.bottomNav.getMenu().findItem(R.id.nh).isChecked());
        assertEquals(3, activity.bottomNav.getMenu().size());
        assertTrue(activity.fragments.get(0) instanceof TabsFragment);
        assertTrue(activity.fragments.get(1) instanceof HomeFragment);
        assertTrue(activity.fragments.get(2) instanceof LittleVideoPageFragment);
        assertTrue(activity.fragments.get(1).getView().isShown());
    }

    @Test
    public void tabsSwitchPagesAndClearBadges() {
        MainActivity activity = start();
        TextView videoBadge = activity.getTabBadge(2);
        assertEquals("99", videoBadge.getText().toString());
        assertEquals(View.VISIBLE, videoBadge.getVisibility());
        assertEquals(View.GONE, activity.getTabBadge(0).getVisibility());

        BottomNavigationMenuView menuView = (BottomNavigationMenuView) activity.bottomNav.getChildAt(0);
        menuView.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertTrue(activity.bottomNav.getMenu().findItem(R.id.nj).isChecked());
        assertEquals(View.GONE, videoBadge.getVisibility());

        menuView.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertTrue(activity.bottomNav.getMenu().findItem(R.id.ni).isChecked());
        assertTrue(activity.fragments.get(0).getView().isShown());
    }

    @Test
    public void backShowsExitDialogCloseKeepsExitFinishes() {
        MainActivity activity = start();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.exitDialog.isShowing());
        assertTrue(activity.adContainer.getChildCount() > 0);

        activity.exitDialog.findViewById(R.id.en).performClick();
        assertFalse(activity.exitDialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.exitDialog.isShowing());
        activity.exitDialog.findViewById(R.id.wx).performClick();
        assertFalse(activity.exitDialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void consentPromptOnFirstStartAgreeRemembered() {
        start();
        assertTrue(PrivacyPolicyDialog.popup.isShowing());
        PrivacyPolicyDialog.popup.findViewById(R.id.dx).performClick();
        assertNull(PrivacyPolicyDialog.popup);
        assertFalse(PrefUtils.getBoolean("first_start", true));

        start();
        assertNull(PrivacyPolicyDialog.popup);
    }
}
