/*
 * Keeps two static task lists that runTasks drains separately and signals a listener once both
 * have run. Pending tasks run in an AsyncTask on a five-thread pool, and deferred tasks run from a
 * Runnable posted through MainThreadHandler2 with a 100 ms delay. Each side clears its list, then
 * sets its own flag and reads the other's under the class lock. The side that finishes second
 * calls onQueueReady. Tasks should be added before runTasks; the lists are plain ArrayLists with
 * no locking of their own.
 */
package com.telrirel.safeassistant;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadTaskQueue {
    public static QueueListener listener;
    public static boolean pendingRan = false;
    public static List<QueuedTask> pendingTasks = new ArrayList<>();
    public static boolean deferredRan = false;
    public static List<QueuedTask> deferredTasks = new ArrayList<>();
    /**
     * Each runTasks call submits only one AsyncTask to this pool.
     */
    private static final ExecutorService PENDING_EXECUTOR = Executors.newFixedThreadPool(5);

    public static void addDeferredTask(QueuedTask queuedTask) {
        deferredTasks.add(queuedTask);
    }

    public static List getPendingTasks() {
        return pendingTasks;
    }

    /**
     * Returns the same value it stores.
     */
    public static boolean setPendingRan(boolean zArg) {
        pendingRan = zArg;
        return zArg;
    }

    public static List getDeferredTasks() {
        return deferredTasks;
    }

    public static boolean isDeferredRan() {
        return deferredRan;
    }

    public static boolean setDeferredRan(boolean zArg) {
        deferredRan = zArg;
        return zArg;
    }

    public static boolean isPendingRan() {
        return pendingRan;
    }

    public static QueueListener getListener() {
        return listener;
    }

    public static void addPendingTask(QueuedTask queuedTask) {
        pendingTasks.add(queuedTask);
    }

    public static void runTasks() {
        new AsyncTask<Void, Void, Void>() { // from class: com.telrirel.safeassistant.DownloadTaskQueue.1
            @Override // android.os.AsyncTask
            public Void doInBackground(Void... voidArr) {
                // The size is read on every pass, so a task appended during the loop still runs
                // before the list is cleared.
                for (int i = 0; i < DownloadTaskQueue.getPendingTasks().size(); i++) {
                    ((QueuedTask) DownloadTaskQueue.getPendingTasks().get(i)).execute();
                }
                DownloadTaskQueue.getPendingTasks().clear();
                boolean bothRan;
                // Setting this side's flag and reading the other's in one locked block means only
                // the side that finishes later sees both flags set.
                synchronized (DownloadTaskQueue.class) {
                    DownloadTaskQueue.setPendingRan(true);
                    bothRan = DownloadTaskQueue.isDeferredRan();
                }
                if (bothRan && DownloadTaskQueue.getListener() != null) {
                    DownloadTaskQueue.getListener().onQueueReady();
                    return null;
                }
                return null;
            }
        }.executeOnExecutor(PENDING_EXECUTOR, new Void[0]);
        // The deferred side waits 100 ms and mirrors the pending side, with its own flag.
        MainThreadHandler2.postDelayed(new Runnable() { // from class: com.telrirel.safeassistant.DownloadTaskQueue.2
            @Override
            public void run() {
                for (int i = 0; i < DownloadTaskQueue.getDeferredTasks().size(); i++) {
                    ((QueuedTask) DownloadTaskQueue.getDeferredTasks().get(i)).execute();
                }
                DownloadTaskQueue.getDeferredTasks().clear();
                boolean bothRan;
                synchronized (DownloadTaskQueue.class) {
                    DownloadTaskQueue.setDeferredRan(true);
                    bothRan = DownloadTaskQueue.isPendingRan();
                }
                if (!bothRan || DownloadTaskQueue.getListener() == null) {
                    return;
                }
                DownloadTaskQueue.getListener().onQueueReady();
            }
        }, 100L);
    }

    public static void setListener(QueueListener queueListener) {
        listener = queueListener;
    }
}
