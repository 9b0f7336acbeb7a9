/*
 * Type-2 handler that, after the base handling, stores each event's item in AdCacheManager under
 * its config's unique key and records the current cache stamp for that key.
 */
package com.telrirel.safeassistant;

public class AdTypeTwoTracker extends AdTypeTwoLoader {

    public AdTypeTwoTracker(AdPlacement placement) {
        super(placement);
    }

    /**
     * Expects baseItem and its config to be non-null. A null config throws a NullPointerException
     * after super.onEvent has already run.
     */
    @Override
    public void onEvent(AbstractBaseItem baseItem) {
        super.onEvent(baseItem);
        AdConfig adConfig  = baseItem.getAdConfig();
        AdCacheManager.getInstance().putEntry(adConfig.getUniqueKey(), baseItem);
        AdCacheRecorder.record(SdkInitializer2.appContext, adConfig.getUniqueKey(), CacheStamp.current());
    }

    @Override
    public void onClose() {
        super.onClose();
    }
}
