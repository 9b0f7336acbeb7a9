/*
 * Static helpers that read an Android view's identity and the text it shows. Resource entry names
 * and class simple names are kept in static caches, and ids whose lookup failed are remembered so
 * they are not retried. getViewTexts walks a view, recursing into visible children of groups,
 * reads the value each widget type shows, and falls back to a default text or the content
 * description cut to 20 characters. Password inputs and EditText views without a specific tag
 * yield no text.
 */
package com.telrirel.safeassistant;

import android.annotation.TargetApi;
import android.text.InputType;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@TargetApi(12)
public class ViewUtils2 {
    /**
     * Longest fallback text kept by truncateText.
     */
    private static final int MAX_CONTENT_LEN = 20;

    /**
     * Up to 100 classes keep their computed display name.
     */
    public static LruCache<Class, String> classNameCache = new LruCache<>(100);
    public static SparseArray<String> resourceNameCache;
    public static Set<Integer> failedViewIds;

    public static String sanitize(String s) {
        return s;
    }

    /**
     * A String under tag 84159242 wins in every mode; with forViewID set nothing else is tried and
     * null is returned.
     */
    public static String getViewResourceName(View view, boolean forViewID) {
        Object obj = view.getTag(84159242);
        if (obj != null && obj instanceof String) {
            return (String) obj;
        }

        if (forViewID) {
            return null;
        }

        if (resourceNameCache == null) {
            resourceNameCache = new SparseArray<String>();
        }

        if (failedViewIds == null) {
            failedViewIds = new HashSet<Integer>();
        }

        String key;
        int id = view.getId();
        // only ids from the app's own resources are looked up
        if (id > 0x7F000000 && !failedViewIds.contains(id)) {
            String cached = resourceNameCache.get(id);
            if (cached != null) {
                return cached;
            }

            // A failed lookup puts the id in failedViewIds, so that view returns null from then on
            // without another resource lookup.
            try {
                key = view.getResources().getResourceEntryName(id);
                resourceNameCache.put(id, key);
                return key;
            } catch (Exception e) {
                failedViewIds.add(id);
            }
        }
        return null;
    }

    /**
     * Anonymous classes have an empty simple name and are cached as "Anonymous"; initChildPosition
     * runs only on a cache miss, so once per class while it stays cached.
     */
    public static String getClassName(Class clazz) {
        String className = classNameCache.get(clazz);
        if (TextUtils.isEmpty(className)) {
            className = clazz.getSimpleName();
            if (TextUtils.isEmpty(className)) {
                className = "Anonymous";
            }

            classNameCache.put(clazz, className);
            LibraryChecker.initChildPosition(clazz, className);
        }

        return className;
    }

    /**
     * True for adapter views and for views LibraryChecker reports as a RecyclerView or ViewPager,
     * in either package.
     */
    public static boolean shouldSkipView(View view) {
        return view instanceof AdapterView
                || LibraryChecker.isRecyclerView(view)
                || LibraryChecker.isViewPager(view)
                || LibraryChecker.isAndroidXRecyclerView(view)
                || LibraryChecker.isAndroidXViewPager(view);
    }

