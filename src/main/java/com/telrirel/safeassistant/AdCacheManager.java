/*
 * Keeps up to ten ad items by string key in one shared LRU cache and releases each item as it
 * leaves the cache. Callers get the shared object through getInstance, then read and write through
 * the synchronized getEntry and putEntry.
 */
package com.telrirel.safeassistant;

import androidx.collection.LruCache;

public class AdCacheManager {


    public static volatile AdCacheManager instance;

    public static AdCacheManager getInstance() {
        if (instance == null) {
            synchronized (AdCacheManager.class) {
                if (instance == null) {
                    instance = new AdCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Size is counted in entries, since sizeOf is not overridden, so putting an eleventh key
     * evicts the least recently used one. entryRemoved also runs when put replaces an existing
     * key, so the replaced item is released too.
     */
    public LruCache<String,AbstractBaseItem> cache= new LruCache<String,AbstractBaseItem>(10){
        @Override
        public void entryRemoved(boolean evicted, String key, AbstractBaseItem oldValue, AbstractBaseItem newValue) {
            super.entryRemoved(evicted, key, oldValue, newValue);
            if (oldValue != null) {
                oldValue.release();
            }
        }
    };


    public synchronized AbstractBaseItem getEntry(String key) {
        return cache.get(key);
    }

    public synchronized void putEntry(String key, AbstractBaseItem value) {
        cache.put(key,value);
    }
}
