// Stand-in for Alibaba's UT analytics SDK (com.ut.mini), not served by any registry:
// the process-wide analytics instance and its default tracker.
package com.ut.mini;

public class UTAnalytics {
    private static final UTAnalytics instance = new UTAnalytics();
    private final UTTracker defaultTracker = new UTTracker();

    public static UTAnalytics getInstance() {
        return instance;
    }

    public UTTracker getDefaultTracker() {
        return defaultTracker;
    }
}
