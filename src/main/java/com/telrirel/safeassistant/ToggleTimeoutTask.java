/*
 * A TimedTask with an all-or-nothing timeout: checkAvailable records the parent's answer, and
 * getTimeout returns Long.MAX_VALUE when that answer was true, otherwise 0.
 */
package com.telrirel.safeassistant;

import android.content.Context;

public class ToggleTimeoutTask extends TimedTask{
    public boolean unlimited;

    public ToggleTimeoutTask(Context context, EventPacker eventPacker, Config3 config3, HeaderManager headerManager) {
        super(context, eventPacker, config3, headerManager);
    }

    @Override
    public long getTimeout() {
        return unlimited ? Long.MAX_VALUE : 0;
    }

    @Override
    public boolean checkAvailable() {
        // This must run before getTimeout, because until then unlimited is false and the timeout
        // is 0.
        unlimited = super.checkAvailable();
        return unlimited;
    }
}
