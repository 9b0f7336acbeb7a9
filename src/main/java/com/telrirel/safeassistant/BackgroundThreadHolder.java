/*
 * Lazily starts one shared HandlerThread and a Handler on its Looper; both getters create the pair
 * on first call and return the same instances afterwards.
 */
package com.telrirel.safeassistant;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundThreadHolder {

    public static volatile HandlerThread backgroundThread;
    public static volatile Handler backgroundHandler;

    public static HandlerThread getBackgroundThread() {
        if (backgroundThread == null) {
            synchronized (BackgroundThreadHolder.class) {
                if (backgroundThread == null) {
                    // Created lazily on first use
                    HandlerThread thread = new HandlerThread("default_npth_thread");
                    thread.start();
                    // The handler is set before the thread, so a caller that sees a non-null
                    // thread also sees its handler.
                    backgroundHandler = new Handler(thread.getLooper());
                    backgroundThread = thread;
                }
            }
        }

        return backgroundThread;
    }

    public static Handler getBackgroundHandler() {
        if (backgroundHandler == null) {
            getBackgroundThread();
        }

        return backgroundHandler;
    }
}