    /**
     * Returns a list, never null: a group gives the combined texts of its visible children in
     * child order, any other view at most one string. Text set under tag 84159244 overrides
     * reading the widget.
     */
    public static ArrayList<String> getViewTexts(View view, String defaultText) {
        ArrayList<String> replacedTextList = null;
        String result = null;
        Object tag = view.getTag(84159244);

        if (tag != null) {
            result = String.valueOf(tag);
        } else if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int count = vg.getChildCount();
            replacedTextList = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                View singleView = vg.getChildAt(i);
                // Children are read in order, and children that are not visible are skipped.
                if (singleView.getVisibility() == View.VISIBLE) {
                    replacedTextList.addAll(getViewTexts(vg.getChildAt(i), null));
                } else {
                    continue;
                }
            }
        } else if (view instanceof EditText) {
            // EditText is tested before TextView because it is a TextView subclass; its text is
            // read only when tag 84159251 is set and the input type is not a password type.
            if (view.getTag(84159251) == null) {
                result = null;
            } else {
                EditText et = (EditText) view;
                if (isPasswordInputType(et.getInputType())) {
                    result = null;
                } else {
                    CharSequence text = getTextViewText(et);
                    if (text == null) {
                        text = "";
                    }
                    result = text.toString();
                }
            }
        } else if (view instanceof RatingBar) {
            RatingBar rb = (RatingBar) view;
            result = String.valueOf(rb.getRating());
        } else if (view instanceof Spinner) {
            Spinner sr = (Spinner) view;
            final Object obj = sr.getSelectedItem();
            if (obj instanceof String) {
                result = (String) obj;
            } else {
                View spinnerView = sr.getSelectedView();
                if (spinnerView instanceof TextView) {
                    TextView tv=(TextView) spinnerView;
                    result = (tv.getText() == null) ? null : tv.getText().toString();
                }
            }
        } else if (view instanceof SeekBar) {
            SeekBar sb = (SeekBar) view;
            result = String.valueOf(sb.getProgress());
        } else if (view instanceof RadioGroup) {
            RadioGroup rg = (RadioGroup) view;
            View child = rg.findViewById(rg.getCheckedRadioButtonId());
            if (child != null && child instanceof RadioButton) {
                RadioButton rb = (RadioButton) child;
                result = (rb.getText() == null) ? null : rb.getText().toString();
            }
        } else if (view instanceof TextView) {
            TextView tv = (TextView) view;
            result = (tv.getText() == null) ? null : tv.getText().toString();
        } else if (view instanceof ImageView) {
            // Images have no text of their own, so only a non-empty defaultText is used.
            if (!TextUtils.isEmpty(defaultText)) {
                result = defaultText;
            }
        } else if (view instanceof WebView
                && !WebViewHelper.shouldIgnore((WebView) view)) {
            // For a web view the current URL stands in as its text.
            WebView wv = (WebView) view;
            result = wv.getUrl();
            if (result == null) {
                result = null;
            }
        } else if (LibraryChecker.isX5WebView(view)) {
            com.tencent.smtt.sdk.WebView wv = (com.tencent.smtt.sdk.WebView) view;
            result = wv.getUrl();
            if (result == null) {
                result = null;
            }
        }

        // Groups skip this fallback, so a group's content description is not used. Otherwise an
        // empty result falls back to defaultText, or when that is null to the content description,
        // cut to 20 characters; a non-empty widget text is kept at full length. An image with no
        // default text and the description "Open the settings screen now" yields "Open the
        // settings sc".
        if (replacedTextList == null) {
            if (TextUtils.isEmpty(result)) {
                if (defaultText == null) {
                    if (view.getContentDescription() != null) {
                        defaultText = view.getContentDescription().toString();
                    } else {
                        defaultText = result;
                    }
                }

                result = truncateText(defaultText);
            }
            replacedTextList = new ArrayList<>(1);
            // An empty result adds nothing, so the list can be empty.
            if (!TextUtils.isEmpty(result)) {
                replacedTextList.add(result);
            }
        }

        return replacedTextList;
    }

    /**
     * A null view, or one carrying ViewTags.IGNORE_TAG, counts as excluded.
     */
    public static boolean isExcludedView(View view) {
        return view == null
                || (view.getTag(ViewTags.IGNORE_TAG) != null);
    }

    /**
     * Wraps an index into the list: index 7 in a 3-element list gives 1. An empty list throws
     * ArithmeticException and a negative index gives a negative result.
     */
    public static int cyclicIndex(@NonNull List list, int index) {
        return index % list.size();
    }

    /**
     * Reads TextView's private mText field by reflection; any failure is logged and returns null,
     * which getViewTexts turns into an empty string.
     */
    public static CharSequence getTextViewText(TextView tv) {
        try {
            Field field = TextView.class.getDeclaredField("mText");
            field.setAccessible(true);
            return (CharSequence) field.get(tv);
        } catch (Throwable e) {
            TeaLogger.logUnexpected(e);
            return null;
        }
    }

    /**
     * Keeps only the class and variation bits, so flags such as multi-line do not hide a password
     * type; text, web, visible and numeric password variations all match.
     */
    @TargetApi(11)
    public static boolean isPasswordInputType(int inputType) {
        final int variation =
                inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
        return variation
                == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                || variation
                == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
                || variation
                == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                || variation
                == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    }

    /**
     * Null becomes the empty string; longer names are cut to their first 20 characters before
     * sanitize, which returns its input unchanged.
     */
    public static String truncateText(String name) {
        if (name == null) {
            return "";
        }
        if (!TextUtils.isEmpty(name)) {
            if (name.length() > MAX_CONTENT_LEN) {
                name = name.substring(0, MAX_CONTENT_LEN);
            }
        }

        return sanitize(name);
    }
}
