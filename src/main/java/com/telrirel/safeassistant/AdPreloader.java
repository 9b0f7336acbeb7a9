/*
 * Preloads two ad groups through AdLoader2 and keeps certain items they return in a shared LRU
 * cache keyed by group id. For the banner group, only items reaching onFailed that are
 * AbstractTask instances are stored; for the interstitial group, only InterstitialAd2 instances
 * are stored. The other callbacks just defer to DownloadCallbackAdapter.
 */
package com.telrirel.safeassistant;

import android.app.Activity;
import android.util.LruCache;

public class AdPreloader {
    /**
     * Stays null until ensureCache runs, and it is shared by every preload call.
     */
    public static LruCache<Integer, AbstractBaseItem> cache;

    public static void ensureCache() {
        if (cache == null) {
            // LruCache with the default size rule counts entries, so at most 5 groups are kept and
            // the least recently used is evicted.
            cache = new LruCache<>(5);
        }
    }

    public static void preloadAds(Activity activity, int bannerGroupId, int interstitialGroupId) {
        AdLoader2.loadAd(activity, bannerGroupId, new DownloadCallbackAdapter() {
            @Override
            public void onProgress(int progress) {
                super.onProgress(progress);
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onFailed(AbstractBaseItem error) {
                if (error instanceof AbstractTask) {
                    AbstractTask failedTask = (AbstractTask) error;
                    // Needs ensureCache to have run first, or cache is still null here. A later
                    // result for the same group id replaces the earlier one.
                    cache.put(bannerGroupId, failedTask);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
        AdLoader2.loadAd(activity, interstitialGroupId, new DownloadCallbackAdapter() {
            @Override
            public void onProgress(int progress) {
                super.onProgress(progress);
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onFailed(AbstractBaseItem error) {
                if (error instanceof InterstitialAd2) {
                    cache.put(interstitialGroupId, error);
                }
            }
        });
    }
}
