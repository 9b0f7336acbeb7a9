/*
 * Describes a pager tab: a title and width passed to TextItem, plus the Fragment class name and
 * argument Bundle used to build that tab's page on demand.
 */
package com.telrirel.safeassistant;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class TabFragmentItem extends TextItem {
    public final String fragmentClassName;
    public final Bundle fragmentArgs;

    public TabFragmentItem(CharSequence charSequence, float width, String fragmentClassName,
                           Bundle args) {
        super(charSequence, width);
        this.fragmentClassName = fragmentClassName;
        this.fragmentArgs = args;
    }

    public static TabFragmentItem createWithWeight(CharSequence title, float width,
                                                   Class<? extends Fragment> fragmentClass, Bundle args) {
        return new TabFragmentItem(title, width, fragmentClass.getName(), args);
    }

    public static TabFragmentItem create(CharSequence title, Class<? extends Fragment> fragmentClass,
                                         Bundle args) {
        return createWithWeight(title, 1, fragmentClass, args);
    }

    public static void putPosition(Bundle fragmentArgs, int position) {
        fragmentArgs.putInt("FragmentPagerItem:Position", position);
    }

    /**
     * Writes the position into the stored Bundle, then lets Fragment.instantiate create the class
     * by name with that Bundle as its arguments. The args must be non-null, and because the same
     * Bundle is reused, each call overwrites the previous position.
     */
    public Fragment instantiateFragment(Context context, int position) {
        putPosition(fragmentArgs, position);
        return Fragment.instantiate(context, fragmentClassName, fragmentArgs);
    }
}
