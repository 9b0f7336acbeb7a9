/*
 * Wraps an OAID value that may be null and declares a callback, annotated callable from any
 * thread, that receives it once loaded.
 */
package yb.com.bytedance.embedapplog;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * OAID观察者.
 */

public interface IOaidObserver {
    public final class Oaid {
        @Nullable
        public final String id;

        public Oaid(@Nullable String id) {
            this.id = id;
        }
    }

    @AnyThread
    void onOaidLoaded(@NonNull Oaid oaid);
}
