/*
 * Collects analytics events from any thread into a shared pending list and processes them on a
 * dedicated handler thread. init must run first: it builds the collaborators, starts the
 * bd_tracker_w thread and posts message 1. That message waits for network and, in realtime mode,
 * starts a second thread that runs scheduled BaseWorker tasks through message 6. Queued events and
 * packed strings are sorted by time, grouped by the session manager and handed to the packer, or
 * in non-realtime mode sent as one broadcast. Before an instance exists, onEvent parks events in
 * EventCache, which message 1 flushes.
 */
package com.telrirel.safeassistant;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import yb.com.bytedance.embedapplog.AppLog;
import yb.com.bytedance.embedapplog.collector.Collector;

public class TrackerEngine implements Handler.Callback, Comparator<BaseEvent> {

    public Application application;
    /**
     * Lazily created singleton; the static helpers read it and treat null as not yet created.
     */
    public static TrackerEngine instance;
    /**
     * Handler on the bd_tracker_w thread for messages 1, 4, 5 and 7. It also builds the Message
     * objects that are then sent through workerHandler.
     */
    public Handler mainHandler;
    /**
     * Handler on the bd_tracker_n thread that runs messages 2 and 6. It is created only in
     * realtime mode once the network is available and stays null otherwise, which packAndSend and
     * sendActivate check.
     */
    public Handler workerHandler;

    public SessionManager session;
    public UiSessionWorker uiSession;
    public TrackerConfig config;
    public NetworkState networkInfo;
    public EventPacker eventPacker;

    /**
     * Every access locks this list, because onEvent adds to it from caller threads while the
     * tracker thread drains it.
     */
    public final ArrayList<BaseEvent> pendingEvents = new ArrayList<>(32);
    /**
     * processEvents requests activation only while this is false, and sendActivate sets it, so
     * activation is requested at most once per engine.
     */
    public boolean activateSent;

    /**
     * Double-checked creation under the class lock lets concurrent first callers share one
     * instance; init still has to be called before anything is processed.
     */
    public static TrackerEngine getInstance() {
        if (instance == null) {
            synchronized (TrackerEngine.class) {
                if (instance == null) {
                    instance = new TrackerEngine();
                }
            }
        }
        return instance;
    }

    public void init(Application application, TrackerConfig config, NetworkState networkInfo, LifecycleTracker lifecycleCallback) {
        this.application = application;
        eventPacker = new EventPacker(application, networkInfo, config);
        this.config = config;
        this.networkInfo = networkInfo;
        session = new SessionManager(networkInfo, config);

        this.application.registerActivityLifecycleCallbacks(lifecycleCallback);

        HandlerThread thread = new HandlerThread("bd_tracker_w");
        thread.start();
        mainHandler = new Handler(thread.getLooper(), this);
        // The tracker thread reads config and networkInfo while handling this message, so both are
        // assigned first.
        mainHandler.sendEmptyMessage(1);

        // Auto start is switched on only when the config reports a nonzero version code.
        AutoStartState.setAutoStart(config.getVersionCode() != 0);
    }

    @Override
    public int compare(BaseEvent o1, BaseEvent o2) {
        return compareByTime(o1, o2);
    }

    public static void onEvent(BaseEvent event) {
        TrackerEngine thiz = instance;
        if (thiz == null) {
            TrackerLog.warn("Init comes First!", null);
            EventCache.cacheEvent(event);
            return;
        }
        // A zero timestamp is reported, but the event is still queued.
        if (event.timestamp == 0) {
            TrackerLog.logUnexpected(null);
        }
        if (event instanceof VersionedEvent) {
            ((VersionedEvent) event).versionCode = thiz.config.getVersionCode();
        }
        int cnt;
        synchronized (thiz.pendingEvents) {
            cnt = thiz.pendingEvents.size();
            thiz.pendingEvents.add(event);
        }
        // The timer is reset only when the count before adding is a multiple of 10. The first
        // event schedules processing after 500 ms, events 2 to 10 leave it alone, and the 11th
        // reschedules it at 250 ms.
        if ((cnt % 10) == 0 && thiz.mainHandler != null) {
            thiz.mainHandler.removeMessages(4);
            thiz.mainHandler.sendEmptyMessageDelayed(4, cnt == 0 ? 500 : 250);
        }
    }

    public static void postEventStrings(String[] strings) {
        TrackerEngine thiz = instance;
        if (thiz == null) {
            TrackerLog.logUnexpected(new RuntimeException("Init comes First!"));
            return;
        }
        if (thiz.mainHandler != null) {
            // The pending message 4 is dropped because processEvents, run by message 5, also
            // drains the pending list.
            thiz.mainHandler.removeMessages(4);
            thiz.mainHandler.obtainMessage(5, strings).sendToTarget();
        }
    }

