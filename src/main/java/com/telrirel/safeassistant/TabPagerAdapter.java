package com.telrirel.safeassistant;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Makes each page's fragment from its TabFragmentItem and titles the tab with the item's text.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    public final FragmentPagerItems items;

    public TabPagerAdapter(@NonNull FragmentManager fm, FragmentPagerItems items) {
        super(fm);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return items.get(position).instantiateFragment(items.getContext(), position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getText();
    }
}
