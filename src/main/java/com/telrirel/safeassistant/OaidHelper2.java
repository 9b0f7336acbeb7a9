/*
 * Coordinates a one-time background fetch whose result goes to a delegate callback. init starts an
 * OaidRunnable thread at most once per process, guarded by the static sInitialized flag. On
 * Android Q and later it also creates a one-count latch, and waitForOaid blocks on it for up to
 * two seconds until releaseLatch counts it down. onOaidResult forwards results to the delegate.
 * The static setters and getters store the delegate and the result object on a given instance.
 */
package com.telrirel.safeassistant;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class OaidHelper2 implements OaidCallback2 {

    public CountDownLatch initLatch = null;
    public OaidCallback2 delegate;
    public RequestController oaidInfo = null;
    public static AtomicBoolean sInitialized = new AtomicBoolean(false);

    public OaidHelper2() {
    }

    public static OaidCallback2 setDelegate(OaidHelper2 helper, OaidCallback2 callback) {
        helper.delegate = callback;
        return callback;
    }

    public static final OaidHelper2 getInstance() {
        return OaidHelperHolder.get();
    }

    /**
     * Returns at once if init never ran, ran below Q, or the latch is already released. Otherwise
     * it waits at most 2000 ms, so callers go on even if no result arrives. An interrupt is
     * logged, not rethrown.
     */
    public final void waitForOaid() {
        try {
            if (initLatch != null && initLatch.getCount() > 0) {
                Logger5.info("awaitCdOaid");
                initLatch.await(2000L, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            Logger5.error(e);
        }
    }

    /**
     * 初始化，只执行一次，在新线程中获取
     */
    public final void init(Context ctx, OaidCallback2 callback) {
        // compareAndSet lets only the first caller across all instances proceed; later calls
        // return without effect, even with a different callback or context. If starting the thread
        // throws, the delegate gets onOaidResult(false, null), but sInitialized stays true, so
        // init cannot run again.
        try {
            if (!sInitialized.compareAndSet(false, true)) {
                Logger5.info("OaHelper has been initialized,return");
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Below Q no latch is created, so waitForOaid never blocks there.
                initLatch = new CountDownLatch(1);
            }

            Thread t = new Thread(new OaidRunnable(this, callback, ctx));
            t.start();
        } catch (Throwable t) {
            Logger5.error(t);
            this.onOaidResult(false, null);
        }
    }

    public static RequestController setOaidInfo(OaidHelper2 helper, RequestController info) {
        helper.oaidInfo = info;
        return info;
    }

    /**
     * 获取当前获取的OAID信息
     */
    public static RequestController getOaidInfo(OaidHelper2 helper) {
        return helper.oaidInfo;
    }

    /**
     * Never returns null: a null or empty Build.MANUFACTURER becomes an empty string, and any
     * other value is lowercased.
     */
    public static String getManufacturer(OaidHelper2 helper) {
        String manufacturer = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(manufacturer)) {
            manufacturer = manufacturer.toLowerCase();
        } else {
            manufacturer = "";
        }
        return manufacturer;
    }

    /**
     * Does nothing when no latch exists. Counting down a latch already at zero changes nothing, so
     * repeated calls have no further effect.
     */
    public final void releaseLatch() {
        if (initLatch != null) {
            initLatch.countDown();
        }
    }

    /**
     * With no delegate the result is dropped. Anything the delegate throws is logged here and does
     * not reach the calling thread.
     */
    @Override
    public final void onOaidResult(boolean set, RequestController idSet) {
        try {
            if (delegate != null) {
                delegate.onOaidResult(set, idSet);
            }
        } catch (Throwable t) {
            Logger5.error(t);
        }
    }
}
