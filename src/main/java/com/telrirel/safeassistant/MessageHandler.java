/*
 * Handler on a given Looper that passes each non-null message to a MessageCallback held only
 * weakly, so messages are dropped once the callback has been collected.
 */
package com.telrirel.safeassistant;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class MessageHandler extends Handler {
    public final WeakReference<MessageCallback> listenerRef;

    public MessageHandler(Looper looper, MessageCallback messageCallback) {
        super(looper);
        this.listenerRef = new WeakReference(messageCallback);
    }

    @Override
    public void handleMessage(Message message) {
        MessageCallback messageCallback = this.listenerRef.get();
        if (messageCallback != null && message != null) {
            messageCallback.onMessage(message);
        }
    }

    public interface MessageCallback {
        void onMessage(Message msg);
    }
}
