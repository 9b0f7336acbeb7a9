/*
 * Creates threads named prefix-1, prefix-2 and so on, counting from 1 separately for each factory
 * instance.
 */
package com.telrirel.safeassistant;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    public final String prefix;
    public final AtomicInteger counter = new AtomicInteger();
    public final boolean daemon;

    public NamedThreadFactory(String prefix) {
        this(prefix, false);
    }

    public NamedThreadFactory(String prefix, boolean daemon) {
        this.prefix = prefix;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable r) {
        int count = counter.incrementAndGet();
        String name = prefix + "-" + count;
        Thread thread = new Thread(r, name);
        // A new thread inherits its daemon status and priority from the creating thread. For
        // non-daemon factories both are reset to non-daemon and normal priority, while with daemon
        // true the inherited values are kept.
        if (!daemon) {
            if (thread.isDaemon() == true) thread.setDaemon(false);
            if (thread.getPriority() != Thread.NORM_PRIORITY) {
                thread.setPriority(Thread.NORM_PRIORITY);
            }
        }
        return thread;
    }
}
