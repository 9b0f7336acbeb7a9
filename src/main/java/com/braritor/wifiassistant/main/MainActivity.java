/*
 * Hosts the three-tab home screen: a NoScrollViewPager holding TabsFragment, HomeFragment and
 * LittleVideoPageFragment, kept in step with a BottomNavigationView. Tapping a tab moves the pager
 * without animation, and the page-selected callback then checks the menu item and hides that tab's
 * badge. Each tab gets an inflated badge view, of which only the third shows a count. Back presses
 * open an exit dialog built in initView and request an ad whose banner goes into that dialog.
 * Activity results are passed on to HomeFragment instances.
 */
package com.braritor.wifiassistant.main;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telrirel.safeassistant.AbstractBaseItem;
import com.telrirel.safeassistant.AdBanner;
import com.telrirel.safeassistant.AdLoader2;
import com.telrirel.safeassistant.BaseActivity3;
import com.telrirel.safeassistant.DownloadCallbackAdapter;
import com.telrirel.safeassistant.EventTracker;
import com.telrirel.safeassistant.FragmentListAdapter;
import com.telrirel.safeassistant.HomeFragment;
import com.telrirel.safeassistant.LittleVideoPageFragment;
import com.telrirel.safeassistant.PrefUtils;
import com.telrirel.safeassistant.PrivacyPolicyDialog;
import com.telrirel.safeassistant.R;
import com.telrirel.safeassistant.TabsFragment;
import com.braritor.wifiassistant.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity listens to both the pager and the bottom bar: a tap moves the pager, and the page
 * change then updates the bar.
 */
