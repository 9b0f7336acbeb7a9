/*
 * Implements the download-info storage calls by forwarding each one to a remote cache interface
 * that is obtained when the service connection is made. The constructor passes this object as the
 * ServiceConnection to SqlDownloadCacheService.OooO00o, and the rebind path makes the same call.
 * When the connection comes in, a worker task installs any listener that was queued earlier,
 * releases connectLatch, and watches for the binder's death. onDownloadDetails waits up to 5
 * seconds on that latch, then flushes, and lets the listener fill the caller's arrays. While
 * remoteService is null, every forwarding call does nothing and returns null or false. The bound
 * flag, bindCount and lastBindTime are static, so all instances share them.
 */
package com.telrirel.safeassistant;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import yb.com.ss.android.socialbase.downloader.downloader.SqlDownloadCacheService;

/**
 * Forwards download cache calls to the cache service bound over AIDL.
 */
public class SqlDownloadCacheAidlWrapper
        implements ServiceConnection, DownloadInfoTool {

    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected. It can be null at any time,
     * so callers copy it into a local before use.
     */
    @Nullable
    public ISqlDownloadCacheAidl remoteService;
    /**
     * Static, so it reflects the most recent connect, disconnect or binder death of any instance.
     */
    public static boolean bound = false;
    /**
     * Only ever incremented, in canBindMainProcess. Once it passes 5, no further rebinds are
     * scheduled.
     */
    public static int bindCount = 0;
    /**
     * Wall-clock milliseconds of the last scheduled rebind. Starting at 0 lets the first time
     * check pass.
     */
    public static long lastBindTime = 0;

    /**
     * The post-connect task. onDownloadDetails cancels it with interruption if waiting for the
     * connection times out.
     */
    public Future<?> bindFuture;
    public Callback2 callback;
    /**
     * Main-looper handler, so fallbackTask and the delayed rebinds run on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds a listener that was set before the service connected. onServiceConnected hands it over
     * and clears it, under the same lock that setDataListener uses.
     */
    public DownloadCallback pendingListener = null;
    /**
     * Calls back only if the connection is still down when the task runs. A reconnect before then
     * also removes the task in onServiceConnected.
     */
    public Runnable fallbackTask = new Runnable() {
        @Override
        public void run() {
            if (!SqlDownloadCacheAidlWrapper.isBound() && SqlDownloadCacheAidlWrapper.this.callback != null) {
                SqlDownloadCacheAidlWrapper.this.callback.onComplete();
            }
        }
    };
    /**
     * One count, released by the first connection. The field is never replaced, so after that
     * first release, later awaits return immediately.
     */
    public CountDownLatch connectLatch = new CountDownLatch(1);

    public interface Callback2 {
        void onComplete();
    }

    public SqlDownloadCacheAidlWrapper () {
        // Passes this as the ServiceConnection, so the connect and disconnect callbacks arrive on
        // this instance.
        SqlDownloadCacheService.OooO00o(DownloadComponentManager.getAppContext(), this);
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onDownloadDetails(SparseArray<yb.com.ss.android.socialbase.downloader.g.c> infoMap,
            SparseArray<List<yb.com.ss.android.socialbase.downloader.g.b>> chunkMap, RecoveryHandler recoveryHandler) {
        // The wait for the connection runs on the CPU executor, so the caller is not blocked.
        DownloadComponentManager.getCpuExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Ensures onSyncFinished runs at most once, whether the remote data or the timeout
                // path gets there first.
                final AtomicBoolean finished = new AtomicBoolean(false);
                DownloadCallback downloadCallback = new DownloadCallback.Stub() {
                    @Override
                    public void onDataReceived(Map map, Map map1) {
                        // Only the first delivery fills the arrays and signals completion. Later
                        // deliveries are ignored apart from clearing the listener.
                        if (finished.compareAndSet(false, true)) {
                            NetworkUtils.putAllToSparseArray(infoMap, map);
                            NetworkUtils.putAllToSparseArray(chunkMap, map1);
                            recoveryHandler.onSyncFinished();
                        }
                        // The listener is cleared after every delivery, including ignored ones.
                        SqlDownloadCacheAidlWrapper.this.setDataListener(null);
                    }
                };
                // If the service is not connected yet, this only queues the listener in
                // pendingListener, and onServiceConnected installs it later.
                SqlDownloadCacheAidlWrapper.this.setDataListener(downloadCallback);
                boolean isTimeout = false;
                try {
                    // await returns false when 5000 ms pass without a connection, so isTimeout
                    // becomes true. If the wait is interrupted, the exception is printed and
                    // isTimeout stays false.
                    isTimeout = !SqlDownloadCacheAidlWrapper.this.connectLatch.await(5000L, TimeUnit.MILLISECONDS);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                // On timeout, the post-connect task is cancelled with interruption.
                if (isTimeout && SqlDownloadCacheAidlWrapper.this.bindFuture != null) {
                    SqlDownloadCacheAidlWrapper.this.bindFuture.cancel(true);
                }
                // Runs whether or not the wait timed out, and does nothing if remoteService is
                // still null.
                SqlDownloadCacheAidlWrapper.this.flushCache();
                // On timeout, completion is signalled here unless the listener already claimed the
                // finished flag.
                if (isTimeout && recoveryHandler != null && finished.compareAndSet(false, true)) {
                    recoveryHandler.onSyncFinished();
                }
            }
        });
    }

    public static boolean isBound() {
        return bound;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, final IBinder iBinder) {
        // The flag is set first so that a fallbackTask that is already running sees the
        // connection. removeCallbacks then drops any fallbackTask still pending.
        bound = true;
        handler.removeCallbacks(fallbackTask);
        try {
            // If asInterface throws, the error is printed and remoteService keeps its previous
            // value.
            remoteService = ISqlDownloadCacheAidl.DownloadStoreBase.asInterface(iBinder);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // The future is kept so that a timed-out onDownloadDetails can cancel this task.
        bindFuture = DownloadComponentManager.getCpuExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Locks the wrapper, the same lock setDataListener takes.
                synchronized (SqlDownloadCacheAidlWrapper.this) {
                    try {
                        try {
                            // Sharing the lock with setDataListener means a listener set at the
                            // same moment is either queued before this check or sent directly,
                            // because remoteService is already assigned.
                            if (pendingListener != null && remoteService != null) {
                                remoteService.setDataListener(pendingListener);
                                pendingListener = null;
                            }
                        } catch (Throwable th) {
                            // If handing over the listener fails, the failure is logged and the
                            // callback, if any, is told to complete.
                            DownloadLogger.error("SqlDownloadCacheAidlWra", "onServiceConnected fail", th);
                            SqlDownloadCacheAidlWrapper sqlDownloadCacheAidlWrapper = SqlDownloadCacheAidlWrapper.this;
                            if (sqlDownloadCacheAidlWrapper.callback != null) {
                                SqlDownloadCacheAidlWrapper.this.callback.onComplete();
                            }
                        }
                    } finally {
                        // Counting down in finally releases the waiters in onDownloadDetails even
                        // when handing over the listener failed.
                        SqlDownloadCacheAidlWrapper.this.connectLatch.countDown();
                        try {
                            // On death, the bound flag is cleared. canBindMainProcess then tries
                            // to schedule a rebind. If that is refused and a callback exists,
                            // fallbackTask is posted to run 2 seconds later.
                            iBinder.linkToDeath(new IBinder.DeathRecipient() {
                                @Override
                                public void binderDied() {
                                    SqlDownloadCacheAidlWrapper.setBound(false);
                                    if (!SqlDownloadCacheAidlWrapper.this.canBindMainProcess() && SqlDownloadCacheAidlWrapper.this.callback != null) {
                                        handler.postDelayed(fallbackTask, 2000L);
                                    }
                                }
                            }, 0);
                        } catch (Throwable ignored) {
                            // watching for the service's death is best-effort
                        }
                    }
                }
            }
        });
    }

    /**
     * Stores the flag and returns the same value.
     */
    public static boolean setBound(boolean z) {
        bound = z;
        return z;
    }

    // Schedules a rebind to the cache service, limited by count and by time since the last attempt.
    public final boolean canBindMainProcess() {
        // On API level 26 or higher, no rebind is attempted. Returning false makes binderDied post
        // the fallback instead.
        if (Build.VERSION.SDK_INT >= 26) {
            return false;
        }
        // An already connected service needs no rebind.
        if (bound) {
            return false;
        }
        // Allows bindCount values 0 through 5, so at most six rebinds are ever scheduled.
        if (bindCount > 5) {
            DownloadLogger.warn("SqlDownloadCacheAidlWra", "bindMainProcess: bind too many times!!! ");
            return false;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // For example, with a rebind scheduled at t=0 and a death at t=10000, 10000 < 15000, so
        // the rebind is refused and the fallback is used.
        if (currentTimeMillis - lastBindTime < 15000L) {
            DownloadLogger.warn("SqlDownloadCacheAidlWra", "bindMainProcess: time too short since last bind!!! ");
            return false;
        }
        // The counter and timestamp are updated before posting, so a quick second death inside the
        // 15-second window is refused.
        bindCount++;
        lastBindTime = currentTimeMillis;
        // One second later, the main thread repeats the constructor's call with this wrapper as
        // the connection.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SqlDownloadCacheService.OooO00o(DownloadComponentManager.getAppContext(), SqlDownloadCacheAidlWrapper.this);
            }
        }, 1000L);
        return true;
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // Clearing the reference turns every forwarding call into a no-op until the next
        // connection. The latch is not re-armed.
        this.remoteService = null;
        bound = false;
    }

    @Override
    public void saveChunk(yb.com.ss.android.socialbase.downloader.g.b downloadChunk) {
        try {
            // Reading the field once into a local means a disconnect between the null check and
            // the call cannot cause a NullPointerException. Every forwarding method below follows
            // this pattern.
            ISqlDownloadCacheAidl service = this.remoteService;
            if (service != null) {
                service.saveChunk(downloadChunk);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean removeInfo(yb.com.ss.android.socialbase.downloader.g.c downloadInfo) {
        try {
            ISqlDownloadCacheAidl service = this.remoteService;
            if (service != null) {
                return service.removeInfo(downloadInfo);
            }
            // Both an unbound service and a RemoteException give false, so callers cannot tell a
            // failed removal from an unreachable service.
            return false;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void removeInfoById(int i) {
        try {
            ISqlDownloadCacheAidl service = this.remoteService;
            if (service != null) {
                service.removeInfoById(i);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setDataListener(DownloadCallback downloadCallback) {
        // The lock pairs with the post-connect task, so a listener is never queued after that task
        // has checked pendingListener.
        synchronized (this){
            ISqlDownloadCacheAidl service = this.remoteService;
            if (service != null) {
                try {
                    service.setDataListener(downloadCallback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }else{
                // Queuing replaces any listener queued earlier, so only the latest one is handed
                // over. Passing null empties the queue.
                this.pendingListener = downloadCallback;
            }
        }

    }

    @Override
    public void updateChunk(yb.com.ss.android.socialbase.downloader.g.b downloadChunk) {
        try {
            ISqlDownloadCacheAidl service = this.remoteService;
            if (service != null) {
                service.updateChunk(downloadChunk);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateChunkBytes(int i, int i2, long j) {
        try {
            ISqlDownloadCacheAidl service = this.remoteService;
            if (service != null) {
                // If the service is unbound, the update is dropped and not kept for later.
                service.updateChunkBytes(i, i2, j);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateChunkProgress(int i, int i2, int i3, long j) {
        try {
            ISqlDownloadCacheAidl service = this.remoteService;
            if (service != null) {
                service.updateChunkProgress(i, i2, i3, j);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateChunkState(int i, int i2, int i3, int i4) {
        try {
            ISqlDownloadCacheAidl service = this.remoteService;
            if (service != null) {
                service.updateChunkState(i, i2, i3, i4);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clear(){
        try {
            ISqlDownloadCacheAidl service = this.remoteService;
            if (service != null) {
                // Like the other forwarding calls, this does nothing without a connection, and a
                // RemoteException is only printed.
                service.clear();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by onDownloadDetails after the wait for the connection, whether or not it timed out.
     */
    public void flushCache() {
        try {
            ISqlDownloadCacheAidl service = this.remoteService;
            if (service != null) {
                service.flushCache();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<yb.com.ss.android.socialbase.downloader.g.c> queryInfosByName(String str) {
        try {
            ISqlDownloadCacheAidl service = this.remoteService;
            if (service != null) {
                return service.queryInfosByName(str);
            }
            // Null covers both the unbound case and a failed call, so callers must check for it.
            return null;
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public List<yb.com.ss.android.socialbase.downloader.g.c> queryInfosByUrl(String str) {
        try {
            ISqlDownloadCacheAidl service = this.remoteService;
            if (service != null) {
                return service.queryInfosByUrl(str);
            }
            return null;
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public List<yb.com.ss.android.socialbase.downloader.g.c> queryInfosByTag(String str) {
        try {
            ISqlDownloadCacheAidl service = this.remoteService;
            if (service != null) {
                return service.queryInfosByTag(str);
            }
            return null;
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public List<yb.com.ss.android.socialbase.downloader.g.c> queryInfosByGroup(String str) {
        try {
            ISqlDownloadCacheAidl service = this.remoteService;
            if (service != null) {
                return service.queryInfosByGroup(str);
            }
            return null;
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public yb.com.ss.android.socialbase.downloader.g.c queryInfoById(int i) {
        try {
            ISqlDownloadCacheAidl service = this.remoteService;
            if (service != null) {
                return service.queryInfoById(i);
            }
            // An unbound service returns null, the same result as a missing record would give.
            return null;
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public yb.com.ss.android.socialbase.downloader.g.c queryInfoByIdAndSize(int i, long j) {
        try {
            ISqlDownloadCacheAidl service = this.remoteService;
            if (service != null) {
                return service.queryInfoByIdAndSize(i, j);
            }
            return null;
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public yb.com.ss.android.socialbase.downloader.g.c queryInfoByIdAndLength(int i, long j) {
        try {
            ISqlDownloadCacheAidl service = this.remoteService;
            if (service != null) {
                return service.queryInfoByIdAndLength(i, j);
            }
            return null;
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public yb.com.ss.android.socialbase.downloader.g.c queryInfoByIdAndOffset(int i, long j) {
        try {
            ISqlDownloadCacheAidl service = this.remoteService;
            if (service != null) {
                return service.queryInfoByIdAndOffset(i, j);
            }
            return null;
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void saveInfo(yb.com.ss.android.socialbase.downloader.g.c downloadInfo) {
        try {
            ISqlDownloadCacheAidl service = this.remoteService;
            if (service != null) {
                service.saveInfo(downloadInfo);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveChunks(int i, List<yb.com.ss.android.socialbase.downloader.g.b> list) {
        try {
            ISqlDownloadCacheAidl service = this.remoteService;
            if (service != null) {
                service.saveChunks(i, list);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void replaceChunks(int i, List<yb.com.ss.android.socialbase.downloader.g.b> list) {
        try {
            ISqlDownloadCacheAidl service = this.remoteService;
            if (service != null) {
                service.replaceChunks(i, list);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<yb.com.ss.android.socialbase.downloader.g.b> queryChunks(int i) {
        try {
            ISqlDownloadCacheAidl service = this.remoteService;
            if (service != null) {
                // Returns null rather than an empty list when unbound or on failure.
                return service.queryChunks(i);
            }
            return null;
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public yb.com.ss.android.socialbase.downloader.g.c queryInfoByCode(int i) {
        try {
            ISqlDownloadCacheAidl service = this.remoteService;
            if (service != null) {
                return service.queryInfoByCode(i);
            }
            return null;
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public yb.com.ss.android.socialbase.downloader.g.c queryInfoByPriority(int i) {
        try {
            ISqlDownloadCacheAidl service = this.remoteService;
            if (service != null) {
                return service.queryInfoByPriority(i);
            }
            return null;
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public yb.com.ss.android.socialbase.downloader.g.c queryInfoByFlag(int i) {
        try {
            ISqlDownloadCacheAidl service = this.remoteService;
            if (service != null) {
                return service.queryInfoByFlag(i);
            }
            return null;
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public yb.com.ss.android.socialbase.downloader.g.c queryInfoByIdAndStatus(int i, int i2) {
        try {
            ISqlDownloadCacheAidl service = this.remoteService;
            if (service != null) {
                return service.queryInfoByIdAndStatus(i, i2);
            }
            return null;
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public yb.com.ss.android.socialbase.downloader.g.c queryInfoByIdAndTime(int i, long j) {
        try {
            ISqlDownloadCacheAidl service = this.remoteService;
            if (service != null) {
                // The two arguments are passed through unchanged to the remote call with the same
                // name.
                return service.queryInfoByIdAndTime(i, j);
            }
            return null;
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public yb.com.ss.android.socialbase.downloader.g.c queryInfoByFields(int i, long j, String str, String str2) {
        try {
            ISqlDownloadCacheAidl service = this.remoteService;
            if (service != null) {
                // All four fields are passed through in order to the remote query.
                return service.queryInfoByFields(i, j, str, str2);
            }
            return null;
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public yb.com.ss.android.socialbase.downloader.g.c queryInfoByIndex(int i) {
        try {
            ISqlDownloadCacheAidl service = this.remoteService;
            if (service != null) {
                return service.queryInfoByIndex(i);
            }
            return null;
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean isCompleted(int i) {
        try {
            ISqlDownloadCacheAidl service = this.remoteService;
            if (service != null) {
                // Reports false both when unbound and when the call fails.
                return service.isCompleted(i);
            }
            return false;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean isEmpty() {
        try {
            ISqlDownloadCacheAidl service = this.remoteService;
            if (service != null) {
                return service.isEmpty();
            }
            // Without a connection this reports false, so the cache does not appear empty.
            return false;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean hasInfo(int i) {
        try {
            ISqlDownloadCacheAidl service = this.remoteService;
            if (service != null) {
                return service.hasInfo(i);
            }
            return false;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean isReady() {
        try {
            ISqlDownloadCacheAidl service = this.remoteService;
            if (service != null) {
                return service.isReady();
            }
            // Stays false until a connection has set remoteService, and becomes false again after
            // a disconnect.
            return false;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }
}
