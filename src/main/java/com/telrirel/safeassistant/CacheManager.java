/*
 * Caches one MonitorEvent per CacheKey, so repeated lookups for the same module, monitor point and
 * arg return the same pooled instance. STAT events look up keys already registered in
 * ItemRegistry; other types borrow a key from ObjectPool2. clear hands every cached event back to
 * the pool and empties the map.
 */
package com.telrirel.safeassistant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheManager implements ManagedCache {

    /**
     * Individual calls are synchronized by the wrapper, but check-then-put sequences still lock on
     * the map itself.
     */
    public Map<CacheKey, MonitorEvent> cache;

    public CacheManager() {
        this.cache = Collections.synchronizedMap(new HashMap<>());
    }

    public MonitorEvent getOrCreate(Integer type, String module, String monitorPoint, String arg, Class<? extends MonitorEvent> clz) {
        CacheKey key;
        MonitorEvent val = null;
        boolean borrowed = false;
        boolean recycleKey = false;

        if (type == EventType.STAT.getEventId()) {
            // When no key is registered for this module and point, key is null and the method
            // returns null without creating an event.
            key = ItemRegistry.getInstance().find(module, monitorPoint);
        } else {
            key = ObjectPool2.getInstance().obtain(CacheKey.class, module, monitorPoint, arg);
            borrowed = true;
        }

        if (key != null) {
            synchronized (cache) {
                // Holding the map lock across containsKey, get and put stops two threads from
                // creating separate events for one key.
                if (cache.containsKey(key)) {
                    val = cache.get(key);
                    recycleKey = borrowed;
                } else {
                    synchronized (CacheManager.class) {
                        val = ObjectPool2.getInstance().obtain(clz, type, module, monitorPoint, arg);
                        cache.put(key, val);
                    }
                }
            }
            // a pooled key is only returned when it did not become a map key
            if (recycleKey) {
                ObjectPool2.getInstance().recycle(key);
            }
        }
        return val;
    }

    @Override
    public void clear() {
        synchronized (cache) {
            for (MonitorEvent val : cache.values()) {
                ObjectPool2.getInstance().recycle(val);
            }
            cache.clear();
        }
    }

    /**
     * Returns a copy, so callers can iterate while the cache keeps changing.
     */
    public List<MonitorEvent> getAll() {
        return new ArrayList<>(cache.values());
    }

    @Override
    public void init(Object... args) {
        if (cache == null) {
            cache = Collections.synchronizedMap(new HashMap<>());
        }
    }
}
