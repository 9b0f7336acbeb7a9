/*
 * Binds to a service, waits on a background thread for the connection, runs one action against it
 * and unbinds. execute creates a BinderConnection that shares the call's one-count latch.
 * onServiceConnected turns the binder into a typed service through toService and counts the latch
 * down, which releases execute to call apply with that service. A main-thread call, a refused bind
 * or any thrown error yields null.
 */
package com.telrirel.safeassistant;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import java.util.concurrent.CountDownLatch;

public final class BlockingServiceCall<SERVICE, RESULT>  {

    public final Context context;

    public final Intent intent;

    public final ServiceAction<SERVICE, RESULT> callback;

    public final CountDownLatch latch;

    public BlockingServiceCall(final Context context, final Intent intent, final ServiceAction<SERVICE, RESULT> callback) {
        this.context = context;
        this.intent = intent;
        this.callback = callback;
        latch = new CountDownLatch(1);
    }

    public RESULT execute() {
        // Connection callbacks arrive on the main thread, so awaiting the latch there could never
        // end; null is returned instead.
        boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (isMainThread) {
            return null;
        }
        BinderConnection binderConnection;
        try {
            binderConnection = new BinderConnection(latch, callback);
            // A false return means no connection will arrive, so the connection is released and
            // null returned rather than waiting.
            if (!context.bindService(intent, binderConnection, Context.BIND_AUTO_CREATE)) {
                unbind(binderConnection);
                return null;
            }
            // Released by either connection callback; with no timeout, a service that never
            // connects or disconnects keeps this thread waiting.
            latch.await();
        } catch (Throwable it) {
            it.printStackTrace();
            return null;
        }
        try {
            // service is null if toService threw or a disconnect alone released the latch; apply
            // receives it as is.
            RESULT counter = callback.apply(binderConnection.service);
            return counter;
        } catch (Throwable it) {
            it.printStackTrace();
            return null;
        } finally {
            // Runs whether apply returns or throws, so an established binding is released in both
            // cases.
            unbind(binderConnection);
        }
    }

    /**
     * A null connection is ignored, and an exception from unbindService is printed and swallowed.
     */
    public final void unbind(final BlockingServiceCall<SERVICE, RESULT>.BinderConnection binderConnection) {
        if (binderConnection != null) {
            try {
                context.unbindService(binderConnection);
            } catch (Throwable it) {
                it.printStackTrace();
            }
        }
    }

    public interface ServiceAction<T, RESULT> {
        RESULT apply(T service) throws RemoteException;

        T toService(IBinder binder);
    }

    public class BinderConnection implements ServiceConnection {
        public final CountDownLatch latch;

        public final ServiceAction<SERVICE, RESULT> callback;

        @Nullable
        public SERVICE service;

        public BinderConnection(final CountDownLatch latch, final ServiceAction<SERVICE, RESULT> callback) {
            this.latch = latch;
            this.callback = callback;
        }

        @Override
        public void onServiceConnected(final ComponentName componentName, final IBinder iBinder) {
            Logger3.debug(LogTags.SERVICE, "ServiceBlockBinder#onServiceConnected " + componentName);
            try {
                // countDown sits in finally so a throwing toService still wakes the waiting
                // thread, leaving service null.
                service = callback.toService(iBinder);
            } catch (Throwable e) {
                e.printStackTrace();
                Logger3.debugWithThrowable(LogTags.SERVICE, "ServiceBlockBinder#onServiceConnected", e);
            } finally {
                try {
                    latch.countDown();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(final ComponentName componentName) {
            Logger3.debug(LogTags.SERVICE, "ServiceBlockBinder#onServiceDisconnected" + componentName);
            try {
                // Also wakes the waiter if the service dies; once the count is zero, further
                // countDown calls have no effect.
                latch.countDown();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
