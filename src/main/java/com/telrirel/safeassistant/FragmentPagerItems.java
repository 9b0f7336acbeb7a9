package com.telrirel.safeassistant;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * The pages of a tab pager, in order, with the context their fragments are made in.
 */
public class FragmentPagerItems extends ArrayList<TabFragmentItem> {
    public final Context context;

    public FragmentPagerItems(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public static Creator with(Context context) {
        return new Creator(context);
    }

    public static class Creator {
        public final FragmentPagerItems items;

        public Creator(Context context) {
            items = new FragmentPagerItems(context);
        }

        public Creator add(CharSequence title, Class<? extends Fragment> fragmentClass, Bundle args) {
            items.add(TabFragmentItem.create(title, fragmentClass, args));
            return this;
        }

        public FragmentPagerItems create() {
            return items;
        }
    }
}
