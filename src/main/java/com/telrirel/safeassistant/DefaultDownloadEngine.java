/*
 * Wraps queued tasks as DownloadCommand objects and keeps them in a static DownloadTaskManager,
 * forwarding id lookups, byte updates, removals and cancellations to it. The static helpers run
 * work on DownloadComponentManager's chunk executor: they submit runnables, block on a batch of
 * callables, or take back a job no worker has started. Each constructor call replaces the manager
 * that every instance shares.
 */
package com.telrirel.safeassistant;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public class DefaultDownloadEngine extends DownloadEngine {
    /**
     * Shared by all instances and null until the first constructor call, which is what the null
     * checks below guard against.
     */
    public static DownloadTaskManager taskManager;

    public DefaultDownloadEngine() {
        taskManager = new DownloadTaskManager();

    }

    /**
     * Submits each runnable in list order without waiting, so futureList.get(i) tracks
     * list.get(i); an empty list gives an empty result.
     */
    public static List<Future> submitAll(List<Runnable> list) {
        ExecutorService chunkExecutor = DownloadComponentManager.getChunkExecutor();
        List<Future> futureList = new ArrayList<>(list.size());
        Iterator it = list.iterator();
        while (it.hasNext()) {
            futureList.add(chunkExecutor.submit((Runnable) it.next()));
        }
        return futureList;
    }

    /**
     * Blocks until every callable has finished or the thread is interrupted; the results are
     * discarded, and with no executor nothing runs.
     */
    public static void invokeAllTasks(List<Callable<Object>> tasks) throws InterruptedException {
        ExecutorService executor = DownloadComponentManager.getChunkExecutor();
        if (executor != null) {
            executor.invokeAll(tasks);
        }
    }

    /**
     * Takes back one submitted job still waiting in the executor's queue so the caller can run it
     * itself; returns null for a null or empty list, a non-ThreadPoolExecutor, an empty queue, no
     * queued match, or any thrown error.
     */
    public static Runnable pollUnstartedTask(List<Future> futures) {
        Runnable unstartedTask = null;
        if (futures != null && !futures.isEmpty()) {
            try {
                ExecutorService executor = DownloadComponentManager.getChunkExecutor();
                if (executor instanceof ThreadPoolExecutor) {
                    Queue<Runnable> taskQueue = ((ThreadPoolExecutor) executor).getQueue();
                    if (taskQueue != null && !taskQueue.isEmpty()) {
                        Iterator<Future> iterator = futures.iterator();
                        while (true) {
                            if (!iterator.hasNext()) {
                                break;
                            }
                            Future<?> future = iterator.next();
                            if (future instanceof Runnable) {
                                // ThreadPoolExecutor.submit queues the same FutureTask it returns,
                                // so removal succeeds only while no worker has picked the job up;
                                // the first match wins.
                                if (taskQueue.remove(future)) {
                                    unstartedTask = (Runnable) future;
                                    break;
                                }
                            }
                        }
                        if (unstartedTask != null) {
                            futures.remove(unstartedTask);
                        }
                    }
                }
            } catch (Throwable throwable) {
                DownloadLogger.warn("DefaultDownloadEngine", "getUnstartedTask() error: " + throwable.toString());
            }
        }
        return unstartedTask;
    }

    @Override
    public void onTaskQueued(int id, DownloadTask task) {
        if (task == null) {
            return;
        }
        DownloadLogger.debug("DownloadTask", "start doDownload for task : " + id);
        // create Download Task wrapper
        DownloadCommand downloader = new DownloadCommand(task, mHandler);
        taskManager.enqueueTask(downloader);
    }

    @Override
    public List<Integer> getAllTaskIds() {
        return taskManager.getTaskIds();
    }

    @Override
    public void saveTaskBytes(int id, long bytes) {
        if (taskManager == null) {
            return;
        }
        taskManager.updateTaskBytes(id, bytes);
    }

    @Override
    public void dispatchCommand(DownloadCommand task) {
        if (taskManager == null) {
            return;
        }
        taskManager.removeTask(task);
    }

    @Override
    public boolean isTaskRunning(int id) {
        if (taskManager == null) {
            return false;
        }

        if (!taskManager.isTaskActive(id)) {
            return false;
        }

        yb.com.ss.android.socialbase.downloader.g.c info = getTaskInfo(id);
        if (info == null) {
            return false;
        }

        // The manager still holds the id but the stored status is no longer active, so the entry
        // is cancelled here and reported as not running.
        if (!StatusUtils.isActive(info.oo0o0O0())) {
            stopTask(id);
            return false;
        }

        return true;
    }

    @Override
    public void stopTask(int id) {
        if (taskManager == null) {
            return;
        }
        taskManager.cancelTask(id);
    }

    @Override
    public DownloadCommand getTaskDownloader(int id) {
        if (taskManager == null) {
            return null;
        }
        return taskManager.takeTask(id);
    }
}
