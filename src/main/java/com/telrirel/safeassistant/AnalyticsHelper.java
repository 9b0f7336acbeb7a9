/*
 * Keeps one process-wide holder of the Android context, application and current user nick for the
 * analytics tracker, and stores login identity in the "UTCommon" shared preferences as Base64
 * text. attach saves the context, restores the nick from preferences and registers activity
 * lifecycle callbacks; init registers them from an Application instead. sendLoginHit first writes
 * nick and id to preferences, then sends a custom hit through the default tracker. The preference
 * writes need attach to have set a context first, or they are skipped.
 */
package com.telrirel.safeassistant;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.core.appstatus.UTMCAppStatusRegHelper;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.io.UnsupportedEncodingException;

public class AnalyticsHelper {
    /**
     * Created eagerly, so getInstance never returns null; the fields are public and set without
     * locking.
     */
    public static AnalyticsHelper instance = new AnalyticsHelper();
    public Context context = null;
    public Application application = null;
    public String userNick = null;
    /**
     * Set only after a registration call succeeds, so a failed attempt leaves it false and a later
     * init or attach tries again.
     */
    public boolean lifecycleRegistered = false;

    public static AnalyticsHelper getInstance() {
        return instance;
    }

    public void setUserNick(String nick) {
        this.userNick = nick;
    }

    public Application getApplication() {
        return this.application;
    }

    /**
     * Skipped for a null or empty nick or when no context is attached; flag 2 is Base64.NO_WRAP,
     * so the stored text has no line breaks, and commit writes synchronously.
     */
    public final void persistUserNick(String nick) {
        TextUtils.isEmpty(nick);

        if (nick != null && !TextUtils.isEmpty(nick) && context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences("UTCommon", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("_lun", new String(Base64.encode(nick.getBytes("UTF-8"), 2)));
                editor.commit();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same storage scheme as persistUserNick, under the "_luid" key.
     */
    public final void persistUserId(String userId) {
        TextUtils.isEmpty(userId);

        if (userId != null && !TextUtils.isEmpty(userId) && context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences("UTCommon", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("_luid", new String(Base64.encode(userId.getBytes("UTF-8"), 2)));
                editor.commit();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    public Context getContext() {
        return this.context;
    }

    public String getUserNick() {
        return this.userNick;
    }

    /**
     * Prefers the Application given to init; otherwise casts the attached context's application
     * context. With neither set, the call throws, the catch logs the hint and the flag stays
     * false.
     */
    public final void registerLifecycleCallbacks() {
        // API 14 is where Application activity lifecycle callbacks became available.
        if (!lifecycleRegistered && Build.VERSION.SDK_INT >= 14) {
            try {
                if (getInstance().getApplication() != null) {
                    UTMCAppStatusRegHelper.registeActivityLifecycleCallbacks(getInstance().getApplication());
                    lifecycleRegistered = true;
                } else {
                    UTMCAppStatusRegHelper.registeActivityLifecycleCallbacks((Application) getInstance().getContext().getApplicationContext());
                    lifecycleRegistered = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("UTEngine", "You need set a application instance for UT.");
            }
        }
    }

    public void init(Application app) {
        this.application = app;
        registerLifecycleCallbacks();
    }

    /**
     * A null context skips the restore but still attempts lifecycle registration.
     */
    public void attach(Context ctx) {
        if (ctx != null) {
            this.context = ctx;
            SharedPreferences prefs = this.context.getSharedPreferences("UTCommon", Context.MODE_PRIVATE);
            String encodedUserNick = prefs.getString("_lun", "");

            if (!TextUtils.isEmpty(encodedUserNick)) {
                try {
                    // Decodes with the same NO_WRAP flag used when the value was written.
                    byte[] decoded = Base64.decode(encodedUserNick.getBytes(), 2);
                    this.userNick = new String(decoded, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            String encodedUserId = prefs.getString("_luid", "");

            if (!TextUtils.isEmpty(encodedUserId)) {
                try {
                    byte[] decoded = Base64.decode(encodedUserId.getBytes(), 2);
                    new String(decoded, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        registerLifecycleCallbacks();
    }

    public void enableDebug() {
        Logger2.setDebug(true);
    }

    /**
     * Both values are persisted even when the nick is empty; the hit, event id 1007 on page "UT",
     * is only sent for a non-empty nick.
     */
    public void sendLoginHit(String userNick, String userId) {
        persistUserNick(userNick);
        persistUserId(userId);

        if (!TextUtils.isEmpty(userNick)) {
            UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder("UT", 1007, userNick, userId, null, null);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }
    }
}
