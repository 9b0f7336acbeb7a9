/*
 * Reacts to screen-off, screen-on and user-present broadcasts by opening the activity class chosen
 * by NewsActivityChooser, either at once or after a delay read from the Umeng remote config key
 * screen_news_delay_start. All three paths depend on the KEY_LOCK_SCREEN preference, which
 * defaults to true. Screen-off first finishes every activity tracked by ActivityTracker, while the
 * other two paths open the class only when no instance of it is already tracked. Screen-off and
 * screen-on also reset or stamp PopupManager's last show time, and screen-off refreshes a stored
 * daily attribution timestamp.
 */
package com.braritor.wifiassistant.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.cconfig.UMRemoteConfig;
import com.telrirel.safeassistant.ActivityClassRouter;
import com.telrirel.safeassistant.ActivityTracker;
import com.telrirel.safeassistant.AdLoader2;
import com.telrirel.safeassistant.DayUtils;
import com.telrirel.safeassistant.EventTracker;
import com.telrirel.safeassistant.NewsActivityChooser;
import com.telrirel.safeassistant.PopupManager;
import com.telrirel.safeassistant.PrefUtils;
import com.telrirel.safeassistant.PreferenceKeys;
import com.telrirel.safeassistant.IntentLauncher;
import com.telrirel.safeassistant.UiHandler;

public class GlobalReceiver extends BroadcastReceiver {
    public void scheduleNewsStart(final Context context) {
        if (AdLoader2.isBlocked())
            return;
        String delayMs = UMRemoteConfig.getInstance().getConfigValue("screen_news_delay_start");
        // A missing or non-numeric config value makes parseInt throw, and the catch launches at
        // once, the same as a delay of 0; for example "1500" waits 1.5 seconds through UiHandler,
        // while "abc" launches immediately.
        try {
            int delay = Integer.parseInt(delayMs);
            if (delay == 0) {
                IntentLauncher.launch(context, NewsActivityChooser.getInstance().getNewsActivityClass());
            } else {
                // The activity class is looked up when the posted task runs, not when it is
                // scheduled, and the lambda keeps the passed context until then.
                UiHandler.postDelayed(() -> IntentLauncher.launch(context, NewsActivityChooser.getInstance().getNewsActivityClass()), delay);
            }
        } catch (Exception e) {
            IntentLauncher.launch(context, NewsActivityChooser.getInstance().getNewsActivityClass());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts without an action are ignored.
        if (TextUtils.isEmpty(action))
            return;

        if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            ActivityClassRouter.getInstance().applyRemoteConfig();
            // Cleared to 0 on screen-off; the screen-on branch later sets it to the current time.
            PopupManager.getInstance().setLastShowTime(0L);

            EventTracker.track("fn_lock", true);
            if (PrefUtils.getBoolean("KEY_LOCK_SCREEN", true)) {
                // Every tracked activity is finished before scheduling, so this branch needs no
                // duplicate check like the other two.
                ActivityTracker.finishAllActivities();
                scheduleNewsStart(context);
            }

            // 重置时间戳
            long attributionTs = PrefUtils.getLong(PreferenceKeys.keyDauAttributionTs);
            // Written only when unset (0) or when DayUtils.isDifferentDay reports the stored value
            // as another day, so later screen-offs on the same day leave it unchanged.
            if (attributionTs == 0L || DayUtils.isDifferentDay(attributionTs))
                PrefUtils.putLong(PreferenceKeys.keyDauAttributionTs, System.currentTimeMillis());
        } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
            EventTracker.track("fn_lock_unlock", true);
            // Skips the launch when an instance of the chosen class is already tracked, so
            // unlocking does not stack a second copy.
            if (PrefUtils.getBoolean("KEY_LOCK_SCREEN", true) && ActivityTracker.findActivity(NewsActivityChooser.getInstance().getNewsActivityClass()) == null) {
                scheduleNewsStart(context);
            }
        } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
            PopupManager.getInstance().computeRandomDelay();
            PopupManager.getInstance().setLastShowTime(System.currentTimeMillis());

            if (PrefUtils.getBoolean("KEY_LOCK_SCREEN", true) && ActivityTracker.findActivity(NewsActivityChooser.getInstance().getNewsActivityClass()) == null) {
                scheduleNewsStart(context);
            }
        }
    }
}
