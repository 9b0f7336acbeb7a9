/*
 * Static helpers for the UI and for speed strings: showing the soft keyboard, checking that the
 * screen is on and unlocked, turning off RecyclerView change animations, formatting and splitting
 * speed values, and drawing random integers from fixed inclusive ranges.
 */
package com.telrirel.safeassistant;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.braritor.wifiassistant.WiFiAssistantApp;

import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AssistantUtils {
    public static void showSoftKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Uses the WiFiAssistantApp instance instead of a passed Context, and returns true only when
     * the screen is on and the keyguard is not locked.
     */
    public static boolean isScreenUnlocked() {
        PowerManager pm = (PowerManager) WiFiAssistantApp.getAppInstance().getSystemService(Context.POWER_SERVICE);
        KeyguardManager km = (KeyguardManager) WiFiAssistantApp.getAppInstance().getSystemService(Context.KEYGUARD_SERVICE);
        return pm.isScreenOn() && !km.isKeyguardLocked();
    }

    /**
     * The RecyclerView's item animator must be a SimpleItemAnimator, otherwise the cast or the
     * call throws.
     */
    public static void disableChangeAnimations(RecyclerView recyclerView) {
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * Scales by 1000/128 and rounds to the nearest whole number, so 2.56 gives 2.56 * 1000 / 128 =
     * 20 and the result is "20M".
     */
    public static String formatMbps(double speed) {
        double mbps = speed * 1000 / 128;
        return Math.round(mbps) + "M";
    }

    /**
     * nextInt(41) yields 0 to 40, so the result is 10 to 50 inclusive; each call builds a new
     * Random, and the helpers below follow the same pattern.
     */
    public static int randomRange10To50() {
        Random random = new Random();
        return random.nextInt(41) + 10;
    }

    /**
     * Group 1 takes digits, any single character, then digits; group 2 takes lowercase letters, a
     * slash and lowercase letters, so "12.5kb/s" gives {"12.5", "kb/s"}. The array always has two
     * slots, and both stay null when nothing matches.
     */
    public static String[] parseSpeedUnit(String netSpeed) {
        String regex = "(\\d+.\\d+)([a-z]+/[a-z]+)";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(netSpeed);

        String[] match = new String[2];
        if (m.find()) {
            match[0] = m.group(1);
            match[1] = m.group(2);
        }

        return match;
    }

    public static int randomRange10To80() {
        Random random = new Random();
        return random.nextInt(71) + 10;
    }

    public static int randomRange1To20() {
        Random random = new Random();
        return random.nextInt(20) + 1;
    }

    /**
     * nextInt(16) yields 0 to 15, so the result is 80 to 95 inclusive.
     */
    public static int randomRange80To95() {
        Random random = new Random();
        return random.nextInt(16) + 80;
    }
}
