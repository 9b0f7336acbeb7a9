/*
 * Installs a Printer on the main Looper so that each message dispatch reports its start and
 * finish. It then runs scheduled tasks on a background handler at fixed offsets from each dispatch
 * start. schedule and postDelayed fill delayedTasks, keyed by offset in milliseconds. The printer
 * calls onDispatchStart and onDispatchFinish, which forward the log line to registered printers
 * and send messages 0 and 1 to handleMessage. handleMessage walks the keys in ascending order,
 * queuing message 2 for each next offset, and runs the Integer.MAX_VALUE group at finish.
 */
package com.telrirel.safeassistant;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Printer;
import android.util.SparseArray;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;

/**
 * Hooks the main looper's message logging and runs tasks scheduled relative to each dispatched message.
 */
public class LooperMonitor implements Handler.Callback {

    /**
     * Bound to the background thread's looper with this object as callback, so queued tasks run
     * off the main thread.
     */
    public Handler handler;

    /**
     * Index into delayedTasks of the next key to run for the current dispatch; message 0 resets
     * it.
     */
    public int currentIndex = 0;

    /**
     * Uptime in milliseconds at the last dispatch start. sendEmptyMessageAtTime uses the same
     * clock, so adding a key to it gives an absolute due time.
     */
    public long dispatchStartTime;

    /**
     * Tasks grouped by delay in milliseconds. SparseArray keeps keys sorted ascending, which
     * handleMessage relies on when it steps by index.
     */
    public final SparseArray<List<Runnable>> delayedTasks = new SparseArray<>();

    public final static Printer dispatchPrinter = new Printer() {
        @Override
        public void println(String str) {
            if (str == null) {
                return;
            }
            // While a Printer is set, the main Looper prints a line starting with these markers
            // before and after each message it handles.
            if (str.startsWith(">>>>> Dispatching")) {
                LooperMonitor.getInstance().onDispatchStart(str);
            } else if (str.startsWith("<<<<< Finished")) {
                LooperMonitor.getInstance().onDispatchFinish(str);
            }
            // Forwarding keeps the earlier printer working, and the identity check stops this
            // printer from calling itself endlessly.
            if (LooperMonitor.getOriginalPrinter() != null &&
                    LooperMonitor.getOriginalPrinter() != LooperMonitor.getDispatchPrinter()) {
                LooperMonitor.getOriginalPrinter().println(str);
            }
        }
    };

    /**
     * Receive the raw start line of each dispatch, in the order they were added.
     */
    public final List<Printer> startPrinters = new LinkedList<>();

    public final List<Printer> finishPrinters = new LinkedList<>();

    public boolean tracingStarted;

    public boolean initialized = false;

    /**
     * The printer that was on the main looper before install, or null if there was none or it
     * could not be read.
     */
    public static Printer originalLoggingPrinter;

    public static LooperMonitor instance;

    public LooperMonitor() {
        HandlerThread thread = BackgroundThreadHolder.getBackgroundThread();
        handler = new Handler(thread.getLooper(), this);
        // Construction also replaces the main looper's printer, so each new instance would install
        // again; getInstance keeps it to one.
        install();
    }

