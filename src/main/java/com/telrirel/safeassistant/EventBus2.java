/*
 * Process-wide publish/subscribe hub that routes each posted object to the callbacks registered
 * for its exact runtime class. Callbacks sit in per-class copy-on-write lists guarded by the
 * instance lock. post reads the list under that lock and then delivers outside it, either inline
 * or through MainThreadHandler2, depending on the flag set at registration.
 */
package com.telrirel.safeassistant;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 事件总线
 * 使用:
 * post
 * EventBus2.getInstance().post(obj);
 * register
 * EventBus2.getInstance().register(callback);
 * unregister
 * EventBus2.getInstance().unregister(callback);
 */
public class EventBus2 {
    public static volatile EventBus2 instance;
    public final Map<Class<?>, CopyOnWriteArrayList<TypedCallback>> listenersByType = new HashMap<>();

    public static EventBus2 getInstance() {
        if (instance == null) {
            synchronized (EventBus2.class) {
                if (instance == null) {
                    instance = new EventBus2();
                }
            }
        }
        return instance;
    }

    /**
     * 注册
     */
    public synchronized <T> void register(TypedCallback<T> callback) {
        registerInternal(callback, false);
    }

    public synchronized <T> void registerInternal(TypedCallback<T> callback, boolean isInternal) {
        // This flag drives post: false, as register passes, means handle inline on the posting
        // thread, and true means go through MainThreadHandler2.postOrRun; it overwrites any
        // earlier flag.
        callback.setEnabled(isInternal);
        Class<T> type = callback.getTypeClass();
        CopyOnWriteArrayList<TypedCallback> list = listenersByType.get(type);
        if (null == list) {
            list = new CopyOnWriteArrayList<>();
            listenersByType.put(type, list);
        }
        // No duplicate check, so a callback registered twice gets each event twice.
        list.add(callback);
    }

    /**
     * 发送Event
     */
    public <T> void post(final T event) {
        // Exact-class lookup, so a subclass event does not reach superclass listeners; a null
        // event throws NullPointerException.
        Class<?> type = event.getClass();
        CopyOnWriteArrayList<TypedCallback> list;
        synchronized (this) {
            list = listenersByType.get(type);
        }
        if (list != null) {
            // Iterates a snapshot outside the lock, so handlers may register or unregister during
            // delivery without changing this post.
            for (final TypedCallback callback : list) {
                if (callback.isEnabled()) {
                    MainThreadHandler2.postOrRun(new Runnable() {
                        @Override
                        public void run() {
                            callback.handle(event);
                        }
                    });
                } else {
                    callback.handle(event);
                }
            }
        }
    }

    /**
     * 反注册
     */
    public synchronized <T> void unregister(TypedCallback<T> callback) {
        Class<T> type = callback.getTypeClass();
        CopyOnWriteArrayList<TypedCallback> list = listenersByType.get(type);
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                TypedCallback typedCallback = list.get(i);
                if (typedCallback == callback) {
                    list.remove(i);
                    // Stepping i and size back keeps the next entry from being skipped, so every
                    // identical entry is removed.
                    i--;
                    size -= 1;
                }
            }
        }
    }
}
