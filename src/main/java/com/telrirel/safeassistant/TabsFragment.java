/*
 * Pairs each title from R.array.b with an int from R.array.a, builds one TabPageFragment per pair
 * with both values as arguments, and binds the pages to the ViewPager and SmartTabLayout. initView
 * must run before init, since init uses both views.
 */
package com.telrirel.safeassistant;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class TabsFragment  extends BaseFragment  {
    public ViewPager viewPager;
    public SmartTabLayout tabLayout;
    @Override
    public void onLoadFinished() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.bm;
    }

    @Override
    public void init() {
        final String[] titles = getResources().getStringArray(R.array.b);
        final int[] tids = getResources().getIntArray(R.array.a);
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(getActivity());
        // Stops at the shorter array, so 5 titles and 4 ids give 4 tabs.
        for (int i = 0; i < titles.length && i < tids.length; i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("tab_id", tids[i]);
            bundle.putString("tab_log_type", Constants.TAB_LOG_TYPE);
            creator.add(titles[i], TabPageFragment.class, bundle);
        }
        final TabPagerAdapter adapter = new TabPagerAdapter(
                getChildFragmentManager(),creator.create());
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        // Shows the R.id.qj view of the tab at index 1 from the start.
        setTabVisibility(1,View.VISIBLE);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (titles[position]){
                    // Selecting the page titled "视频" hides that tab's R.id.qj view, and nothing
                    // here shows it again.
                    case "视频":
                        setTabVisibility(position,View.GONE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public final void setTabVisibility(int pos, int visibility) {
        View tabView = tabLayout.getTabAt(pos);
        tabView.findViewById(R.id.qj).setVisibility(visibility);
    }

    @Override
    public void initView(View view) {
        viewPager =view.findViewById(R.id.y5);
        tabLayout = view.findViewById(R.id.y6);
    }
}
