/*
 * Reads battery level, plug state and charging status from the sticky battery broadcast, and keeps
 * a short history of encoded samples. Each query registers a null receiver, which returns the last
 * sticky Intent without subscribing, so every call reads current values; -1 stands for "no
 * Intent". recordSample combines plug state and level into one integer and appends it to
 * signalSamples, trimming the list. getRecentSamples returns up to the last ten samples as an int
 * array.
 */
package com.telrirel.safeassistant;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

public class BatteryMonitor {
    public static BatteryMonitor instance;
    public Context context;
    public List<Integer> signalSamples;

    public BatteryMonitor(Context context) {
        this.context = null;
        this.signalSamples = new ArrayList<>();
        this.context = context;
    }

    /**
     * Double-checked lazy singleton: only the Context passed on the first call is kept, and later
     * arguments are ignored.
     */
    public static BatteryMonitor getInstance(Context context) {
        if (BatteryMonitor.instance == null) {
            synchronized (BatteryMonitor.class) {
                if (BatteryMonitor.instance == null) {
                    BatteryMonitor.instance = new BatteryMonitor(context);
                }
            }
        }
        return BatteryMonitor.instance;
    }

    /**
     * Returns the level as text, or "-1" when reading it throws.
     */
    public String getBatteryPercentString() {
        String s = "";
        try {
            synchronized (this) {
                s += this.getBatteryPercent();
            }
        } catch (Exception ex) {
            s += -1;
        }
        return s;
    }

    public int getBatteryPercent() {
        // A null receiver makes registerReceiver return the current sticky Intent that matches the
        // filter, or null if none has been broadcast.
        Intent intent = this.context.registerReceiver(null, new IntentFilter((String) ms.bd.c.h.a(16777217, 0, 0L, "", new byte[]{})));
        if (intent == null) {
            return -1;
        }
        final int level = intent.getIntExtra((String) ms.bd.c.h.a(16777217, 0, 0L, "", new byte[]{}), -1);
        final int scale = intent.getIntExtra((String) ms.bd.c.h.a(16777217, 0, 0L, "", new byte[]{}), -1);
        // Rounds to one decimal place and then drops it by integer division. Level 57 of scale 100
        // gives 0.57*1000 = 570, then 570/10 = 57. Level 1 of scale 3 gives round(333.33) = 333,
        // then 33.
        return Math.round(level / (float) scale * 100.0f * 10.0f) / 10;
    }

    public int getChargingStatus() {
        Intent intent = this.context.registerReceiver(null, new IntentFilter((String) ms.bd.c.h.a(16777217, 0, 0L, "", new byte[]{})));
        if (intent == null) {
            return -1;
        }
        int intExtra = intent.getIntExtra((String) ms.bd.c.h.a(16777217, 0, 0L, "", new byte[]{}), -1);
        // Only the values 2 and 5 count as charging (1); every other value, including a missing
        // extra (-1), gives 0.
        if (intExtra == 2 || intExtra == 5) {
            return 1;
        }
        return 0;
    }

    @SuppressLint({"DefaultLocale"})
    public Integer getBatteryStatusSample() {
        int sample = -10001;
        try {
            synchronized (this) {
                // Encodes plug state above the level. Plugged 2 at 57 percent gives 2*10000 + 57 =
                // 20057. With no Intent both parts are -1, giving -1*10000 - 1 = -10001, the same
                // marker used for a failure.
                sample = this.getBatteryPlugged() * 10000 + this.getBatteryPercent();
            }
        } catch (Exception ignored) {
            // keep the -10001 marker on failure
        }
        return sample;
    }

    public int getBatteryPlugged() {
        Intent intent = this.context.registerReceiver(null, new IntentFilter((String) ms.bd.c.h.a(16777217, 0, 0L, "", new byte[]{})));
        if (intent == null) {
            return -1;
        }
        return intent.getIntExtra((String) ms.bd.c.h.a(16777217, 0, 0L, "", new byte[]{}), -1);
    }

    public void recordSample() {
        Integer statusSample = this.getBatteryStatusSample();
        if (statusSample == null) {
            return;
        }
        this.signalSamples.add(statusSample);
        try {
            final int size = this.signalSamples.size();
            // keep only the last 10 samples once more than 20 have been collected
            if (size > 20) {
                final int n = size - 10;
                // Copying the view into a new list detaches it from the old backing list, which
                // clear() would otherwise empty under it. For 21 samples, n = 11, so indexes 11 to
                // 20 are kept.
                final List<Integer> subList = new ArrayList<>(this.signalSamples.subList(n, size));
                this.signalSamples.clear();
                this.signalSamples = subList;
            }
        } catch (Throwable ignored) {
        }
    }

    public synchronized int[] getRecentSamples() {
        final int size = this.signalSamples.size();
        if (size <= 0) {
            return new int[0];
        }
        if (size == 1) {
            return new int[] { this.signalSamples.get(0) };
        }
        final List<Integer> samples = this.signalSamples;
        // n is the start of the last ten samples: for 15 samples n = 5, so indexes 5 to 14 are
        // copied. Fewer than ten samples make n negative, which is clamped to 0, so all of them
        // are returned.
        final int n = size - 10;
        try {
            final List<Integer> recent = samples.subList(n <= 0 ? 0 : n, size);
            final int[] array = new int[recent.size()];
            for (int i = 0; i < recent.size(); ++i) {
                array[i] = recent.get(i);
            }
            return array;
        }
        catch (Throwable t) {
            return new int[0];
        }
    }
}
