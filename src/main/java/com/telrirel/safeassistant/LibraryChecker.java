/*
 * Detects at class load which optional UI libraries can be loaded, and answers view-type questions
 * without touching classes that are absent. The static initializer fills the Found and Set flags
 * through isClassPresent, and each type check tests its flag before its instanceof. For other
 * RecyclerView-like classes, initChildPosition uses findChildPositionClass to find a
 * child-position method by reflection. It keeps that method in static fields, which isRecyclerLike
 * and getChildPosition read.
 */
package com.telrirel.safeassistant;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.ListMenuItemView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LibraryChecker {

    /**
     * childAdapterClass is assigned only together with inRecyclerViewSupport = true, so it is
     * non-null whenever that flag is set; childPositionMethod is written by findChildPositionClass
     * during its lookups.
     */
    public static Class<?> childAdapterClass;
    public static Method childPositionMethod;
    public static boolean inRecyclerViewSupport;

    public static boolean webViewFound;
    public static boolean recyclerViewFound;
    public static boolean viewPagerFound;
    public static boolean swipeRefreshFound;
    public static boolean alertDialogFound;
    public static boolean listMenuItemFound;

    /**
     * These are computed from the same class names as the Found flags, so each pair holds the same
     * value; the isAndxX checks read these.
     */
    public static boolean recyclerViewSet;
    public static boolean viewPagerSet;
    public static boolean swipeRefreshSet;
    public static boolean alertDialogSet;
    public static boolean listMenuItemSet;

    static {
        webViewFound = isClassPresent("com.tencent.smtt.sdk.WebView");
        recyclerViewFound = isClassPresent("androidx.recyclerview.widget.RecyclerView");
        viewPagerFound = isClassPresent("androidx.viewpager.widget.ViewPager");
        swipeRefreshFound = isClassPresent("androidx.swiperefreshlayout.widget.SwipeRefreshLayout");
        // The results for the fragment classes are discarded; only the load attempt happens.
        isClassPresent("androidx.fragment.app.Fragment");
        isClassPresent("androidx.fragment.app.FragmentActivity");
        alertDialogFound = isClassPresent("androidx.appcompat.app.AlertDialog");
        listMenuItemFound = isClassPresent("androidx.appcompat.view.menu.ListMenuItemView");

        recyclerViewSet = isClassPresent("androidx.recyclerview.widget.RecyclerView");
        viewPagerSet = isClassPresent("androidx.viewpager.widget.ViewPager");
        swipeRefreshSet = isClassPresent("androidx.swiperefreshlayout.widget.SwipeRefreshLayout");
        isClassPresent("androidx.fragment.app.Fragment");
        isClassPresent("androidx.fragment.app.FragmentActivity");
        alertDialogSet = isClassPresent("androidx.appcompat.app.AlertDialog");
        listMenuItemSet = isClassPresent("androidx.appcompat.view.menu.ListMenuItemView");
    }

    /**
     * Catching Throwable rather than only ClassNotFoundException means linkage errors such as
     * NoClassDefFoundError also yield false instead of failing the static initializer.
     */
    public static boolean isClassPresent(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable ignore) { // NOSONAR
        }
        return false;
    }

    /**
     * The flag is tested first, so && short-circuiting runs the instanceof against a possibly
     * absent class only when that class loaded.
     */
    public static boolean isWebView(Object view) {
        return webViewFound && (view instanceof WebView);
    }

    public static boolean isRecyclerView(Object view) {
        return recyclerViewFound && (view instanceof RecyclerView);
    }

    public static boolean isViewPager(Object view) {
        return viewPagerFound && (view instanceof ViewPager);
    }

    public static boolean isSwipeRefresh(Object view) {
        return swipeRefreshFound && (view instanceof SwipeRefreshLayout);
    }

    public static boolean isMenuItemView(Object view) {
        return listMenuItemFound && (view instanceof ListMenuItemView);
    }

    public static boolean isAlertDialog(Object view) {
        return alertDialogFound && (view instanceof AlertDialog);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void initChildPosition(Class<?> clazz, String name) {
        // Returns early when a library RecyclerView is present, when support was already found, or
        // when the name lacks "RecyclerView"; for example, "com.x.MyRecyclerView" passes the last
        // test and "com.x.ListView" does not.
        if(recyclerViewSet || recyclerViewFound) {
            return;
        }
        if(inRecyclerViewSupport) {
            return;
        }
        if(name == null || !name.contains("RecyclerView")) {
            return;
        }
        try {
            // Support is recorded only when both a class and a method came back, and the stored
            // class is clazz itself, not the ancestor returned by the walk.
            if(findChildPositionClass(clazz) != null && childPositionMethod != null) {
                childAdapterClass = clazz;
                inRecyclerViewSupport = true;
            }
        } catch(Exception e) {
            TeaLogger.logUnexpected(e);
        }
    }

    /**
     * Climbs from clazz toward ViewGroup, checking each class's own declared methods for
     * getChildAdapterPosition(View) and then getChildPosition(View). It returns the first class
     * where childPositionMethod is non-null after those lookups, or null once ViewGroup or the top
     * of the hierarchy is reached.
     */
    public static Class<?> findChildPositionClass(Class<?> clazz) {
        while(clazz != null && !clazz.equals(ViewGroup.class)) {
            try {
                childPositionMethod = clazz.getDeclaredMethod("getChildAdapterPosition",
                        new Class<?>[]{View.class});
            } catch(NoSuchMethodException ignored) {
            }
            if(childPositionMethod == null) {
                try {
                    childPositionMethod = clazz.getDeclaredMethod("getChildPosition",
                            new Class<?>[]{View.class});
                } catch(NoSuchMethodException ignored) {
                }
            }
            if(childPositionMethod != null) {
                return clazz;
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }


    /**
     * The view != null test precedes isAssignableFrom because view.getClass() would throw on null;
     * subclasses of childAdapterClass count as recycler-like.
     */
    public static boolean isRecyclerLike(Object view) {
        return isRecyclerView(view) || isAndxRecyclerView(view)
        || inRecyclerViewSupport && view != null && childAdapterClass.isAssignableFrom(view.getClass());
    }

    /**
     * The stored method is invoked only when parentView's runtime class equals childAdapterClass
     * exactly, so a subclass gets -1, as does a logged reflection failure.
     */
    public static int getChildPosition(View parentView, View childView) {
        try {
            if (parentView.getClass() == childAdapterClass) {
                return (Integer) childPositionMethod.invoke(parentView, new Object[]{childView});
            }
        } catch (IllegalAccessException e) {
            TeaLogger.logUnexpected(e);
        } catch (InvocationTargetException e) {
            TeaLogger.logUnexpected(e);
        }
        return -1;
    }

    public static boolean isAndxSwipeRefresh(Object view) {
        return swipeRefreshSet && (view instanceof SwipeRefreshLayout);
    }

    public static boolean isAndxViewPager(Object view) {
        return viewPagerSet && (view instanceof ViewPager);
    }

    public static boolean isAndxAlertDialog(Object view) {
        return alertDialogSet && (view instanceof AlertDialog);
    }

    public static boolean isAndxListMenuItemView(Object view) {
        return listMenuItemSet && (view instanceof ListMenuItemView);
    }

    public static boolean isAndxRecyclerView(Object view) {
        return recyclerViewSet && (view instanceof RecyclerView);
    }
}
