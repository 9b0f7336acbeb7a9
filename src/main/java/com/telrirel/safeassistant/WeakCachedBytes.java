/*
 * Caches the bytes produced by computeBytes behind a weak reference, so the array can be reclaimed
 * under memory pressure and is rebuilt on the next getBytes call. Access is synchronized per
 * instance, and the shared EMPTY_REF starts out with no referent, so the first call always
 * computes.
 */
package com.telrirel.safeassistant;

import java.lang.ref.WeakReference;

public abstract class WeakCachedBytes extends BaseKey {
    public static final WeakReference<byte[]> EMPTY_REF = new WeakReference<>(null);
    public WeakReference<byte[]> cachedBytes = EMPTY_REF;

    public abstract byte[] computeBytes();

    public WeakCachedBytes(byte[] bytes) {
        super(bytes);
    }

    @Override
    public final byte[] getBytes() {
        synchronized (this) {
            byte[] bytes = this.cachedBytes.get();
            // A null result from computeBytes is stored as a null referent, so it is computed
            // again on every call.
            if (bytes == null) {
                bytes = computeBytes();
                this.cachedBytes = new WeakReference<>(bytes);
            }
            return bytes;
        }
    }
}
