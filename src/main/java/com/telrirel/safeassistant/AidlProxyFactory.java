/*
 * Bridges download components between processes in both directions. For each local download
 * interface it can build a binder stub that answers remote calls by delegating to the local
 * object. For each remote binder it can build a local implementation that forwards calls, and on a
 * RemoteException prints the stack trace and returns a default such as false, 0 or null. The
 * factory methods come in pairs, one per direction, and every one returns null for a null input,
 * so absent components stay absent. wrapTaskManager exposes a whole DownloadTask as one binder,
 * and toTaskManagerImpl rebuilds a DownloadTask from such a binder by wrapping each sub-binder the
 * opposite way.
 */
package com.telrirel.safeassistant;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;

import yb.com.ss.android.socialbase.downloader.e.a;
import com.ss.android.socialbase.downloader.info.c;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进程间通信工厂，在远端 AIDL 接口与本地接口之间互相包装。
 */
public class AidlProxyFactory {
    /**
     * Shared by every listener stub built with mInMain set. It is created when the class is first
     * loaded and bound to the main looper, so posted callbacks run on the main thread after the
     * binder call has already returned.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Exposes a local TaskStats as a UriProvider binder. queryFileUri runs buildUri in this
     * process with the caller's arguments and returns its Uri unchanged; wrapUriResolverStub is
     * the reverse direction.
     */
    public static UriProvider wrapUriResolver(final TaskStats mUriResolver) {
        if (mUriResolver == null) {
            return null;
        }
        return new UriProvider.Stub() {
            @Override
            public Uri queryFileUri(String mId, String mPath) throws RemoteException {
                return mUriResolver.buildUri(mId, mPath);
            }
        };
    }

    /**
     * Exposes a local DownloadProgressListener2 as a RemoteProgressReporter binder. Each
     * reportProgressUpdate passes the task info, exception and fromCache value to onProgressUpdate
     * in the same order. wrapProgressReporterStub is the reverse, and it drops null task info
     * before it reaches a stub like this one.
     */
    public static RemoteProgressReporter wrapProgressReporter(final DownloadProgressListener2 mDownloadMethodInterface) {
        if (mDownloadMethodInterface == null) {
            return null;
        }
        return new RemoteProgressReporter.Stub() {
            @Override
            public void reportProgressUpdate(c mInfo, a reason, int fromCache) throws RemoteException {
                mDownloadMethodInterface.onProgressUpdate(mInfo, reason, fromCache);
            }
        };
    }

    /**
     * Exposes a local Checkable as a binder whose isReady returns the local answer;
     * wrapBooleanProxy is the reverse.
     */
    public static RemoteBooleanCheckable wrapBooleanFlag(final Checkable mInterceptor) {
        if (mInterceptor == null) {
            return null;
        }
        return new RemoteBooleanCheckable.Stub() {
            @Override
            public boolean isReady() throws RemoteException {
                return mInterceptor.isReady();
            }
        };
    }

