/*
 * Holds one process-wide cache of up to CACHE_SIZE decoded bitmaps keyed by integer id. loadBitmap
 * fetches a URL on the HttpHelper executor, decodes it and stores it under the id. getBitmap
 * returns whatever is cached, giving null until a load has finished or after the entry has been
 * evicted. Both methods lock on the cache map because access order changes on every get as well as
 * every put.
 */
package com.telrirel.safeassistant;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public class BitmapCache {

    /**
     * Read only when the singleton is first built, so changing it later does not resize the
     * existing map.
     */
    public static int CACHE_SIZE = 8;
    public volatile static BitmapCache instance = null;

    // Access-ordered map that drops the least recently used entry once it grows past maxEntries
    public static class BoundedLruMap<K, T> extends LinkedHashMap<K, T> {
        public final int maxEntries;

        public BoundedLruMap(int maxSize, int initialCapacity) {
            super(initialCapacity, 0.75f, true);
            this.maxEntries = maxSize;
        }

        @Override
        public boolean removeEldestEntry(Map.Entry<K, T> eldest) {
            // Checked after each put; with maxEntries 8, adding a ninth distinct key evicts the
            // entry touched longest ago.
            return size() > this.maxEntries;
        }
    }

    public BoundedLruMap<Integer, Bitmap> cache = null;

    public BitmapCache() {
        cache = new BoundedLruMap<Integer, Bitmap>(CACHE_SIZE, CACHE_SIZE / 2);
    }

    public static BitmapCache getInstance() {
        if (instance == null) {
            // The second null check inside the lock keeps two racing threads from each building an
            // instance; volatile makes the finished instance visible to readers outside the lock.
            synchronized (BitmapCache.class) {
                if (instance == null) {
                    instance = new BitmapCache();
                }
            }
        }
        return instance;
    }

    public Bitmap getBitmap(int key) {
        synchronized (cache) {
            return cache.get(key);
        }
    }

    public void loadBitmap(final int id, final String url) {
        // A null or empty URL is ignored and no task is queued.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HttpHelper.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = null;
                try {
                    ContentSource source = HttpHelper.fetch(true, 0, url, null);
                    if (source == null) {
                        return;
                    }
                    inputStream = source.openStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    synchronized (cache) {
                        cache.put(id, bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block also runs after the early return for a null source, when
                    // no stream was ever opened.
                    NetworkUtils.closeQuietly(inputStream);
                }
            }
        });
    }
}
