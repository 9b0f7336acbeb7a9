/*
 * Keeps the live download commands in a map keyed by download id and hands them to one of several
 * executors. enqueueTask registers a command and submits it, choosing the pool from the download's
 * executor group; takeTask and cancelTask pause or cancel a command, pull it from its pool and
 * drop it from the map. Map access is guarded by a lock on the class object, which every instance
 * shares, and inactive commands are purged on reads, on take and cancel, and periodically during
 * enqueue. When the pause_with_interrupt setting is on, submission keeps a Future so removal can
 * also interrupt a running command.
 */
package com.telrirel.safeassistant;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public class DownloadTaskManager {
    /**
     * Submissions since the last purge; read and written only under the class lock in enqueueTask.
     */
    public int submitCount = 0;

    /**
     * Download id to command; holds commands registered by enqueueTask until they are removed or
     * purged as inactive.
     */
    public volatile SparseArray<DownloadCommand> tasks = new SparseArray<>();

    /**
     * Looks up the same pool enqueueTask would choose, so the command is removed from the queue it
     * was actually submitted to; only a ThreadPoolExecutor offers remove, so other executors are
     * left untouched. remove only drops a command still waiting in the queue; a running one is
     * interrupted through its Future only with pause_with_interrupt on, because only then did
     * enqueueTask keep a Future.
     */
    public final void removeFromExecutor(DownloadCommand command) {
        if (command == null) return;
        try {
            ExecutorService executor = DownloadGlobals.getMixExecutor();
            DownloadTask task = command.getDownloadTask();
            if (task != null && task.getDownloadInfo() != null) {
                int executorGroup = task.getDownloadInfo().o0OoO0o();
                // Group 3 selects the IO pool, group 4 the alternate mix pool, and any other value
                // keeps the default mix pool.
                switch (executorGroup) {
                    case 3:
                        executor = DownloadGlobals.getIoExecutor();
                        break;
                    case 4:
                        executor = DownloadGlobals.getMixExecutorAlt();
                        break;
                        default:break;
                }
            }
            if (executor != null && executor instanceof ThreadPoolExecutor) {
                ((ThreadPoolExecutor) executor).remove(command);
                if (TaskCleaner.forDownload(command.getDownloadId()).getBoolean("pause_with_interrupt", false)) {
                    Future future = command.getFuture();
                    if (future != null) {
                        future.cancel(true);
                    }
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Purges inactive commands first, so the returned ids belong to commands alive at that moment;
     * the list is a new copy, not a view of the map.
     */
    public List<Integer> getTaskIds() {
        synchronized (DownloadTaskManager.class) {
            removeInactiveTasks();
            List<Integer> downloadIds = new ArrayList<>();
            for (int i = 0; i < tasks.size(); i++) {
                DownloadCommand command = tasks.get(tasks.keyAt(i));
                if (command != null) {
                    downloadIds.add(command.getDownloadId());
                }
            }
            return downloadIds;
        }
    }

    /**
     * Looks the command up under the lock but updates it outside the lock; an unknown id is
     * silently ignored.
     */
    public void updateTaskBytes(int id, long charsToBytes) {
        DownloadCommand command;
        synchronized (DownloadTaskManager.class) {
            command = tasks.get(id);
        }
        if (command != null) {
            command.setTaskBytes(charsToBytes);
        }
    }

    public void enqueueTask(DownloadCommand command) {
        // onEnqueue runs before the command is visible in the map or submitted to any pool.
        command.onEnqueue();
        synchronized (DownloadTaskManager.class) {
            // every 500 submissions, finished tasks are purged from the map
            if (submitCount >= 500) {
                removeInactiveTasks();
                submitCount = 0;
            } else {
                submitCount++;
            }
            // A command with an id already present replaces the old entry without pausing or
            // cancelling the old command.
            tasks.put(command.getDownloadId(), command);
        }
        DownloadTask task = command.getDownloadTask();
        try {
            ExecutorService executor = DownloadGlobals.getMixExecutor();
            if (task != null && task.getDownloadInfo() != null) {
                final String mimeType = "mime_type_plugin";
                // The plugin check runs before the executor group is read, and the 3 it passes
                // matches the IO pool group in the switch below.
                if (mimeType.equals(task.getDownloadInfo().o0000oo()) &&
                        TaskCleaner.global().getInt("divide_plugin", 1) == 1) {
                    task.getDownloadInfo().o00O0O00(3);
                }

                // Same group-to-pool mapping as removeFromExecutor; the two must stay in step or
                // removal will search the wrong queue.
                int executorGroup = task.getDownloadInfo().o0OoO0o();
                switch (executorGroup) {
                    case 3:
                        executor = DownloadGlobals.getIoExecutor();
                        break;
                    case 4:
                        executor = DownloadGlobals.getMixExecutorAlt();
                        break;
                        default:break;
                }
            }
            if (executor != null) {
                // submit returns a Future kept on the command for later interruption; execute
                // keeps no handle, so such a command can only be dropped from the queue, not
                // interrupted.
                if (TaskCleaner.forDownload(command.getDownloadId()).getBoolean("pause_with_interrupt", false)) {
                    Future future = executor.submit(command);
                    command.setFuture(future);
                } else {
                    executor.execute(command);
                }
            } else {
                // With no executor the failure is reported as error 1003 to the task callback
                // instead of being thrown.
                yb.com.ss.android.socialbase.downloader.e.a baseException = new yb.com.ss.android.socialbase.downloader.e.a(1003,
                        "execute failed cpu thread executor service is null");
                // Retry delay falls back to 0 when the task has no download info.
                int curRetryDelay = task.getDownloadInfo() != null ? task.getDownloadInfo().oo0o0O0() : 0;
                ErrorNotifier.notifyError(task.getCallback(), task.getDownloadInfo(), baseException, curRetryDelay);
            }
        } catch (Exception e) {
            // A failed submission, such as a rejected execution, is reported as error 1003 with
            // the exception's message, and the command stays in the map until a purge finds it
            // inactive.
            if (task != null) {
                yb.com.ss.android.socialbase.downloader.e.a baseException = new yb.com.ss.android.socialbase.downloader.e.a(1003,
                        NetworkUtils.buildErrorMessage(e, "DownloadThreadPoolExecute"));
                int curRetryDelay = task.getDownloadInfo() != null ? task.getDownloadInfo().oo0o0O0() : 0;
                ErrorNotifier.notifyError(task.getCallback(), task.getDownloadInfo(), baseException, curRetryDelay);
            }
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            if (task != null) {
                yb.com.ss.android.socialbase.downloader.e.a baseException = new yb.com.ss.android.socialbase.downloader.e.a(1003,
                        "execute OOM");
                int curRetryDelay = task.getDownloadInfo() != null ? task.getDownloadInfo().oo0o0O0() : 0;
                ErrorNotifier.notifyError(task.getCallback(), task.getDownloadInfo(), baseException, curRetryDelay);
            }
            e.printStackTrace();
        }

    }

    /**
     * Returns false for unknown ids and for commands still registered but no longer alive; no
     * purge happens here.
     */
    public boolean isTaskActive(int id) {
        synchronized (DownloadTaskManager.class) {
            if (tasks != null && tasks.size() > 0) {
                DownloadCommand command = tasks.get(id);
                return command != null && command.isAlive();
            }
            return false;
        }
    }

    /**
     * Callers must hold the class lock, as every caller in this class does. Keys are collected
     * first and removed in a second pass, because removing from a SparseArray while walking it by
     * index shifts later entries and would skip some.
     */
    public final void removeInactiveTasks() {
        try {
            List<Integer> listToRemove = new ArrayList<>();
            for (int i = 0; i < tasks.size(); i++) {
                int key = tasks.keyAt(i);
                DownloadCommand command = tasks.get(key);
                if (!command.isAlive()) {
                    listToRemove.add(key);
                }
            }
            for (int i = 0; i < listToRemove.size(); i++) {
                try {
                    Integer key = listToRemove.get(i);
                    if (key != null) {
                        tasks.remove(key);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses the command, pulls it from its pool and unregisters it, then returns it; returns null
     * when the id is unknown or its command was inactive and purged just before.
     */
    public DownloadCommand takeTask(int id) {
        synchronized (DownloadTaskManager.class) {
            removeInactiveTasks();
            DownloadCommand command = tasks.get(id);
            if (command != null) {
                command.pause();
                removeFromExecutor(command);
                tasks.remove(id);
                return command;
            } else {
                return null;
            }
        }
    }

    /**
     * With feature flag 524288 set, removes by identity, so an older command cannot remove a newer
     * one registered under the same id; otherwise removes whatever is stored under the command's
     * id.
     */
    public void removeTask(DownloadCommand command) {
        if (command == null) {
            return;
        }
        synchronized (DownloadTaskManager.class) {
            try {
                if (FeatureSwitch.hasFlag(524288)) {
                    int index = tasks.indexOfValue(command);
                    if (index >= 0) {
                        tasks.removeAt(index);
                    }
                } else {
                    tasks.remove(command.getDownloadId());
                }
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            }
        }
    }

    /**
     * Same sequence as takeTask, but calls cancel instead of pause and returns nothing.
     */
    public void cancelTask(int id) {
        synchronized (DownloadTaskManager.class) {
            removeInactiveTasks();
            DownloadCommand command = tasks.get(id);
            if (command != null) {
                command.cancel();
                removeFromExecutor(command);
                tasks.remove(id);
            }
        }
    }
}