    /**
     * Wraps a remote RemoteLongIntMapper as a local LongIntMapper, the reverse of
     * wrapSizeConverter.
     */
    public static LongIntMapper wrapSizeCounter(final RemoteLongIntMapper mByteCounterBinder) {
        if (mByteCounterBinder == null) {
            return null;
        }
        return new LongIntMapper() {
            @Override
            public int apply(long value) {
                try {
                    return mByteCounterBinder.apply(value);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // Reached only after a RemoteException, so callers cannot tell a failed binder
                // call from a real result of 0.
                return 0;
            }
        };
    }

    /**
     * Wraps a remote RetryDelayCalculator as a local LongResolver. resolve(retryCount, errorCode)
     * returns the remote computeDelay value, or 0 when the binder call throws; for example, if the
     * remote side is gone, every resolve call yields a 0 delay.
     */
    public static LongResolver wrapByteCounterProxy(final RetryDelayCalculator mRetryDelayResolver) {
        if (mRetryDelayResolver == null) {
            return null;
        }
        return new LongResolver() {
            @Override
            public long resolve(int retryCount, int errorCode) {
                try {
                    return mRetryDelayResolver.computeDelay(retryCount, errorCode);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return 0;
            }
        };
    }

    /**
     * Exposes a local ChunkListener as a DownloadNotificationListener binder. onDownloadEvent,
     * confirm and getLabel each delegate one-to-one with the same arguments;
     * wrapEventDispatcherStub is the reverse.
     */
    public static DownloadNotificationListener wrapEventDispatcher(final ChunkListener mNotificationEventListener) {
        if (mNotificationEventListener == null) {
            return null;
        }
        return new DownloadNotificationListener.Stub() {
            @Override
            public void onDownloadEvent(int event, c mTask, String packageName, String className) throws RemoteException {
                mNotificationEventListener.onDownloadEvent(event, mTask, packageName, className);
            }

            @Override
            public boolean confirm(boolean monitorEnabled) throws RemoteException {
                return mNotificationEventListener.confirm(monitorEnabled);
            }

            @Override
            public String getLabel() throws RemoteException {
                return mNotificationEventListener.getLabel();
            }
        };
    }


    /**
     * Exposes a local DownloadFilter2 as a NotificationClickCallback binder, with callbacks paired
     * to differently named checks: onNotificationDismiss asks isEligible, onNotificationAction
     * asks isIgnored and onNotificationClick asks isReady. wrapTaskCheckerStub uses the same
     * pairing in reverse, so after a round trip each check still reaches its own method, and the
     * two must change together.
     */
    public static NotificationClickCallback wrapTaskChecker(final DownloadFilter2 mTaskCheck) {
        if (mTaskCheck == null) {
            return null;
        }
        return new NotificationClickCallback.Stub() {
            @Override
            public boolean onNotificationDismiss(c executor) throws RemoteException {
                return mTaskCheck.isEligible(executor);
            }

            @Override
            public boolean onNotificationAction(c executor) throws RemoteException {
                return mTaskCheck.isIgnored(executor);
            }

            @Override
            public boolean onNotificationClick(c executor) throws RemoteException {
                return mTaskCheck.isReady(executor);
            }
        };
    }

    /**
     * Exposes a local TaskListener as a DownloadAidlListener binder. Most remote callbacks reach a
     * differently named listener method, for example onPause calls onStart and onComplete calls
     * onCanceled. wrapDownloadTaskListener applies the inverse pairing, so a local call passed
     * through both wrappers reaches the same-named method, and editing one side means editing the
     * other. With mInMain true the call is posted to the main handler and the binder method
     * returns at once; otherwise it runs on the calling binder thread.
     */
    public static DownloadAidlListener wrapTaskListenerStub(final TaskListener mListener, final boolean mInMain) {
        if (mListener == null) {
            return null;
        }
        return new DownloadAidlListener.Stub() {
            // Only listeners that also implement DownloadChangeListener receive this, as
            // onDownloadChanged; for any other listener the call does nothing.
            @Override
            public void onError(final c mDownloadTaskInfo) throws RemoteException {
                if (mListener instanceof DownloadChangeListener) {
                    if (mInMain) {
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                ((DownloadChangeListener) mListener).onDownloadChanged(mDownloadTaskInfo);
                            }
                        });
                    } else {
                        ((DownloadChangeListener) mListener).onDownloadChanged(mDownloadTaskInfo);
                    }
                }
            }

            // Remote onPause is delivered as onStart, the inverse of
            // wrapDownloadTaskListener.onStart, which sends onPause.
            @Override
            public void onPause(final c mDownloadTaskInfo) throws RemoteException {
                if (mInMain) {
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onStart(mDownloadTaskInfo);
                        }
                    });
                } else {
                    mListener.onStart(mDownloadTaskInfo);
                }
            }

            // Remote onCancel is delivered as onPause.
            @Override
            public void onCancel(final c mDownloadTaskInfo) throws RemoteException {
                if (mInMain) {
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onPause(mDownloadTaskInfo);
                        }
                    });
                } else {
                    mListener.onPause(mDownloadTaskInfo);
                }
            }

            // onFailed keeps its name and passes both the task info and the exception through.
            @Override
            public void onFailed(final c mDownloadTaskInfo, final a nBaseException) throws RemoteException {
                if (mInMain) {
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onFailed(mDownloadTaskInfo, nBaseException);
                        }
                    });
                } else {
                    mListener.onFailed(mDownloadTaskInfo, nBaseException);
                }
            }

            // Remote onRetry is delivered as onCompleted.
            @Override
            public void onRetry(final c mDownloadTaskInfo) throws RemoteException {
                if (mInMain) {
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onCompleted(mDownloadTaskInfo);
                        }
                    });
                } else {
                    mListener.onCompleted(mDownloadTaskInfo);
                }
            }

            // Remote onComplete is delivered as onCanceled.
            @Override
            public void onComplete(final c mDownloadTaskInfo) throws RemoteException {
                if (mInMain) {
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onCanceled(mDownloadTaskInfo);
                        }
                    });
                } else {
                    mListener.onCanceled(mDownloadTaskInfo);
                }
            }

            // Remote onSpeedChanged is delivered as onProgress.
            @Override
            public void onSpeedChanged(final c mDownloadTaskInfo) throws RemoteException {
                if (mInMain) {
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onProgress(mDownloadTaskInfo);
                        }
                    });
                } else {
                    mListener.onProgress(mDownloadTaskInfo);
                }
            }

            // Remote onBytesReceived is delivered as the listener's onRetry.
            @Override
            public void onBytesReceived(final c mDownloadTaskInfo) throws RemoteException {
                if (mInMain) {
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onRetry(mDownloadTaskInfo);
                        }
                    });
                } else {
                    mListener.onRetry(mDownloadTaskInfo);
                }
            }

            // This onProgress carries an exception and is delivered as onError(download,
            // exception).
            @Override
            public void onProgress(final c download, final a exception) throws RemoteException {
                if (mInMain) {
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onError(download, exception);
                        }
                    });
                } else {
                    mListener.onError(download, exception);
                }
            }


            // Remote onFinished is delivered as onRetryDelayError with the same two arguments.
            @Override
            public void onFinished(final c info, final a reason) throws RemoteException {
                if (mInMain) {
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onRetryDelayError(info, reason);
                        }
                    });
                } else {
                    mListener.onRetryDelayError(info, reason);
                }
            }


            // Remote onPaused is delivered as onSuccess.
            @Override
            public void onPaused(final c download) throws RemoteException {
                if (mInMain) {
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onSuccess(download);
                        }
                    });
                } else {
                    mListener.onSuccess(download);
                }
            }

            // Returns the local listener's hashCode rather than a state value. fillTaskListeners
            // uses it as the SparseArray key on the other side. It always answers synchronously,
            // even when mInMain is set.
            @Override
            public int getState() throws RemoteException {
                return mListener.hashCode();
            }

            // Remote onStart is delivered as onPrepared, the inverse of
            // wrapDownloadTaskListener.onPrepared.
            @Override
            public void onStart(final c download) throws RemoteException {
                if (mInMain) {
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onPrepared(download);
                        }
                    });
                } else {
                    mListener.onPrepared(download);
                }
            }
        };
    }


    /**
     * Exposes a local DownloadFilter as a RemoteDownloadExecutor binder: execute runs validate,
     * and canExecute returns accept's answer.
     */
    public static RemoteDownloadExecutor wrapDownloadExecutor(final DownloadFilter mInfoProvider) {
        if (mInfoProvider == null) {
            return null;
        }
        return new RemoteDownloadExecutor.Stub() {
            @Override
            public void execute(c mTaskInfo) throws RemoteException {
                // validate reports rejection by throwing a, and the binder method declares only
                // RemoteException. The exception is therefore rethrown as an unchecked
                // IllegalArgumentException with the original as its cause.
                try {
                    mInfoProvider.validate(mTaskInfo);
                } catch (a e) {
                    throw new IllegalArgumentException(e);
                }
            }

            @Override
            public boolean canExecute(c mTaskInfo) throws RemoteException {
                return mInfoProvider.accept(mTaskInfo);
            }
        };
    }

    /**
     * Exposes a local JsonConvertible as an IDownloadAidlMonitorDepend binder, carrying its JSON
     * state as a string in both directions.
     */
    public static IDownloadAidlMonitorDepend wrapStatsStub(final JsonConvertible mDownloadMonitorJsonHolder) {
        if (mDownloadMonitorJsonHolder == null) {
            return null;
        }
        return new IDownloadAidlMonitorDepend.Stub() {
            @Override
            public void setLogTag(String str) throws RemoteException {
                // A null or empty string leaves the holder untouched.
                if (TextUtils.isEmpty(str)) {
                    return;
                }
                // If parsing throws, fromJson is skipped and the exception is only printed, so the
                // holder keeps its previous state.
                try {
                    JSONObject mJsonObject = new JSONObject(str);
                    mDownloadMonitorJsonHolder.fromJson(mJsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public int[] getMonitorCodes() throws RemoteException {
                // Codes are available only from BaseStrategy holders; any other JsonConvertible
                // yields null. wrapJsonHolder builds a BaseStrategy, so codes survive a round
                // trip.
                if (mDownloadMonitorJsonHolder instanceof BaseStrategy) {
                    return ((BaseStrategy) mDownloadMonitorJsonHolder).getIds();
                }
                return null;
            }

            @Override
            public String getLogTag() throws RemoteException {
                return mDownloadMonitorJsonHolder.getName();
            }
        };
    }

    /**
     * Exposes a local ProgressFilter as a RemoteQueueAdapter binder. The caller's
     * DiskSpaceCallback binder is wrapped with wrapSignal, so the local filter can call back
     * across the process boundary through a plain Callback3.
     */
    public static RemoteQueueAdapter wrapQueueStub(final ProgressFilter mDownloadSegmentChecker) {
        if (mDownloadSegmentChecker == null) {
            return null;
        }
        return new RemoteQueueAdapter.Stub() {
            @Override
            public boolean enqueue(long range, long totalLength, DiskSpaceCallback callback) throws RemoteException {
                return mDownloadSegmentChecker.accept(range, totalLength, wrapSignal(callback));
            }
        };
    }

    /**
     * Exposes a local Callback3 as a DiskSpaceCallback binder; a remote onLowDiskSpace runs the
     * callback's onComplete.
     */
    public static DiskSpaceCallback wrapSignalStub(final Callback3 mCallback3) {
        if (mCallback3 == null) {
            return null;
        }
        return new DiskSpaceCallback.Stub() {
            @Override
            public void onLowDiskSpace() throws RemoteException {
                mCallback3.onComplete();
            }
        };
    }

    /**
     * Wraps a remote RemoteBooleanCheckable as a local Checkable; a failed binder call is reported
     * as not ready (false).
     */
    public static Checkable wrapBooleanProxy(final RemoteBooleanCheckable mInterceptor) {
        if (mInterceptor == null) {
            return null;
        }
        return new Checkable() {
            @Override
            public boolean isReady() {
                try {
                    return mInterceptor.isReady();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return false;
            }
        };
    }

    /**
     * Wraps a remote RemoteDownloadExecutor as a local DownloadFilter, the reverse of
     * wrapDownloadExecutor.
     */
    public static DownloadFilter wrapDownloadFilter(final RemoteDownloadExecutor mInfoProvider) {
        if (mInfoProvider == null) {
            return null;
        }
        return new DownloadFilter() {
            @Override
            public void validate(c taskInfo) throws a {
                // A transport failure becomes the filter's own exception type a, with code 1008
                // and the RemoteException as cause, so callers of validate handle it through the
                // exception type validate declares.
                try {
                    mInfoProvider.execute(taskInfo);
                } catch (RemoteException e) {
                    throw new a(1008, e);
                }
            }

            // A failed binder call is treated as not accepted.
            @Override
            public boolean accept(c taskInfo) {
                try {
                    return mInfoProvider.canExecute(taskInfo);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return false;
            }
        };
    }


    /**
     * Wraps a remote UriProvider as a local TaskStats. buildUri returns null when the binder call
     * throws, so callers must already accept a null Uri.
     */
    public static TaskStats wrapUriResolverStub(final UriProvider mUriResolver) {
        if (mUriResolver == null) {
            return null;
        }
        return new TaskStats() {
            @Override
            public Uri buildUri(String mId, String mPath) {
                try {
                    return mUriResolver.queryFileUri(mId, mPath);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
    }

    /**
     * Wraps a remote RemoteProgressReporter as a local DownloadProgressListener2, the reverse of
     * wrapProgressReporter.
     */
    public static DownloadProgressListener2 wrapProgressReporterStub(final RemoteProgressReporter mDownloadMethodInterface) {
        if (mDownloadMethodInterface == null) {
            return null;
        }
        return new DownloadProgressListener2() {
            @Override
            public void onProgressUpdate(c mInfo, a reason, int fromCache) {
                // Null task info is dropped here without any binder call, so the remote reporter
                // never receives null info from this wrapper.
                if (mInfo == null) {
                    return;
                }
                try {
                    mDownloadMethodInterface.reportProgressUpdate(mInfo, reason, fromCache);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Exposes a local LongResolver as a RetryDelayCalculator binder built on
     * RetryDelayCalculatorStub. computeDelay returns resolve's value directly;
     * wrapByteCounterProxy is the reverse.
     */
    public static RetryDelayCalculator wrapByteCounter(final LongResolver mRetryDelayResolverProxy) {
        if (mRetryDelayResolverProxy == null) {
            return null;
        }
        return new RetryDelayCalculator.RetryDelayCalculatorStub() {
            @Override
            public long computeDelay(int retryCount, int errorCode) throws RemoteException {
                return mRetryDelayResolverProxy.resolve(retryCount, errorCode);
            }
        };
    }

    /**
     * Exposes a local NotificationListener as a ProgressCallback binder, passing category and
     * bytesTransferred through unchanged; wrapProgressStub is the reverse.
     */
    public static ProgressCallback asProgressCallback(final NotificationListener mListener) {
        if (mListener == null) {
            return null;
        }
        return new ProgressCallback.Stub() {
            @Override
            public void notifyProgress(int category, int bytesTransferred) {
                mListener.notifyProgress(category, bytesTransferred);
            }
        };
    }

    /**
     * Wraps a remote DownloadNotificationListener as a local ChunkListener. On a RemoteException,
     * onDownloadEvent is dropped, confirm answers false and getLabel answers null.
     */
    public static ChunkListener wrapEventDispatcherStub(final DownloadNotificationListener mNotificationEventListenerProxy) {
        if (mNotificationEventListenerProxy == null) {
            return null;
        }
        return new ChunkListener() {
            @Override
            public void onDownloadEvent(int event, c mTask, String packageName, String className) {
                try {
                    mNotificationEventListenerProxy.onDownloadEvent(event, mTask, packageName, className);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean confirm(boolean monitorEnabled) {
                try {
                    return mNotificationEventListenerProxy.confirm(monitorEnabled);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public String getLabel() {
                try {
                    return mNotificationEventListenerProxy.getLabel();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
    }

    /**
     * Exposes a local LongIntMapper as a RemoteLongIntMapper binder returning the local apply
     * result; wrapSizeCounter is the reverse.
     */
    public static RemoteLongIntMapper wrapSizeConverter(final LongIntMapper mByteCounter) {
        if (mByteCounter == null) {
            return null;
        }
        return new RemoteLongIntMapper.Stub() {
            @Override
            public int apply(long value) throws RemoteException {
                return mByteCounter.apply(value);
            }
        };
    }

    /**
     * Wraps a remote NotificationClickCallback as a local DownloadFilter2, undoing
     * wrapTaskChecker's pairing: isEligible calls onNotificationDismiss, isIgnored calls
     * onNotificationAction and isReady calls onNotificationClick. Every check answers false when
     * its binder call fails.
     */
    public static DownloadFilter2 wrapTaskCheckerStub(final NotificationClickCallback mTaskCheckProxy) {
        if (mTaskCheckProxy == null) {
            return null;
        }
        return new DownloadFilter2() {
            @Override
            public boolean isEligible(c executor) {
                try {
                    return mTaskCheckProxy.onNotificationDismiss(executor);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public boolean isIgnored(c executor) {
                try {
                    return mTaskCheckProxy.onNotificationAction(executor);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public boolean isReady(c executor) {
                try {
                    return mTaskCheckProxy.onNotificationClick(executor);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return false;
            }
        };
    }

    /**
     * Wraps a remote DiskSpaceCallback as a local Callback3. onComplete triggers the remote
     * onLowDiskSpace, and a failed call is printed and dropped.
     */
    public static Callback3 wrapSignal(final DiskSpaceCallback mLowDiskSpaceProxy) {
        if (mLowDiskSpaceProxy == null) {
            return null;
        }
        return new Callback3() {
            @Override
            public void onComplete() {
                try {
                    mLowDiskSpaceProxy.onLowDiskSpace();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Exposes a whole local DownloadTask as one DownloadTaskAidl binder. Each component getter
     * wraps the task's current component in a fresh stub on every call and yields null when that
     * component is null. toTaskManagerImpl calls these getters and wraps each result in the
     * reverse direction.
     */
    public static DownloadTaskAidl wrapTaskManager(final DownloadTask mExecutor) {
        if (mExecutor == null) {
            return null;
        }
        return new DownloadTaskAidl.DownloadTaskStub() {
            @Override
            public c getTaskInfo() throws RemoteException {
                return mExecutor.getDownloadInfo();
            }

            // Getter names do not follow the components they carry; this one carries
            // getInfoProvider. toTaskManagerImpl pairs each getter with the setter of that same
            // component, so a getter and its setter must be changed together.
            @Override
            public RemoteDownloadExecutor getSettingsBinder() throws RemoteException {
                return wrapDownloadExecutor(mExecutor.getInfoProvider());
            }

            @Override
            public RemoteLongIntMapper getConfigBinder() throws RemoteException {
                return wrapSizeConverter(mExecutor.getChunkStrategy());
            }

            @Override
            public DownloadNotificationListener getEventBinder() throws RemoteException {
                return wrapEventDispatcher(mExecutor.getRetryPolicy());
            }

            @Override
            public RetryDelayCalculator getRetryDelayCalculator() throws RemoteException {
                return wrapByteCounter(mExecutor.getDownloadPolicy());
            }

            @Override
            public RemoteQueueAdapter getSegmentBinder() throws RemoteException {
                return wrapQueueStub(mExecutor.getDownloadCallback());
            }

            @Override
            public NotificationClickCallback getNetworkBinder() throws RemoteException {
                return wrapTaskChecker(mExecutor.getEventHandler());
            }

            @Override
            public RemoteBooleanCheckable getStorageBinder() throws RemoteException {
                return wrapBooleanFlag(mExecutor.getDownloadInterceptor());
            }

            @Override
            public UriProvider getCallbackBinder() throws RemoteException {
                return wrapUriResolver(mExecutor.getDownloadRecorder());
            }

            @Override
            public RemoteProgressReporter getHeaderBinder() throws RemoteException {
                return wrapProgressReporter(mExecutor.getDownloadHandler());
            }

            @Override
            public IDownloadAidlMonitorDepend getRecordBinder() throws RemoteException {
                return wrapStatsStub(mExecutor.getErrorHandler());
            }

            @Override
            public IDownloadForbiddenHandler getSpeedBinder() throws RemoteException {
                return wrapListChecker(mExecutor.getDownloadMonitor());
            }

            // position is a ListenerGroup ordinal, converted back by
            // ListenerGroupUtils.toListenerGroup. The result is the listener count of that group,
            // which fillTaskListeners uses as its loop bound.
            @Override
            public int getSegmentSize(int position) throws RemoteException {
                return mExecutor.getListenerCount(ListenerGroupUtils.toListenerGroup(position));
            }

            // The returned stub posts callbacks to the main thread for every group except SUB,
            // whose listeners run on the binder thread. For example, MAIN's ordinal gives a stub
            // with mInMain true.
            @Override
            public DownloadAidlListener getSegmentByIndex(int position) throws RemoteException {
                return wrapTaskListenerStub(mExecutor.getListenerByGroup(ListenerGroupUtils.toListenerGroup(position)), position != ListenerGroup.SUB.ordinal());
            }

            // Like getSegmentByIndex, but selects the listener at index position2 inside group
            // position1, with the same main-thread rule.
            @Override
            public DownloadAidlListener getSegmentByRange(int position1, int position2) throws RemoteException {
                return wrapTaskListenerStub(mExecutor.getListenerAt(ListenerGroupUtils.toListenerGroup(position1), position2), position1 != ListenerGroup.SUB.ordinal());
            }
        };
    }

    /**
     * Wraps a remote IDownloadAidlMonitorDepend as a local BaseStrategy, so getIds is available
     * and a later wrapStatsStub can still return codes.
     */
    public static JsonConvertible wrapJsonHolder(final IDownloadAidlMonitorDepend downloadMonitorJsonHolder) {
        if (downloadMonitorJsonHolder == null) {
            return null;
        }
        return new BaseStrategy() {
            @Override
            public void fromJson(JSONObject jObject) {
                // A null object is ignored; otherwise it travels as its JSON text and the remote
                // stub parses it again.
                if (jObject == null) {
                    return;
                }
                try {
                    downloadMonitorJsonHolder.setLogTag(jObject.toString());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                try {
                    return downloadMonitorJsonHolder.getLogTag();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // A failed call yields an empty name, not null.
                return "";
            }

            @Override
            public int[] getIds() {
                try {
                    return downloadMonitorJsonHolder.getMonitorCodes();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // A failed call yields null, the same result the remote stub gives when its holder
                // is not a BaseStrategy.
                return null;
            }
        };
    }

    /**
     * Exposes a local ItemFilter as an IDownloadForbiddenHandler binder. The caller's
     * DownloadForbiddenCallback is wrapped with wrapStringListProxy, so the filter can push name
     * lists back and query the caller through a plain StringListHandler.
     */
    public static IDownloadForbiddenHandler wrapListChecker(final ItemFilter forbiddenHandler) {
        if (forbiddenHandler == null) {
            return null;
        }
        return new IDownloadForbiddenHandler.ForbiddenHandlerStub() {
            @Override
            public boolean isForbidden(DownloadForbiddenCallback handler) throws RemoteException {
                return forbiddenHandler.accept(wrapStringListProxy(handler));
            }
        };
    }

    /**
     * Exposes a local StringListHandler as a DownloadForbiddenCallback binder: list updates go to
     * handle, and isDownloadForbidden returns isReady.
     */
    public static DownloadForbiddenCallback wrapStringListStub(final StringListHandler handler) {
        if (handler == null) {
            return null;
        }
        return new DownloadForbiddenCallback.Stub() {
            @Override
            public void onForbiddenListUpdated(List<String> fileNames) {
                handler.handle(fileNames);
            }

            @Override
            public boolean isDownloadForbidden() {
                return handler.isReady();
            }
        };
    }

    /**
     * Wraps a remote RemoteQueueAdapter as a local ProgressFilter. The local Callback3 is exposed
     * with wrapSignalStub so the remote side can invoke it, and a failed call answers false.
     */
    public static ProgressFilter wrapQueueAdapter(final RemoteQueueAdapter queueAdapter) {
        if (queueAdapter == null) {
            return null;
        }
        return new ProgressFilter() {
            @Override
            public boolean accept(long range, long totalLength, Callback3 callback3) {
                try {
                    return queueAdapter.enqueue(range, totalLength, wrapSignalStub(callback3));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return false;
            }
        };
    }

    /**
     * Wraps a remote ProgressCallback as a local NotificationListener; progress reports that fail
     * over the binder are printed and dropped.
     */
    public static NotificationListener wrapProgressStub(final ProgressCallback progressCallback) {
        if (progressCallback == null) {
            return null;
        }
        return new NotificationListener() {
            @Override
            public void notifyProgress(int category, int bytesTransferred) {
                try {
                    progressCallback.notifyProgress(category, bytesTransferred);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
    }


    /**
     * Rebuilds a local DownloadTask from a DownloadTaskAidl binder. It starts from the remote task
     * info and installs every component wrapped for local use. It then registers the single
     * listener each group returns from getSegmentByIndex, and finally fills each group's listener
     * list through fillTaskListeners. A RemoteException at any step abandons the partly built task
     * and returns null.
     */
    public static DownloadTask toTaskManagerImpl(DownloadTaskAidl downloadTaskAidl) {
        if (downloadTaskAidl == null) {
            return null;
        }
        try {
            DownloadTask downloadTaskImpl = new DownloadTask(downloadTaskAidl.getTaskInfo());
            // Each setter receives the reverse wrapper of the getter that wrapTaskManager fills
            // from the same component; for example, getConfigBinder carries the chunk strategy
            // back into setChunkStrategy. A null binder installs null.
            downloadTaskImpl.setChunkStrategy(wrapSizeCounter(downloadTaskAidl.getConfigBinder()));
            downloadTaskImpl.setRetryPolicy(wrapEventDispatcherStub(downloadTaskAidl.getEventBinder()));
            downloadTaskImpl.setDownloadInterceptor(wrapBooleanProxy(downloadTaskAidl.getStorageBinder()));
            downloadTaskImpl.setDownloadHandler(wrapProgressReporterStub(downloadTaskAidl.getHeaderBinder()));
            downloadTaskImpl.setErrorHandler(wrapJsonHolder(downloadTaskAidl.getRecordBinder()));
            downloadTaskImpl.setDownloadMonitor(wrapListCheckerProxy(downloadTaskAidl.getSpeedBinder()));
            downloadTaskImpl.setDownloadCallback(wrapQueueAdapter(downloadTaskAidl.getSegmentBinder()));
            downloadTaskImpl.setDownloadRecorder(wrapUriResolverStub(downloadTaskAidl.getCallbackBinder()));
            downloadTaskImpl.setEventHandler(wrapTaskCheckerStub(downloadTaskAidl.getNetworkBinder()));
            downloadTaskImpl.setDownloadPolicy(wrapByteCounterProxy(downloadTaskAidl.getRetryDelayCalculator()));
            downloadTaskImpl.setInfoProvider(wrapDownloadFilter(downloadTaskAidl.getSettingsBinder()));
            ListenerGroup mainGroup = ListenerGroup.MAIN;
            // The single group listener is keyed by the proxy object's own hashCode, unlike
            // fillTaskListeners, which keys by the remote getState value.
            DownloadAidlListener mainListener = downloadTaskAidl.getSegmentByIndex(mainGroup.ordinal());
            if (mainListener != null) {
                downloadTaskImpl.putMainListener(mainListener.hashCode(), wrapDownloadTaskListener(mainListener));
            }
            ListenerGroup subGroup = ListenerGroup.SUB;
            DownloadAidlListener subListener = downloadTaskAidl.getSegmentByIndex(subGroup.ordinal());
            if (subListener != null) {
                downloadTaskImpl.addSubListener(subListener.hashCode(), wrapDownloadTaskListener(subListener));
            }
            ListenerGroup notificationGroup = ListenerGroup.NOTIFICATION;
            DownloadAidlListener notificationListener = downloadTaskAidl.getSegmentByIndex(notificationGroup.ordinal());
            if (notificationListener != null) {
                downloadTaskImpl.addNotificationListener(notificationListener.hashCode(), wrapDownloadTaskListener(notificationListener));
            }
            // Each group's full list is fetched entry by entry and handed to replaceListeners, in
            // the order MAIN, SUB, NOTIFICATION.
            fillTaskListeners(downloadTaskImpl, downloadTaskAidl, mainGroup);
            fillTaskListeners(downloadTaskImpl, downloadTaskAidl, subGroup);
            fillTaskListeners(downloadTaskImpl, downloadTaskAidl, notificationGroup);
            return downloadTaskImpl;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies every listener of one group from the binder into the local task, keyed by each remote
     * listener's hashCode.
     */
    public static void fillTaskListeners(DownloadTask impl, DownloadTaskAidl aidl, ListenerGroup typeMain) throws RemoteException {
        SparseArray<TaskListener> temp = new SparseArray<>();
        // The loop bound is fetched over the binder again on each pass; with three listeners that
        // makes four getSegmentSize calls and three getSegmentByRange calls.
        for (int i = 0; i < aidl.getSegmentSize(typeMain.ordinal()); ++i) {
            DownloadAidlListener proxy = aidl.getSegmentByRange(typeMain.ordinal(), i);
            if (proxy != null) {
                // Keys come from getState, which the remote stub fills with its listener's
                // hashCode. Two listeners with equal hash codes share a key, and the later one
                // replaces the earlier.
                temp.put(proxy.getState(), wrapDownloadTaskListener(proxy));
            }
        }
        // Runs even when no listener was found, in which case an empty array is passed.
        impl.replaceListeners(temp, typeMain);
    }

    /**
     * Wraps a remote DownloadAidlListener as a local DownloadChangeListener. Because the result is
     * a DownloadChangeListener, wrapping it again with wrapTaskListenerStub still passes that
     * stub's instanceof check. Each local callback calls the proxy method that
     * wrapTaskListenerStub maps back to the same name, for example onStart sends onPause and
     * onPrepared sends onStart. Binder failures are printed and dropped.
     */
    public static TaskListener wrapDownloadTaskListener(final DownloadAidlListener proxy) {
        if (proxy == null) {
            return null;
        }
        return new DownloadChangeListener() {
            @Override
            public void onStart(c downloadTaskInfo) {
                try {
                    proxy.onPause(downloadTaskInfo);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPause(c downloadTaskInfo) {
                try {
                    proxy.onCancel(downloadTaskInfo);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(c downloadTaskInfo, a nBaseException) {
                try {
                    proxy.onFailed(downloadTaskInfo, nBaseException);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCompleted(c downloadTaskInfo) {
                try {
                    proxy.onRetry(downloadTaskInfo);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCanceled(c downloadTaskInfo) {
                try {
                    proxy.onComplete(downloadTaskInfo);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            // onDownloadChanged travels as onError, which the stub delivers only to
            // DownloadChangeListener implementations.
            @Override
            public void onDownloadChanged(c downloadTaskInfo) {
                try {
                    proxy.onError(downloadTaskInfo);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRetry(c downloadTaskInfo) {
                try {
                    proxy.onBytesReceived(downloadTaskInfo);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            // onError travels as onProgress, one of the three callbacks, with onFailed and
            // onFinished, that carry an exception.
            @Override
            public void onError(c info, a reason) {
                try {
                    proxy.onProgress(info, reason);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRetryDelayError(c task, a exception) {
                try {
                    proxy.onFinished(task, exception);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(c downloadTaskInfo) {
                try {
                    proxy.onPaused(downloadTaskInfo);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(c downloadTaskInfo) {
                try {
                    proxy.onSpeedChanged(downloadTaskInfo);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPrepared(c downloadTaskInfo) {
                try {
                    proxy.onStart(downloadTaskInfo);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Wraps a remote IDownloadForbiddenHandler as a local ItemFilter. The local StringListHandler
     * is exposed with wrapStringListStub, and a failed binder call answers false.
     */
    public static ItemFilter wrapListCheckerProxy(final IDownloadForbiddenHandler forbiddenHandler) {
        if (forbiddenHandler == null) {
            return null;
        }
        return new ItemFilter() {
            @Override
            public boolean accept(StringListHandler handler) {
                try {
                    return forbiddenHandler.isForbidden(wrapStringListStub(handler));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return false;
            }
        };
    }

    /**
     * Wraps a remote DownloadForbiddenCallback as a local StringListHandler. List updates are
     * dropped if the binder call fails, and isReady then answers false.
     */
    public static StringListHandler wrapStringListProxy(final DownloadForbiddenCallback callback) {
        if (callback == null) {
            return null;
        }
        return new StringListHandler() {
            @Override
            public void handle(List<String> fileNames) {
                try {
                    callback.onForbiddenListUpdated(fileNames);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean isReady() {
                try {
                    return callback.isDownloadForbidden();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return false;
            }
        };
    }

    /**
     * Returns the shared mainHandler that listener stubs with mInMain set post their callbacks to.
     */
    public static Handler getMainHandler() {
        return mainHandler;
    }
}
