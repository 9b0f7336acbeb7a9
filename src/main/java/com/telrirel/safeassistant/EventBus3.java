/*
 * Publish/subscribe bus shared through one lazily created instance. TypedHolder subscribers are
 * filed under their entity class. post calls each holder for the event's exact class, either on
 * the posting thread or through UiHandler.runOnUiThread, depending on the flag set when it
 * subscribed.
 */
package com.telrirel.safeassistant;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus3 {
    public static volatile EventBus3 instance;
    public final Map<Class<?>, CopyOnWriteArrayList<TypedHolder>> subscribers = new HashMap<>();

    public static EventBus3 getInstance() {
        if (instance == null) {
            synchronized (EventBus3.class) {
                if (instance == null) {
                    instance = new EventBus3();
                }
            }
        }
        return instance;
    }

    public synchronized <T> void subscribe(TypedHolder<T> holder, boolean sync) {
        // The flag lives on the holder itself. Adding the same holder twice is allowed, and it
        // then gets each event twice.
        holder.setFlag(sync);
        Class<T> clazz = holder.getEntityClass();
        CopyOnWriteArrayList<TypedHolder> list = this.subscribers.get(clazz);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            this.subscribers.put(clazz, list);
        }
        list.add(holder);
    }

    public <T> void post(final T event) {
        // Supertype subscribers receive nothing, and a null event throws NullPointerException
        // here.
        Class<? extends Object> clazz = event.getClass();
        CopyOnWriteArrayList<TypedHolder> list;
        synchronized (this) {
            list = this.subscribers.get(clazz);
        }
        if (list != null) {
            // The copy-on-write iterator is a snapshot, so subscribing or unsubscribing during
            // delivery only affects later posts.
            Iterator<TypedHolder> it = list.iterator();
            while (it.hasNext()) {
                final TypedHolder subscriber = it.next();
                if (subscriber.getFlag()) {
                    UiHandler.runOnUiThread(new Runnable() {
                        public void run() {
                            subscriber.handle(event);
                        }
                    });
                } else {
                    subscriber.handle(event);
                }
            }
        }
    }

    public synchronized <T> void unsubscribe(TypedHolder<T> holder) {
        Class<T> clazz = holder.getEntityClass();
        CopyOnWriteArrayList<TypedHolder> list = (CopyOnWriteArrayList) this.subscribers.get(clazz);
        if (list != null) {
            int size = list.size();
            int i = 0;
            while (i < size) {
                if (((TypedHolder) list.get(i)) == holder) {
                    list.remove(i);
                    size--;
                    // Stepping back rechecks the shifted slot: removing h from [h, h, x] drops
                    // both copies and keeps x. Lists left empty stay in the map.
                    i--;
                }
                i++;
            }
        }
    }
}
