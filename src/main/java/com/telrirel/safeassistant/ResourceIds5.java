/*
 * Looks up resource ids by name and type through Resources.getIdentifier. Most methods use the
 * application context from DownloadComponentManager; stringId uses the context it is given.
 * drawableId and attrId search the package passed in, and the rest search the app's own package.
 * Each method returns 0 when the name is not found, and also when an exception is thrown after its
 * stack trace is printed.
 */
package com.telrirel.safeassistant;

import android.content.Context;

public class ResourceIds5 {


    /**
     * Looks up a colour by name in the app package and returns 0 when it is missing.
     */
    public static int colorId(String clName) {
        try {
            return DownloadComponentManager.getAppContext().getResources().getIdentifier(clName, "color", DownloadComponentManager.getAppContext().getPackageName());
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Uses the given context's resources and package, so it can search another context's package.
     */
    public static int stringId(Context c, String stringName) {
        try {
            return c.getResources().getIdentifier(stringName, "string", c.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public static int layoutId(String layoutName) {
        try {
            return DownloadComponentManager.getAppContext().getResources().getIdentifier(layoutName, "layout", DownloadComponentManager.getAppContext().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The package name is the caller's, so drawables from another package can be found if the app
     * context's resources can see them.
     */
    public static int drawableId(String key, String packageName) {
        try {
            return DownloadComponentManager.getAppContext().getResources().getIdentifier(key, "drawable", packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Uses the same app context as the other lookups, passed to stringId.
     */
    public static int stringIdFromApp(String name) {
        return stringId(DownloadComponentManager.getAppContext(), name);
    }

    /**
     * The outer try also catches a failure while getting the package name, before drawableId runs.
     */
    public static int drawableIdFromApp(String name) {
        try {
            return drawableId(name, DownloadComponentManager.getAppContext().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }


    /**
     * Searches attr entries in the given package.
     */
    public static int attrId(String attrTitle, String packageName) {
        try {
            return DownloadComponentManager.getAppContext().getResources().getIdentifier(attrTitle, "attr", packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    public static int styleId(String styleTitle) {
        try {
            return DownloadComponentManager.getAppContext().getResources().getIdentifier(styleTitle, "style", DownloadComponentManager.getAppContext().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Despite the parameter name, this looks up a view id ("id" type), not a style.
     */
    public static int viewId(String styleTitle) {
        try {
            return DownloadComponentManager.getAppContext().getResources().getIdentifier(styleTitle, "id", DownloadComponentManager.getAppContext().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
