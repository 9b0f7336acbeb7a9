/*
 * Decides whether an install guide of a given type should be shown, and keeps the data that
 * decision reads in the sp_install_guide preferences file. Each finished install adds to a per-day
 * JSON counter keyed by formatDate. isHijackRateExceeded sums those counters over a configured
 * number of days. isGuideDue compares the last show time stored by saveGuideShowTime against a
 * configured interval. shouldShowGuide combines the config and ROM check, the interval check and
 * the ratio check, in that order. Writers and readers meet only through matching date keys and the
 * two JSON field names.
 */
package com.telrirel.safeassistant;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallGuideHelper {
    private static final String KEY_INSTALL_FINISH = "key_install_finish";
    private static final String KEY_INSTALL_FINISH_HIJACK = "key_install_finish_hijack";
    private static final String SP_GUIDE = "sp_install_guide";
    private static final String SP_KEY_LAST_SHOW_TIME = "guide_last_show_time";

    /**
     * True when at least the configured number of days, in milliseconds, has passed since
     * saveGuideShowTime last ran. With no saved time the default 0 makes it due at once. Example:
     * interval 1 and last show 10 hours ago gives 36,000,000 < 86,400,000, so false.
     */
    public static boolean isGuideDue(int guideType) {
        Context context = AppContextHolder.getContext();
        return System.currentTimeMillis() - context.getSharedPreferences(SP_GUIDE, Context.MODE_PRIVATE).getLong(SP_KEY_LAST_SHOW_TIME, 0L) >= InstallGuideConfig.getShowIntervalDays(guideType) * 86400000;
    }

    /**
     * Returns (finished, hijacked) counts for the calendar day containing timeMillis. A day with
     * no entry reads as "{}" and gives (0, 0), as optInt yields 0 for absent keys. Unparsable
     * stored text is logged and also gives (0, 0).
     */
    public static Pair<Integer, Integer> getInstallCounts(long timeMillis) {
        String date = formatDate(timeMillis);
        Integer installFinish = 0;
        Integer installFinishHijack = 0;
        Context context = AppContextHolder.getContext();
        String countsJson = context.getSharedPreferences(SP_GUIDE, Context.MODE_PRIVATE).getString(date, "{}");
        try {
            JSONObject jsonObject = new JSONObject(countsJson);
            installFinish = jsonObject.optInt(KEY_INSTALL_FINISH);
            installFinishHijack = jsonObject.optInt(KEY_INSTALL_FINISH_HIJACK);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new Pair<>(installFinish, installFinishHijack);
    }

    /**
     * Sums both counters over getStatDays days, starting today and stepping back 24 hours each
     * time. It returns true when hijacked installs reach the ratio times finished installs.
     * Example: ratio 1 with 4 finished and 4 hijacked gives 4 >= 4, true. With no recorded
     * installs, or a non-positive day count, both totals are 0 and 0 >= 0 is also true.
     */
    public static boolean isHijackRateExceeded(int guideType) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int responseWindowDays = InstallGuideConfig.getStatDays(guideType);
        int totalFinishCount = 0;
        int totalHijackCount = 0;
        while (responseWindowDays > 0) {
            Pair<Integer, Integer> counts = getInstallCounts(calendar.getTimeInMillis());
            int installFinishCount = counts.first;
            int installFinishHijackCount = counts.second;
            totalFinishCount += installFinishCount;
            totalHijackCount += installFinishHijackCount;
            calendar.setTimeInMillis(calendar.getTimeInMillis() - 24 * 60 * 60 * 1000);
            responseWindowDays--;
        }

        int maxHijackAmount = InstallGuideConfig.getHijackRatio(guideType) * totalFinishCount;
        return totalHijackCount >= maxHijackAmount;
    }

    /**
     * Requires the guide type to be enabled in config, then returns true as soon as any ROM check
     * matches a type the config enables for this guide. The first three checks return early and
     * the fourth decides the result.
     */
    public static boolean isGuideEnabled(int guideType) {
        if (!InstallGuideConfig.isEnabled(guideType)) {
            return false;
        }

        // enabled when the device's ROM type matches one that the config turns on
        if (RomChecker.isFirstRomType() && InstallGuideConfig.isFirstRomTypeEnabled(guideType)) return true;
        if (RomChecker.isSecondRomType() && InstallGuideConfig.isSecondRomTypeEnabled(guideType)) return true;
        if (RomChecker.isThirdRomType() && InstallGuideConfig.isThirdRomTypeEnabled(guideType)) return true;
        return RomChecker.isFourthRomType() && InstallGuideConfig.isFourthRomTypeEnabled(guideType);
    }

    /**
     * && short-circuits, so the preference reads of later checks run only when earlier ones pass,
     * and the day-summing check runs last.
     */
    public static boolean shouldShowGuide(int guideType) {
        return isGuideEnabled(guideType)
                && isGuideDue(guideType)
                && isHijackRateExceeded(guideType);
    }

    /**
     * Stamps the current time as the last show, which keeps isGuideDue false until the interval
     * passes again. apply() updates the in-memory preferences at once and writes to disk
     * asynchronously.
     */
    public static void saveGuideShowTime() {
        Context context = AppContextHolder.getContext();
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_GUIDE, Context.MODE_PRIVATE).edit();
        editor.putLong(SP_KEY_LAST_SHOW_TIME, System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Records a finished installation, counted as hijacked.
     */
    public static void recordInstallFinish() {
        recordInstallFinishCount(true);
    }

    /**
     * Records a finished installation, counted as hijacked when the JSON has "hijack" set to 1.
     */
    public static void recordHijackFromJson(JSONObject jsonObject) {
        // A null object still records a finished install, only not as hijacked.
        boolean isHijack = jsonObject != null && jsonObject.has("hijack") && jsonObject.optInt("hijack") == 1;
        recordInstallFinishCount(isHijack);
    }

    /**
     * Reads, changes and writes back today's entry: finished always grows by one, hijacked only
     * when isHijack is set. Example: stored {"key_install_finish":2} with isHijack true becomes
     * {"key_install_finish":3,"key_install_finish_hijack":1}. On a JSON parse error nothing is
     * written.
     */
    public static void recordInstallFinishCount(boolean isHijack) {
        String date = formatDate(System.currentTimeMillis());
        Context context = AppContextHolder.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_GUIDE, Context.MODE_PRIVATE);
        String countsJson = sharedPreferences.getString(date, "{}");
        try {
            JSONObject jsonObject = new JSONObject(countsJson);
            // increase finished count
            jsonObject.putOpt(KEY_INSTALL_FINISH, jsonObject.optInt(KEY_INSTALL_FINISH) + 1);
            if (isHijack) {
                // if is hijack, increase hijacked count
                jsonObject.putOpt(KEY_INSTALL_FINISH_HIJACK, jsonObject.optInt(KEY_INSTALL_FINISH_HIJACK) + 1);
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(date, jsonObject.toString());
            editor.apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the per-day preference key shared by writers and readers. Fields are not zero-padded,
     * so day 5 of the third month gives "<year>-2-5". Changing this format leaves counts stored
     * under the old keys unread.
     */
    public static String formatDate(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        // year-month-day, month zero-based
        return calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.MONTH) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
    }
}