    /**
     * Runs processEvents on the caller's thread, not the tracker thread, and does nothing while no
     * instance exists.
     */
    public static void flush() {
        TrackerEngine thiz = instance;
        if (thiz != null)
            thiz.processEvents(null);
    }

    public static String getSessionId() {
        return getSession().sessionId;
    }

    public static SessionManager getSession() {
        TrackerEngine thiz = instance;
        if (thiz != null)
            return thiz.session;
        TrackerLog.logUnexpected(null);
        return null;
    }

    public int compareByTime(BaseEvent o1, BaseEvent o2) {
        // Sorts by ascending timestamp using the sign of the difference, so 1000 against 1500
        // gives -1.
        long diff = (o1.timestamp - o2.timestamp);
        if (diff < 0) {
            return -1;
        } else if (diff > 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // The configured log level is copied into TrackerLog before any other work on this
                // thread.
                TrackerLog.enabled = config.getLogLevel();
                // initiate Work Thread
                if (networkInfo.isNetworkAvailable()) {
                    if (config.isRealtimeEnabled()) {
                        HandlerThread thread = new HandlerThread("bd_tracker_n");
                        thread.start();
                        workerHandler = new Handler(thread.getLooper(), this);
                        workerHandler.sendEmptyMessage(2);

                        // 实时数据, 处理待处理的缓存事件.
                        if (pendingEvents.size() > 0) {
                            mainHandler.removeMessages(4);
                            mainHandler.sendEmptyMessageDelayed(4, 1000);
                        }
                        TrackerLog.info("net|worker start", null);
                    }
                } else {
                    mainHandler.removeMessages(1);
                    mainHandler.sendEmptyMessageDelayed(1, 1000);
                }
                // EventCache is flushed on every pass of message 1, including the retries while
                // offline.
                EventCache.flushCache();
                break;
            }

            case 7:
                synchronized (pendingEvents) {
                    // Message 7 appends SessionManager's default event, then falls through to
                    // message 4 so that event is processed in the same pass.
                    pendingEvents.add(SessionManager.createDefaultEvent());
                }
                //noinspection fallthrough
            case 4:
                processEvents(null);
                break;

            case 5:
                processEvents((String[]) msg.obj);
                break;

            case 2: {
                // Runs on the worker thread: it schedules the four recurring workers, skips any
                // whose delay is 864000000 ms or more, and then brings UI session tracking in line
                // with config.
                ArrayList<BaseWorker> workingTasks = new ArrayList<BaseWorker>(4);
                workingTasks.add(new SessionWorker(application, networkInfo, session));
                workingTasks.add(new ConfigWorker(application, networkInfo, config));
                workingTasks.add(new StoreWorker(application, networkInfo, eventPacker));
                workingTasks.add(new StoreConfigWorker(application, eventPacker, config, networkInfo));

                for (BaseWorker ins : workingTasks) {
                    long delay = ins.getDelay();
                    if (delay < 864000000L) {
                        // obtainMessage on mainHandler only builds the Message; sending it through
                        // workerHandler retargets it, so message 6 is handled on the worker
                        // thread.
                        workerHandler.sendMessageDelayed(mainHandler.obtainMessage(6, ins), delay);
                    }
                }
                refreshUiSession();
                break;
            }

            case 6: {
                BaseWorker i = (BaseWorker) msg.obj;
                // While a worker answers false to isDone it is rescheduled by its current delay;
                // once it answers true it is not posted again.
                if (!i.isDone()) {
                    long delay = i.getDelay();
                    if (delay < 864000000L) {
                        workerHandler.sendMessageDelayed(mainHandler.obtainMessage(6, i), delay);
                    }
                    refreshUiSession();
                }
                break;
            }

            default:
                TrackerLog.logUnexpected(null);
        }
        return true;
    }

    public final void refreshUiSession() {
        // Keeps uiSession in step with config: when UI tracking is off the worker is cancelled and
        // dropped, and when it is on one is created and posted once. From then on message 6
        // reschedules it.
        if (!config.isUiTrackingEnabled()) {
            if (uiSession != null) {
                uiSession.cancel();
                uiSession = null;
            }
            return;
        }
        if (uiSession == null) {
            uiSession = new UiSessionWorker(application, networkInfo, config);
            workerHandler.obtainMessage(6, uiSession).sendToTarget();
        }
    }

    public final void processEvents(String[] packEventsString) {
        ArrayList<BaseEvent> events;

        synchronized (pendingEvents) {
            // Copying and clearing under the lock keeps producers from blocking while events are
            // packed.
            events = (ArrayList<BaseEvent>) pendingEvents.clone();
            pendingEvents.clear();
        }
        if (packEventsString != null) {
            events.ensureCapacity(events.size() + packEventsString.length);
            for (String instance : packEventsString) {
                // Packed strings are decoded back into events and merged with the pending ones.
                events.add(BaseEvent.fromString(instance));
            }
        }

        boolean now = config.needsImmediateSend(events);
        if (events.size() > 0) {
            // Realtime, and have some events here
            if (config.isRealtimeEnabled()) {
                boolean hadUI = false;
                // With no immediate request and at most 100 events, the batch goes back into
                // pendingEvents to wait for a later message 4.
                if (now || events.size() > 100) {
                    boolean containL = false;
                    ArrayList<BaseEvent> list = new ArrayList<BaseEvent>(events.size());
                    // Sorted oldest first, so the session manager sees events in time order.
                    Collections.sort(events, this);

                    for (BaseEvent eventInstance : events) {
                        // When shouldPack returns true, packAndSend queues flush workers.
                        // packEvents receives the list after the loop.
                        if (session.shouldPack(eventInstance, list)) {
                            packAndSend();
                        }
                        if (eventInstance instanceof UiEvent) {
                            // Each UI event overwrites hadUI, so the last one decides.
                            boolean travel = SessionManager.checkTerminal(eventInstance);
                            containL = true;
                            hadUI = travel;
                        }
                    }
                    // When checkTerminal returned true for the last UI event, any pending message
                    // 7 is cancelled. Otherwise message 7 is scheduled after getFlushDelay to
                    // inject the default event.
                    if (containL) {
                        if (hadUI) {
                            mainHandler.removeMessages(7);
                        } else {
                            mainHandler.sendEmptyMessageDelayed(7, config.getFlushDelay());
                        }
                    }
                    eventPacker.packEvents(list);
                    // Activation needs a UI session, a worker thread and auto activation turned
                    // on.
                    if (!activateSent && session.hasUiSession() && workerHandler != null && AppLog.getAutoActiveState()) {
                        sendActivate();
                    }
                } else { // We have some, but not many events
                    synchronized (pendingEvents) {
                        pendingEvents.addAll(events);
                    }
                }
            } else { // Non-realtime, use broadcast
                // Non-realtime mode sends every event to Collector in a single broadcast under the
                // EMBED_K_DATA extra.
                Intent intent = new Intent(application, Collector.class);

                int cnt = 0, sum = 0;
                String[] packedEvents = new String[events.size()];
                for (BaseEvent event : events) {
                    packedEvents[cnt] = event.toPackedString().toString();
                    sum += packedEvents[cnt].length();
                    cnt ++;
                }
                // A payload of 300 * 1024 = 307200 characters or more is reported as unexpected
                // but still sent.
                if (sum >= 300 * 1024) {
                    TrackerLog.logUnexpected(null);
                }
                intent.putExtra("EMBED_K_DATA", packedEvents);
                try {
                    application.sendBroadcast(intent);
                } catch (Exception e) {
                    // A failed broadcast is only logged; the events are not requeued, since
                    // pendingEvents was already cleared.
                    TrackerLog.logUnexpected(e);
                }
            }
        }
    }

    /**
     * Queues a flush worker and a config flush worker on the worker thread; without a worker
     * thread nothing is queued.
     */
    public final void packAndSend() {
        if (TrackerLog.debugEnabled) {
            TrackerLog.debug("packAndSend once, " + session.sessionId + ", hadUI:" + session.hasUiSession(), null);
        }
        if (workerHandler != null) {
            workerHandler.sendMessage(mainHandler.obtainMessage(6, new FlushWorker(application, networkInfo, eventPacker)));
            workerHandler.sendMessage(mainHandler.obtainMessage(6, new FlushConfigWorker(application, eventPacker, config, networkInfo)));
        }
    }

    public boolean sendActivate() {
        // Activation is marked as sent even when there is no worker thread, and the return value
        // tells whether the ActivateWorker was actually posted.
        activateSent = true;
        ActivateWorker activateInst = new ActivateWorker(application, networkInfo);
        boolean started = false;
        if (workerHandler != null) {
            workerHandler.obtainMessage(6, activateInst).sendToTarget();
            started = true;
        }
        return started;
    }

    public boolean isEnabled() {
        // Reads the static instance rather than this object, and is false until init has supplied
        // a config whose SDK flag is on.
        TrackerEngine thiz = instance;
        return thiz != null &&
                thiz.config != null &&
                thiz.config.isSdkEnabled();
    }
}