    public static LooperMonitor getInstance() {
        // Creates the instance lazily under a class lock and rechecks inside the lock, so two
        // racing threads build only one.
        if (instance == null) {
            synchronized (LooperMonitor.class) {
                if (instance == null) {
                    instance = new LooperMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * An exception from any task is logged and skips the remaining tasks in that list.
     */
    public static void runTasks(final List<? extends Runnable> tasks) {
        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        try {
            for (Runnable task : tasks) {
                task.run();
            }
        } catch (Exception e) {
            Logger4.error(e);
        }
    }

    public static Printer getOriginalPrinter() {
        return originalLoggingPrinter;
    }

    public static Printer getDispatchPrinter() {
        return dispatchPrinter;
    }

    @Override
    public boolean handleMessage(Message message) {
        // A newer dispatch start is already queued, so this message is dropped; the queued message
        // 0 restarts the walk from index 0.
        if (handler.hasMessages(0)) {
            return true;
        }
        synchronized (delayedTasks) {
            switch (message.what) {
                case 0:
                    currentIndex = 0;
                    // Delay-0 tasks run as soon as the dispatch starts; if they exist, they sit at
                    // index 0 because keys are sorted ascending.
                    if (delayedTasks.size() != 0 && delayedTasks.keyAt(0) == 0) {
                        runTasks(delayedTasks.valueAt(0));
                        currentIndex++;
                    }
                    break;

                case 1:
                    // Cancels the pending timed step, so groups whose offset was not reached
                    // before the finish are skipped for this dispatch.
                    handler.removeMessages(2);
                    // Tasks keyed with Integer.MAX_VALUE run when the dispatch finishes
                    if (delayedTasks.size() != 0 &&
                            delayedTasks.keyAt(delayedTasks.size() - 1) == Integer.MAX_VALUE) {
                        runTasks(delayedTasks.get(Integer.MAX_VALUE));
                    }
                    // Returns without scheduling, so nothing more runs until the next start
                    // message.
                    return true;
                case 2:
                    // Runs the group whose due time was just reached, then moves to the next key.
                    runTasks(delayedTasks.valueAt(currentIndex));
                    currentIndex++;
                    break;
                default:
                    break;
            }

            // Example: keys 0, 100, 500 and Integer.MAX_VALUE, with a start at uptime T. Message 0
            // runs key 0 and queues message 2 for T+100, which runs key 100 and queues T+500. If
            // the dispatch finishes at T+300, message 1 drops the T+500 step and runs only the
            // Integer.MAX_VALUE group.
            if (currentIndex < delayedTasks.size()) {
                long key = delayedTasks.keyAt(currentIndex);
                // The finish-time group is never timed; message 1 runs it.
                if (key == Integer.MAX_VALUE) {
                    return true;
                }
                handler.sendEmptyMessageAtTime(2, dispatchStartTime + key);
            }
        }

        return true;
    }

    public synchronized void addStartPrinter(Printer printer) {
        startPrinters.add(printer);
    }

    /**
     * Registers the task once, delayMillis after each dispatch start.
     */
    public void postDelayed(long delayMillis, Runnable runnable) {
        schedule(delayMillis, runnable, 1, 0L);
    }

    /**
     * Adds the runnable count times, at delayMillis, delayMillis + intervalMillis and so on, as
     * int keys; for example 100, 3, 50 gives keys 100, 150 and 200. A negative delayMillis or a
     * count of 0 adds nothing, and a repeated key appends to that key's list. Nothing here removes
     * tasks, so they run on every later dispatch.
     */
    public void schedule(long delayMillis, Runnable runnable, int count, long intervalMillis) {
        if (delayMillis < 0) {
            return;
        }
        long startTime = delayMillis;
        synchronized (delayedTasks) {
            for (int index = 0; index < count; index++) {
                List<Runnable> tasks = delayedTasks.get((int) startTime);
                if (tasks == null) {
                    tasks = new LinkedList<>();
                    delayedTasks.put((int) startTime, tasks);
                }
                tasks.add(runnable);
                startTime += intervalMillis;
            }
        }
    }

    public synchronized void addFinishPrinter(Printer printer) {
        finishPrinters.add(printer);
    }

    /**
     * Synchronized with addStartPrinter and addFinishPrinter so the list is not changed mid-loop;
     * an exception from one printer is logged and skips the rest.
     */
    public final synchronized void dispatchLine(final List<? extends Printer> printers, final String x) {
        if (printers == null || printers.isEmpty()) {
            return;
        }
        try {
            for (Printer printer : printers) {
                printer.println(x);
            }
        } catch (final Exception e) {
            Logger4.error(e);
        }
    }

    public void onDispatchStart(String x) {
        // Tracing is enabled once, at the first dispatch seen.
        if (!tracingStarted) {
            TraceHelper.enable(32L);
            tracingStarted = true;
        }
        // Recorded before the start printers run, so offsets count from the start line rather than
        // from when the printers finish.
        dispatchStartTime = SystemClock.uptimeMillis();
        try {
            dispatchLine(startPrinters, x);
            handler.sendEmptyMessage(0);
        } catch (Exception e) {
            Logger4.error(e);
        }
    }

    public void install() {
        // The guard keeps a repeated call from capturing the dispatch printer as the original.
        if (initialized) {
            return;
        }
        initialized = true;
        // Looper has no public getter for its printer, so the private field is read by reflection;
        // null on failure means no forwarding.
        originalLoggingPrinter = findOriginalPrinter();
        // Keeping the dispatch printer as the original would make it forward to itself.
        if (getOriginalPrinter() == getDispatchPrinter()) {
            originalLoggingPrinter = null;
        }
        Looper.getMainLooper().setMessageLogging(getDispatchPrinter());
    }

    public void onDispatchFinish(String x) {
        SystemClock.uptimeMillis();
        try {
            // Drops the pending timed step at once on the main thread; message 1 removes it again
            // on the handler thread.
            handler.removeMessages(2);
            dispatchLine(finishPrinters, x);
            handler.sendEmptyMessage(1);
        } catch (Exception e) {
            Logger4.warn(e);
        }
    }

    public final Printer findOriginalPrinter() {
        // Logs and returns null if the field is missing or cannot be read.
        try {
            Class<?> looperClass = Class.forName("android.os.Looper");
            Field field = looperClass.getDeclaredField("mLogging");
            field.setAccessible(true);
            return (Printer) field.get(Looper.getMainLooper());
        } catch (Exception e) {
            Logger4.warn(e);
            return null;
        }
    }
}
