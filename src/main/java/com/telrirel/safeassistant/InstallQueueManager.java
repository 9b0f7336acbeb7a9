/*
 * Serializes app install requests so background installs run one at a time. install() starts at
 * once when forced, when the app is in the foreground, or when nothing is queued or running;
 * otherwise it queues the task id and arms a timeout. processQueue() pops and starts the next id.
 * It is driven by that timeout, by the app returning to the foreground and by onDownloadFinished.
 * The queue, the installing flag and the timers are shared state that processQueue touches only on
 * the main looper.
 */
package com.telrirel.safeassistant;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayDeque;
import java.util.Queue;

import com.ss.android.socialbase.downloader.info.c;

/**
 * 安装队列管理器
 */
public class InstallQueueManager {
    /**
     * FIFO of task ids waiting to install. ArrayDeque is not thread-safe, and install() reads and
     * changes it on the calling thread.
     */
    public Queue<Integer> pendingInstalls = new ArrayDeque<>();
    /**
     * Set by installNow when startInstall returns 1 and cleared only when processQueue finds the
     * queue empty, so later background requests stay queued until then.
     */
    public boolean installing = false;
    public Handler handler;
    /**
     * Kept as one instance so that removeCallbacks can cancel an armed timeout before it is armed
     * again.
     */
    public Runnable timeoutRunnable;
    /**
     * Time of the latest installNow call, whatever its result; it drives the one-second spacing in
     * isInstallRecent.
     */
    public long lastInstallTime;
    public long lastResumeCheckTime;

    /**
     * 单例类
     */
    public static class SingletonHolder {
        /**
         * The holder class is initialized on the first getInstance() call, which creates the
         * instance lazily under the JVM's class-initialization locking.
         */
        public static final InstallQueueManager instance = new InstallQueueManager();

        public static InstallQueueManager getInstance() {
            return instance;
        }
    }

    public static InstallQueueManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Each instance registers its own foreground listener with AppStatusManager.
     */
    public InstallQueueManager() {
        handler = new Handler(Looper.getMainLooper());
        timeoutRunnable = () -> processQueue();
        // 注册应用前后台状态管理器监听回调
        AppStatusManager.getInstance().addListener(new AppStatusManager.AppStatusListener() {
            @Override
            public void onAppForeground() {
                // Example: with the default 300,000 ms, a return to the foreground two minutes
                // after the last check does nothing.
                long checkInstallTimeInterval = DownloadSettings.global().optLong("install_on_resume_install_interval", 5 * 60 * 1000);
                if (System.currentTimeMillis() - lastResumeCheckTime < checkInstallTimeInterval) {
                    return;
                }
                lastResumeCheckTime = System.currentTimeMillis();
                processQueue();
            }

            @Override
            public void onAppBackground() {
            }
        });
    }

    /**
     * 加入安装队列，参数force表示强制立即安装
     */
    public int install(final Context context, final int taskId, final boolean force) {
        // 强制安装，直接执行安装逻辑
        if (force) {
            // Returns installNow's result when the install starts now, and 1 once the request is
            // deferred or queued.
            return installNow(context, taskId, force);
        }

        // 距上次安装请求时间小于1秒，则延时1秒再尝试安装
        if (isInstallRecent()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The retried call runs every check again, so the request may start, wait
                    // again or be queued.
                    install(context, taskId, force);
                }
            }, 1000);
            return 1;
        }
        if (AppStatusManager.getInstance().isForeground()) {
            // App is on foreground, do install immediately
            return installNow(context, taskId, force);
        }
        if (!pendingInstalls.isEmpty() || installing) {
            // Queue is not empty or an install is in progress: wait in queue
            // max queue length
            int maxQueueLength = DownloadSettings.global().optInt("install_queue_size", 3);
            // Drops the oldest ids while the queue is longer than the limit. The trim runs before
            // the offer, so with limit 3 and three waiting ids the queue grows to four.
            while (pendingInstalls.size() > maxQueueLength) {
                pendingInstalls.poll();
            }

            // reset timeout timer
            handler.removeCallbacks(timeoutRunnable);
            // Each queued request rearms one shared timer with its task's timeout (default 20,000
            // ms), so the queue is processed that long after the latest request.
            long installResponseTime = DownloadSettings.forTask(taskId).optLong("install_queue_timeout", 20_000);
            handler.postDelayed(timeoutRunnable, installResponseTime);

            // if it's not in queue, add it to queue
            if (!pendingInstalls.contains(taskId)) {
                pendingInstalls.offer(taskId);
            }
        } else {
            // Install it now otherwise
            return installNow(context, taskId, force);
        }
        return 1;
    }

    public void onDownloadFinished(c downloadInfo, String msg) {
        // Only a non-null info with a non-empty message advances the queue.
        if (downloadInfo != null && !TextUtils.isEmpty(msg)) {
            // Process the next queued install
            processQueue();
        }
    }

    public final int installNow(Context context, int taskId, boolean isFore) {
        // startInstall's return value is passed through unchanged; only 1 marks an install as in
        // progress.
        int installRet = InstallHelper.startInstall(context, taskId, isFore);
        if (installRet == 1) {
            // Install request submitted; treat as installing
            installing = true;
        }
        lastInstallTime = System.currentTimeMillis();
        return installRet;
    }

    public final boolean isInstallRecent() {
        return System.currentTimeMillis() - lastInstallTime < 1000;
    }

    public final void processQueue() {
        // Reposts itself to the main looper so the queue and timers are touched from one thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(() -> processQueue());
            return;
        }
        Integer p = pendingInstalls.poll();
        // Cancels any armed timeout before acting, so this pass and a pending timer pass cannot
        // both run.
        handler.removeCallbacks(timeoutRunnable);
        if (p != null) {
            final Context context = DownloadGlobals.getContext();
            final int taskId = p;
            // install now
            if (Looper.myLooper() != Looper.getMainLooper()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        installNow(context, taskId, false);
                    }
                });
            } else {
                installNow(context, taskId, false);
            }
            // After starting an install, rearms the timeout with a fixed 20,000 ms, so the next id
            // starts then even without another trigger.
            handler.postDelayed(timeoutRunnable, 20000);
        } else {
            // An empty queue ends the busy state, letting the next background install() run at
            // once.
            installing = false;
        }
    }
}
