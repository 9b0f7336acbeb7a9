/*
 * Classifies a smoothed transfer rate into SpeedLevel bands and tells each SpeedListener when the
 * level changes. recordSample converts each transfer to kbit/s and feeds it to ExponentialAverage.
 * A differing level opens a pending switch, later samples count toward it, and shouldSwitch must
 * also confirm that the average has left the current band by a margin.
 */
package com.telrirel.safeassistant;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public class NetworkSpeedMonitor2 {
    public final ExponentialAverage averager;
    public volatile boolean switching = false;
    public final AtomicReference<SpeedLevel> currentLevel = new AtomicReference<>(SpeedLevel.UNKNOWN);
    public final ArrayList<SpeedListener> listeners = new ArrayList<>();
    public AtomicReference<SpeedLevel> pendingLevel;
    public int stableCount;

    public NetworkSpeedMonitor2() {
        averager = new ExponentialAverage(0.05);
    }

    public static NetworkSpeedMonitor2 getInstance() {
        return SpeedMonitorHolder.instance;
    }

    /**
     * Bands are: below 150 POOR, 150 to below 550 MODERATE, 550 to below 2000 GOOD, and 2000 and
     * up EXCELLENT; negative averages give UNKNOWN.
     */
    public final SpeedLevel levelFor(double avg) {
        if (avg < 0) return SpeedLevel.UNKNOWN;
        if (avg < 150) return SpeedLevel.POOR;
        if (avg < 550) return SpeedLevel.MODERATE;
        if (avg < 2000) return SpeedLevel.GOOD;
        return SpeedLevel.EXCELLENT;
    }

    // A new level is only taken over after at least five samples while the average has clearly left the current band
    public synchronized void recordSample(long bytes, long costMs) {
        // Bytes per millisecond times 8 gives kbit/s, so 10,000 bytes in 100 ms is 800, a GOOD
        // value. With costMs 0 the double division yields Infinity or NaN instead of throwing, and
        // the check below discards it.
        double current = (bytes * 1.0) / costMs * 8;
        if (costMs == 0 || current < 3) {
            // 避免除以零和不合理的速度
            return;
        }
        try {
            averager.update(current);
            SpeedLevel detectedLevel = measureLevel();

            // The sample that opens a switch is not counted. With stableCount starting at 0, five
            // more samples agreeing with pendingLevel are needed, while after a reset to 1, four
            // suffice. A disagreeing sample cancels the switch, and the next differing sample
            // opens a new one.
            if (switching) {
                stableCount++;
                if (detectedLevel != pendingLevel.get()) {
                    switching = false;
                    stableCount = 1;
                }
                if (stableCount >= 5 && shouldSwitch()) {
                    switching = false;
                    stableCount = 1;
                    currentLevel.set(pendingLevel.get());
                    notifyListeners();
                }
            } else if (currentLevel.get() != detectedLevel) {
                switching = true;
                pendingLevel = new AtomicReference<>(detectedLevel);
            }
        } catch (Throwable t) {
        }
    }

    public synchronized SpeedLevel measureLevel() {
        if (averager == null) {
            return SpeedLevel.UNKNOWN;
        }
        try {
            double avg = averager.getAverage();
            return levelFor(avg);
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        return SpeedLevel.UNKNOWN;
    }

    public final void notifyListeners() {
        try {
            int len = listeners.size();
            // An exception from one listener ends the loop, so the listeners after it are not
            // told.
            for (int i = 0; i < len; ++i) {
                listeners.get(i).onLevelChanged(currentLevel.get());
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    // True when the average is more than 25% above or 20% below the current level's band
    public final boolean shouldSwitch() {
        if (averager == null) return false;
        boolean result = false;
        try {
            SpeedLevel latest = currentLevel.get();

            double upperLimit = 0;
            double lowerLimit = 0;
            // UNKNOWN, the initial level, falls to the default and always allows the switch, so
            // the first level is taken on the sample count alone.
            switch (latest) {
                case POOR:
                    lowerLimit = 0;
                    upperLimit = 150;
                    break;
                case MODERATE:
                    lowerLimit = 150;
                    upperLimit = 550;
                    break;
                case GOOD:
                    lowerLimit = 550;
                    upperLimit = 2000;
                    break;
                case EXCELLENT:
                    lowerLimit = 2000;
                    upperLimit = Float.MAX_VALUE;
                    break;
                default:
                    result = true;
                    break;
            }
            if (!result) {
                double avg = averager.getAverage();
                if (avg > upperLimit) {
                    // For example, with current MODERATE (150 to 550), an average of 600 detects
                    // GOOD but waits, since 600 is not above 687.5; at 700 it switches. Switching
                    // down from MODERATE needs an average below 120.
                    if (avg > upperLimit * 1.25) {
                        result = true;
                    }
                } else {
                    if (avg < lowerLimit * 0.8) {
                        result = true;
                    }
                }
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        return result;
    }

    public interface SpeedListener {

        void onLevelChanged(SpeedLevel level);

    }

    public static class SpeedMonitorHolder {
        public static final NetworkSpeedMonitor2 instance = new NetworkSpeedMonitor2();
    }

}