public class MainActivity extends BaseActivity3 implements ViewPager.OnPageChangeListener, BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Built once in initView and reused for every back press.
     */
    public Dialog exitDialog;
    public FrameLayout adContainer;
    public FragmentListAdapter pagerAdapter;
    public List<Fragment> fragments;
    public BottomNavigationView bottomNav;
    /**
     * Holds the latest banner delivered to loadAd's callback; each later delivery replaces it.
     */
    public AdBanner nativeAd;

    public NoScrollViewPager viewPager;

    /**
     * These static accessors only read or assign fields, for the anonymous listeners below.
     */
    public static AdBanner setNativeAd(MainActivity activity, AdBanner banner) {
        activity.nativeAd = banner;
        return banner;
    }

    public static AdBanner getNativeAd(MainActivity activity) {
        return activity.nativeAd;
    }

    public static FrameLayout getAdContainer(MainActivity activity) {
        return activity.adContainer;
    }

    public static Dialog getExitDialog(MainActivity activity) {
        return activity.exitDialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ac;
    }

    @Override
    public void initListeners() {
        viewPager.addOnPageChangeListener(this);
        bottomNav.setOnNavigationItemSelectedListener(this);
    }

    @Override
    public void initData() {
        // The fragments must be attached to the pager before the initial page can be chosen, and
        // the badges before onPageSelected looks them up.
        initFragments();
        addTabBadges();
        // Page 1 is HomeFragment, the middle tab, so the screen opens there. Set once the adapter
        // and the badges exist (initData runs after initListeners).
        viewPager.setCurrentItem(1);
        // The consent prompt shows on each start until it is agreed to (agree stores first_start).
        if (PrefUtils.getBoolean("first_start", true)) {
            PrivacyPolicyDialog.show(this, null);
        }
    }

    @Override
    public void initView() {
        bottomNav = findViewById(R.id.xw);
        // A null tint list makes each icon show its own colours instead of one tint.
        bottomNav.setItemIconTintList(null);
        viewPager = findViewById(R.id.y0);
        // Building the dialog during view setup means it already exists when the first back press
        // arrives.
        showExitDialog();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Uses the page index as the menu index, so the menu order must match the fragment order
        // in initFragments.
        bottomNav.getMenu().getItem(position).setChecked(true);
        TextView tabBadge = getTabBadge(position);
        // Visiting a page hides its badge, and nothing in this class shows it again.
        tabBadge.setVisibility(View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.ni:
                EventTracker.track("fn_index_headlines", false);
                // The index values 0, 1 and 2 follow the list order built in initFragments.
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.nh:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.nj:
                EventTracker.track("fn_index_vedio", false);
                EventTracker.track("fn_lock_fedd_clk_vedio", true);
                viewPager.setCurrentItem(2, false);
                break;
        }
        // Returning false stops the bar from checking the item itself; the check happens in
        // onPageSelected once the pager moves.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only to HomeFragment instances; other attached fragments do not
        // receive them here.
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof HomeFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly; the only way out is the dialog's exit button.
        // If the dialog is null, back does nothing.
        if (exitDialog != null) {
            loadAd();
            exitDialog.show();
        }
    }

    public final View createTabView(BottomNavigationMenuView bottomNavigationMenuView, int position, int count) {
        // Inflated without attaching, so addTabBadges can add it to the tab view itself.
        View tabView = LayoutInflater.from(this).inflate(R.layout.ev, bottomNavigationMenuView, false);
        TextView textView = tabView.findViewById(R.id.wk);
        // Only the third tab shows a count badge
        if (position == 2 && count != 0) {
            textView.setText(String.valueOf(count));
        } else {
            textView.setVisibility(View.GONE);
        }
        return tabView;
    }

    public final TextView getTabBadge(int position) {
        // Child 0 of BottomNavigationView is taken to be its BottomNavigationMenuView, and each
        // child of that to be one tab.
        BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) bottomNav.getChildAt(0);
        BottomNavigationItemView tabView = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(position);
        return tabView.findViewById(R.id.wk);
    }

    public final void showExitDialog() {
        exitDialog = new Dialog(this);
        // The transparent window background lets the dialog layout's own shape show without the
        // default frame.
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touching outside does not close the dialog; the back key still can, since cancelable is
        // left unchanged.
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.setContentView(R.layout.av);
        adContainer = exitDialog.findViewById(R.id.c2);
        TextView closeBtn = exitDialog.findViewById(R.id.en);
        TextView exitBtn = exitDialog.findViewById(R.id.wx);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close only hides the dialog and keeps the activity open.
                if (getExitDialog(MainActivity.this) != null) {
                    getExitDialog(MainActivity.this).dismiss();
                }
            }
        });
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getExitDialog(MainActivity.this) != null) {
                    getExitDialog(MainActivity.this).dismiss();
                }
                // Exit dismisses first so the dialog window is not left attached while the
                // activity finishes.
                MainActivity.this.finish();
            }
        });
    }

    public final void initFragments() {
        fragments = new ArrayList<>();
        // The add order fixes the page indices: 0 for TabsFragment, 1 for HomeFragment, 2 for
        // LittleVideoPageFragment.
        TabsFragment browserFragment = new TabsFragment();
        fragments.add(browserFragment);
        HomeFragment homeFragment = new HomeFragment();
        fragments.add(homeFragment);
        LittleVideoPageFragment littleVideoFragment = new LittleVideoPageFragment();
        fragments.add(littleVideoFragment);
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    public final void addTabBadges() {
        BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) bottomNav.getChildAt(0);
        // Adds one badge view per tab, so every tab's getTabBadge lookup finds one.
        for (int i = 0; i < bottomNavigationMenuView.getChildCount(); i++) {
            BottomNavigationItemView tabView = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(i);
            int badgeCount = 99;
            View badgeView = createTabView(bottomNavigationMenuView, i, badgeCount);
            tabView.addView(badgeView);
        }
    }

    /**
     * This runs on every back press, so each opening of the exit dialog starts a new AdLoader2.loadAd
     * request.
     */
    public void loadAd() {
        // Loads ad id 600020. The progress and cancel overrides only call super.
        AdLoader2.loadAd(this, 600020, new DownloadCallbackAdapter() {
            @Override
            public void onProgress(int progress) {
                super.onProgress(progress);
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onFailed(AbstractBaseItem item) {
                // Only AdBanner items are handled: each is stored and shown inside the exit
                // dialog's container.
                if (item instanceof AdBanner) {
                    nativeAd = (AdBanner) item;
                    nativeAd.show(getAdContainer(MainActivity.this));
                }
            }
        });
    }
}
