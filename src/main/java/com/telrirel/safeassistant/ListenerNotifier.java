/*
 * Delivers one download event, identified by an integer message code, to every listener in a
 * SparseArray. It calls the matching TaskListener method with the shared downloadInfo, and passes
 * the exception only for the failure codes.
 */
package com.telrirel.safeassistant;

import android.util.SparseArray;

public class ListenerNotifier {
    public static void notifyListeners(int msg, SparseArray<TaskListener> listeners, boolean isMainThread, yb.com.ss.android.socialbase.downloader.g.c downloadInfo, yb.com.ss.android.socialbase.downloader.e.a baseException) {
        try {
            // Nothing is dispatched unless isMainThread is true and the array is non-null and
            // non-empty.
            if (isMainThread && listeners != null && listeners.size() > 0) {
                SparseArray<TaskListener> array;
                // Callbacks run on a clone taken under the array's lock, so the lock is not held
                // while listeners run. Listeners may add or remove entries in the original during
                // dispatch without disturbing this loop.
                synchronized (listeners) {
                    array = listeners.clone();
                }
                for (int i = 0; i < array.size(); i++) {
                    TaskListener listener = array.get(array.keyAt(i));
                    if (listener != null) {
                        // Codes 1, 2, 4, 5, 6, 7 and 11 are matched here, and every other code
                        // falls to the inner switch. Codes 5, 7 and -1 are the only ones that pass
                        // baseException.
                        switch (msg) {
                            case 1:
                                listener.onPrepared(downloadInfo);
                                break;
                            case 2:
                                listener.onStart(downloadInfo);
                                break;
                            case 4:
                                listener.onPause(downloadInfo);
                                break;
                            case 5:
                                listener.onRetryDelayError(downloadInfo, baseException);
                                break;
                            case 6:
                                listener.onProgress(downloadInfo);
                                break;
                            case 7:
                                listener.onFailed(downloadInfo, baseException);
                                break;
                            // Code 11 only reaches listeners that also implement
                            // DownloadChangeListener; all other listeners are skipped.
                            case 11:
                                if (listener instanceof DownloadChangeListener) {
                                    ((DownloadChangeListener) listener).onDownloadChanged(downloadInfo);
                                    break;
                                } else {
                                    break;
                                }
                            default:
                                // Negative codes are handled here, and a code matched by neither
                                // switch, such as 3, is ignored. Tracing -5: the outer switch has
                                // no case for it, so its default runs, and the inner switch falls
                                // from -5 into -2's onCanceled.
                                switch (msg) {
                                    // Code -7 only reaches listeners that implement
                                    // ProgressListener.
                                    case -7:
                                        if (listener instanceof ProgressListener) {
                                            ((ProgressListener) listener).onDownloadProgress(downloadInfo);
                                            break;
                                        } else {
                                            break;
                                        }
                                    case -6:
                                        listener.onSuccess(downloadInfo);
                                        break;
                                    case -5:
                                    case -2:
                                        listener.onCanceled(downloadInfo);
                                        break;
                                    case -4:
                                        listener.onRetry(downloadInfo);
                                        break;
                                    case -3:
                                        listener.onCompleted(downloadInfo);
                                        break;
                                    case -1:
                                        listener.onError(downloadInfo, baseException);
                                        break;
                                    default:
                                        break;
                                }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // A Throwable from any listener ends the loop, so the listeners after it miss this
            // event. The Throwable is printed, not rethrown.
            e.printStackTrace();
        }
    }
}
