/*
 * Coordinates one download entry. Builder-style calls bind a model, event config, extra config,
 * context and listeners. onBind registers them with TaskRegistry and starts a background lookup of
 * any existing record for the model's URL; that result comes back on the main thread and updates
 * the shared downloadInfo field, buttonHandler and the listeners. Clicks arrive through
 * handleDownload, or as messages 4 and 5 on the main-thread handler. They start a new download
 * after a dialog, act on an existing one, or pass the model to a completion listener or dialog.
 * onBind must follow bindModel, because startLoadTask reads downloadModel without a null check.
 */
package com.telrirel.safeassistant;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import yb.com.ss.android.socialbase.appdownloader.DownloadHandlerService;

/**
 * Implements ReportBuilder so callers can chain the with* methods, and HandlerCallback so that
 * handler delivers its messages to handleMessage on the main looper.
 */
public class DownloadController implements ReportBuilder, MainThreadHandler.HandlerCallback {
    public static final String TAG = "he0";
    /**
     * Held weakly so a bound Activity context is not kept alive; getContext falls back to
     * AppContext.get() once it is cleared or was never set.
     */
    public WeakReference<Context> contextRef;
    /**
     * Created lazily by getItemState and reset to null in onUnbind, so a rebind starts from a
     * fresh instance.
     */
    public DownloadInfo2 itemState;
    /**
     * Latest known record for this entry, or null if none. It is written by the load task, by
     * message 3 in handleMessage and by beginDownload's placeholder path, and it is cleared on
     * unbind.
     */
    public yb.com.ss.android.socialbase.downloader.g.c downloadInfo;
    public LoadDownloadInfoTask loadTask;
    public boolean bound;
    public long unbindTime;
    /**
     * Consumed at most once: runItemClick calls it and then nulls the field, so later item clicks
     * fall back to the dialog manager.
     */
    public SoftReference<CompletionListener> clickListenerRef;
    /**
     * True when the event config's download mode is 0; passed to buttonHandler when it decides
     * click handling and priority.
     */
    public boolean firstAttempt;
    /**
     * Shared with downloadCallback and dialogHelper, so messages they post on it are delivered to
     * handleMessage on the main thread.
     */
    public final MainThreadHandler handler = new MainThreadHandler(Looper.getMainLooper(), this);

    // values are either listeners or soft references to them
    public final Map<Integer, Object> listeners = new ConcurrentHashMap<>();
    /**
     * Callback handed to the downloader and saved in DownloadCache. It wraps handler, so its
     * updates are delivered as handler messages.
     */
    public final DownloadListener3 downloadCallback = new DownloadController2.HandlerDownloadListener(handler);
    /**
     * Stays -1 until bindModel or handleDownload supplies a real id; configs registered before
     * that are stored under -1.
     */
    public long downloadId = -1L;
    public DialogParams downloadModel = null;
    public AdInfo eventConfig = null;
    public Config extraConfig = null;
    public DownloadController2 buttonHandler = new DownloadController2();
    public DialogHelper dialogHelper = new DialogHelper(handler);
    /**
     * Read once per controller; it picks which saveCallback overload the load task uses when it
     * registers downloadCallback.
     */
    public final boolean callbackTwice = SettingsStore.getInstance().getBoolean("ttdownloader_callback_twice");

    /**
     * Passed to dialogHelper.showDialog; both implementations in this class go on only when
     * dialogHelper.isDismissed() is false.
     */
    public interface DownloadCompleteCallback {
        void onComplete();
    }

    public interface IdChangeListener {
        void onIdChanged(long id);
    }

    @NonNull
    public final AdInfo getEventConfig() {
        // Never returns null: an unset config yields a newly built default on each call, so two
        // calls may return different instances.
        AdInfo adInfo = this.eventConfig;
        if (adInfo == null) {
            return new ApiInfoWrapper.Builder().build();
        }
        return adInfo;
    }

    @NonNull
    public final Config getExtraConfig() {
        // Same null fallback as getEventConfig: a fresh default Config is built whenever none was
        // bound.
        Config config = this.extraConfig;
        if (config == null) {
            return new ApiResponse.Builder().build();
        }
        return config;
    }

    @Override
    public ReportBuilder withRequest(DialogParams dialogParams) {
        bindModel(dialogParams);
        return this;
    }

    @Override
    public ReportBuilder withListener(AdInfo adInfo) {
        bindEventConfig(adInfo);
        return this;
    }

    @Override
    public ReportBuilder withCallback(CompletionListener completionListener) {
        // Passing null clears the stored listener, so runItemClick shows the dialog manager's
        // dialog instead.
        if (completionListener == null) {
            clickListenerRef = null;
        } else {
            this.clickListenerRef = new SoftReference<>(completionListener);
        }
        return this;
    }

    @Override
    public ReportBuilder withConfig(Config config) {
        bindExtraConfig(config);
        return this;
    }

    @Override
    public ReportBuilder withOption(int i, DownloadListener5 downloadListener5) {
        putListener(i, downloadListener5);
        return this;
    }

    @Override
    public void onBind() {
        // Registers both configs under the current downloadId, so bindModel must run first or they
        // land under -1. The MIN_VALUE placeholder added below keeps the map non-empty; onUnbind
        // with a specific key then returns false until it is called with 0.
        this.bound = true;
        TaskRegistry.getInstance().putInfo(this.downloadId, getEventConfig());
        TaskRegistry.getInstance().putListener(this.downloadId, getExtraConfig());
        this.buttonHandler.setDownloadId(this.downloadId);
        startLoadTask();
        // The flag defaults to 1, and an existing MIN_VALUE entry is never replaced.
        if (AppContext.getConfig().optInt("enable_empty_listener", 1) == 1 && this.listeners.get(Integer.MIN_VALUE) == null) {
            putListener(Integer.MIN_VALUE, new NoOpDownloadListener());
        }
    }

    @Override
    public ReportBuilder withContext(Context context) {
        bindContext(context);
        return this;
    }

    @Override
    public boolean isBound() {
        return this.bound;
    }

    @Override
    public long getUnbindTime() {
        return this.unbindTime;
    }

    @Override
    public void removeFromRegistry() {
        TaskRegistry.getInstance().removeAll(this.downloadId);
    }

    public DownloadController bindContext(Context context) {
        // A null context keeps the previous weak reference, but it is still passed to
        // AppContext.setContext.
        if (context != null) {
            contextRef = new WeakReference<>(context);
        }
        AppContext.setContext(context);
        return this;
    }

    public DownloadController putListener(int i, DownloadListener5 downloadListener5) {
        // Null listeners are ignored, and a repeated key replaces the earlier entry. When
        // back_use_softref_listener is 1 the listener is stored directly; any other value,
        // including the default 0, wraps it in a SoftReference.
        if (downloadListener5 != null) {
            if (AppContext.getConfig().optInt("back_use_softref_listener") == 1) {
                listeners.put(i, downloadListener5);
            } else {
                listeners.put(i, new SoftReference<>(downloadListener5));
            }
        }
        return this;
    }

    public DownloadController bindModel(DialogParams dialogParams) {
        if (dialogParams != null) {
            // The model is registered with TaskRegistry before its id is adopted. A null model
            // leaves downloadId and downloadModel unchanged.
            TaskRegistry.getInstance().putTask(dialogParams);
            long downloadId = dialogParams.getId();
            this.downloadModel = dialogParams;
            this.downloadId = downloadId;
            if (ApkInfoHelper.isApk(dialogParams)) {
                ((DefaultDownloadModel) dialogParams).setDownloadedBytes(3L);
                // For APK models the model and its stored record are both set to 3. The database
                // write happens only when the record's value differs, so rebinding the same model
                // does not rewrite it.
                DownloadRecord findDownloadInfoByTask = TaskRegistry.getInstance().getDownloadInfo(this.downloadId);
                if (findDownloadInfoByTask != null && findDownloadInfoByTask.getExtValue() != 3L) {
                    findDownloadInfoByTask.setExtValue(3L);
                    DownloadDbHelper.getInstance().updateDownloadInfo(findDownloadInfoByTask);
                }
            }
        }
        return this;
    }

    public DownloadController bindExtraConfig(Config config) {
        // A null config is allowed; the registry then receives the default built by
        // getExtraConfig.
        this.extraConfig = config;
        TaskRegistry.getInstance().putListener(this.downloadId, getExtraConfig());
        return this;
    }

    public DownloadController bindEventConfig(AdInfo adInfo) {
        this.eventConfig = adInfo;
        // firstAttempt is recomputed from the config on every bind, using the default config when
        // adInfo is null.
        this.firstAttempt = getEventConfig().getDownloadMode() == 0;
        TaskRegistry.getInstance().putInfo(this.downloadId, getEventConfig());
        return this;
    }

    @Override
    public boolean onUnbind(int i) {
        // Key 0 drops every listener, including the MIN_VALUE placeholder; any other key removes
        // only that entry. The controller stays bound, and false is returned, while any listener
        // remains.
        if (i == 0) {
            listeners.clear();
        } else {
            listeners.remove(i);
        }
        if (!listeners.isEmpty()) {
            return false;
        }
        // Once unbound, handleMessage ignores all messages, including any that are still queued.
        this.bound = false;
        this.unbindTime = System.currentTimeMillis();
        // The cache task is removed and buttonHandler notified before downloadInfo is cleared at
        // the end, because both steps read it.
        if (this.downloadInfo != null) {
            DownloadCache.getInstance(AppContext.get()).removeTask(this.downloadInfo.o000o0o0());
        }
        LoadDownloadInfoTask loadDownloadInfoTask = this.loadTask;
        // Cancels an unfinished lookup; onInfoLoaded checks isCancelled, so a late result is
        // discarded.
        if (!(loadDownloadInfoTask == null || loadDownloadInfoTask.getStatus() == AsyncTask.Status.FINISHED)) {
            this.loadTask.cancel(true);
        }
        this.buttonHandler.onTaskFinished(this.downloadInfo);
        LogDispatcher.logVerbose(TAG, "onUnbind removeCallbacksAndMessages, downloadUrl:" + (this.downloadInfo == null ? "" : this.downloadInfo.o000oooO()), null);
        this.handler.removeCallbacksAndMessages(null);
        this.itemState = null;
        this.downloadInfo = null;
        return true;
    }

    @Override
    public void deleteDownload(boolean z) {
        // Does nothing without downloadInfo. With z true, the info goes to DownloadManager2's
        // callback if one exists and a task flag is set in the cache. Otherwise a delete intent
        // carrying the id from o000o0o0 is sent to DownloadHandlerService.
        if (this.downloadInfo != null) {
            if (z) {
                AbstractBaseItem downloadCallback = DownloadManager2.getInstance().getDownloadCallback();
                if (downloadCallback != null) {
                    downloadCallback.onDownloadInfo(this.downloadInfo);
                }
                DownloadCache.getInstance(DownloadComponentManager.getInstance()).setTaskFlag(this.downloadInfo.o000o0o0(), true);
                return;
            }
            Intent intent = new Intent(AppContext.get(), DownloadHandlerService.class);
            intent.setAction("android.ss.intent.action.DOWNLOAD_DELETE");
            intent.putExtra("extra_click_download_ids", this.downloadInfo.o000o0o0());
            AppContext.get().startService(intent);
        }
    }

    @Override
    public void handleDownload(long id, int actionType) {
        // Action 1 routes to item handling and 2 to button handling; any other value throws before
        // any state changes.
        if (actionType != 2 && actionType != 1) {
            throw new IllegalArgumentException("error actionType");
        }
        // A positive id with a registered model replaces the current model and id. Other ids, or
        // ids without a model, keep the current binding, and a non-positive id also reports the
        // current stack.
        if (id > 0L) {
            DialogParams model = TaskRegistry.getInstance().getModel(id);
            if (model != null) {
                this.downloadModel = model;
                this.downloadId = id;
                this.buttonHandler.setDownloadId(id);
            }
        } else {
            AppUtils.reportCurrentStack();
        }
        // When buttonHandler has not consumed the click, the quick-app path is tried first. For
        // example, with actionType 2 and the quick app disabled, handled is false and
        // handleButtonClick(true) runs.
        if (!this.buttonHandler.isClickHandled(getContext(), actionType, this.firstAttempt)) {
            boolean handled = tryQuickAppClick(actionType);
            if (actionType != 1) {
                if (actionType == 2 && !handled) {
                    LogDispatcher.logVerbose(TAG, "handleDownload id:" + id + ",tryPerformButtonClick:", null);
                    handleButtonClick(true);
                }
            } else if (!handled) {
                LogDispatcher.logVerbose(TAG, "handleDownload id:" + id + ",tryPerformItemClick:", null);
                handleItemClick(true);
            }
        }
    }

    @Override
    public void handleMessage(Message message) {
        // Messages are ignored after unbind. Message 3 carries a record object, for example from
        // sendDownloadInfo. Messages 4 and 5 replay button and item clicks without the user-action
        // report, unless an interceptor asks to intercept.
        if (message != null && bound) {
            int i = message.what;
            if (i == 3) {
                downloadInfo = (yb.com.ss.android.socialbase.downloader.g.c) message.obj;
                buttonHandler.dispatchMessage(message, getItemState(), listeners);
            } else if (i == 4) {
                if (AppContext.getInterceptor() == null || !AppContext.getInterceptor().shouldIntercept()) {
                    EventReporter2.getInstance().reportStatus(downloadId, false, 2);
                    handleButtonClick(false);
                }
            } else if (i == 5 && (AppContext.getInterceptor() == null || !AppContext.getInterceptor().shouldIntercept())) {
                EventReporter2.getInstance().reportStatus(downloadId, false, 1);
                handleItemClick(false);
            }
        }
    }

    public final void startLoadTask() {
        LoadDownloadInfoTask loadDownloadInfoTask = loadTask;
        // Only the newest lookup may apply its result: an unfinished one is cancelled first. Both
        // URL and file name are passed, but loadDownloadInfo reads only the URL.
        if (loadDownloadInfoTask != null && loadDownloadInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
        loadTask = new LoadDownloadInfoTask();
        AsyncTaskUtils.execute(loadTask, new String[]{downloadModel.getUrl(), downloadModel.getFileName()});
    }

    public final void handleItemClick(boolean z) {
        // Only user-initiated calls (z true) report action 1; calls from handleMessage pass false.
        if (z) {
            EventReporter2.getInstance().reportAction(downloadId, 1);
        }
        performItemClickInternal(z);
    }

    public boolean hasDownloadInfo() {
        return this.downloadInfo != null;
    }

    public final void performButtonClick(boolean z) {
        performButtonClickInternal(z);
    }

    public final boolean tryQuickAppClick(int i) {
        // When the quick-app path applies, the model's listener takes over, and returning true
        // stops handleDownload from running the normal click.
        if (isQuickAppEnabled()) {
            this.downloadModel.getListener().handle();
            return true;
        }
        return false;
    }

    public final void sendDownloadInfo(yb.com.ss.android.socialbase.downloader.g.c info) {
        // Routed through handler so downloadInfo changes on the main thread; the message only
        // takes effect while bound.
        Message message = Message.obtain();
        message.what = 3;
        message.obj = info;
        handler.sendMessage(message);
    }

    public final void beginDownload() {
        // Listeners hear onDownloadStart before the downloader is asked for an id. The returned id
        // is stored on a new record that is registered with TaskRegistry.
        for (DownloadListener5 downloadListener5 : DownloadController2.getListeners(listeners)) {
            downloadListener5.onDownloadStart(downloadModel, getExtraConfig());
        }
        int startDownload = buttonHandler.startDownload(AppContext.get(), downloadCallback);
        DownloadRecord buildRecord = buildRecord(downloadModel, startDownload);
        TaskRegistry.getInstance().putDownloadInfo(buildRecord);
        buildRecord.setDownloadId(startDownload);
        buildRecord.setClickDownloadTime(System.currentTimeMillis());
        buildRecord.setClickDownloadSize(0L);
        String str = TAG;
        LogDispatcher.logVerbose(str, "beginDownloadWithNewDownloader id:" + startDownload, null);
        // An id of 0 means the start failed. A placeholder record is built from the model URL with
        // status -1 and delivered as message 3, and an error is reported under downloadId.
        if (startDownload != 0) {
            yb.com.ss.android.socialbase.downloader.g.c downloadInfo2 = this.downloadInfo;
            if (downloadInfo2 == null) {
                buttonHandler.ensureFinishCallback();
            } else {
                buttonHandler.onStatusChanged(downloadInfo2);
            }
        } else {
            yb.com.ss.android.socialbase.downloader.g.c build = new yb.com.ss.android.socialbase.downloader.g.c.OooO0O0(this.downloadModel.getUrl()).OooOoO0();
            build.o000OOoO(-1);
            sendDownloadInfo(build);
            EventReporter2.getInstance().reportError(this.downloadId, new yb.com.ss.android.socialbase.downloader.e.a(2, "start download failed, id=0"));
            AppUtils.reportCurrentStack();
        }
        // In auto mode an item click follows the start, either to the stored completion listener
        // or to a dialog.
        if (buttonHandler.isAutoMode(hasDownloadInfo())) {
            LogDispatcher.logVerbose(str, "beginDownloadWithNewDownloader onItemClick id:" + startDownload, null);
            runItemClick();
        }
    }

    public final void startNewDownload() {
        // The snapshot is bound first, so the dialog works with the current id, model and configs;
        // the download starts only if the dialog was not dismissed.
        this.dialogHelper.bindSnapshot(new TaskRegistry.CacheSnapshot(this.downloadId, this.downloadModel, getEventConfig(), getExtraConfig()));
        this.dialogHelper.showDialog(0, 0L, 0L, new DownloadCompleteCallback() {
            @Override
            public void onComplete() {
                if (!dialogHelper.isDismissed()) {
                    beginDownload();
                }
            }
        });
    }

    public final void runItemClick() {
        SoftReference<CompletionListener> softReference = this.clickListenerRef;
        // A cleared or missing soft reference falls back to the dialog manager, using getContext
        // and the default configs where none were bound.
        if (softReference == null || softReference.get() == null) {
            AppContext.getDialogManager().showDialog(getContext(), this.downloadModel, getExtraConfig(), getEventConfig());
            return;
        }
        this.clickListenerRef.get().onComplete(this.downloadModel, getEventConfig(), getExtraConfig());
        this.clickListenerRef = null;
    }

    public final void performItemClickInternal(boolean z) {
        String str = TAG;
        LogDispatcher.logVerbose(str, "performItemClickWithNewDownloader", null);
        // When buttonHandler allows background download for the current info, an item click is
        // handled as a button click.
        if (this.buttonHandler.canDownloadInBackground(this.downloadInfo)) {
            LogDispatcher.logVerbose(str, "performItemClickWithNewDownloader ButtonClick", null);
            performButtonClickInternal(z);
            return;
        }
        LogDispatcher.logVerbose(str, "performItemClickWithNewDownloader onItemClick", null);
        runItemClick();
    }

    public final DownloadRecord buildRecord(DialogParams dialogParams, int i) {
        DownloadRecord downloadInfo = new DownloadRecord(dialogParams, getEventConfig(), getExtraConfig(), i);
        // When download_event_opt exceeds its default of 1, the record is marked as an update if
        // an installed package matches the model's file name. getPackageInfo throws for unknown
        // packages, and the empty catch then leaves the flag unset.
        if (SettingsStore.getInstance(i).getInt("download_event_opt", 1) > 1) {
            try {
                String fileName = this.downloadModel.getFileName();
                if (!TextUtils.isEmpty(fileName)) {
                    downloadInfo.setUpdateDownload(AppContext.get().getPackageManager().getPackageInfo(fileName, 0) != null);
                }
            } catch (Throwable th) {
            }
        }
        return downloadInfo;
    }

    public final DownloadInfo2 getItemState() {
        if (this.itemState == null) {
            this.itemState = new DownloadInfo2();
        }
        return this.itemState;
    }

    public final boolean isQuickAppEnabled() {
        // Any non-zero switch value disables the quick-app path; the default 0 leaves it to
        // QuickAppChecker.
        if (AppContext.getConfig().optInt("quick_app_enable_switch", 0) != 0) {
            return false;
        }
        return QuickAppChecker.isApplicable(this.downloadModel) && QuickAppChecker.isApplicableTask(this.downloadInfo);
    }

    public final Context getContext() {
        WeakReference<Context> weakReference = this.contextRef;
        if (weakReference == null || weakReference.get() == null) {
            return AppContext.get();
        }
        return this.contextRef.get();
    }

    public final void handleButtonClick(boolean z) {
        // Priority 1 skips the downloader entirely and runs an item click, reporting action 1 only
        // for user-initiated calls.
        if (this.buttonHandler.getPriority(this.firstAttempt) != 1) {
            performButtonClick(z);
            return;
        }
        if (z) {
            EventReporter2.getInstance().reportAction(this.downloadId, 1);
        }
        runItemClick();
    }

    public final void performButtonClickInternal(boolean z) {
        String str = TAG;
        LogDispatcher.logVerbose(str, "performButtonClickWithNewDownloader", null);
        // Takes the new-download path when there is no record, or when the status is not -3 and
        // the cache is not active for that id. Otherwise the existing download continues below.
        if (this.downloadInfo == null || (this.downloadInfo.oo0o0O0() != -3 && !DownloadCache.getInstance(AppContext.get()).isCacheActive(this.downloadInfo.o000o0o0()))) {
            if (z) {
                EventReporter2.getInstance().reportAction(this.downloadId, 2);
            }
            // Link mode 0 requires the storage permission check before starting; a denial is only
            // logged and nothing starts.
            if (DownloadConfig.getLinkModeOf(this.downloadModel) != 0) {
                startNewDownload();
                return;
            }
            LogDispatcher.logVerbose(str, "performButtonClickWithNewDownloader not start", null);
            this.buttonHandler.checkStoragePermission(new PermissionCallback() {
                @Override
                public void onGranted() {
                    LogDispatcher.logVerbose(DownloadController.TAG, "performButtonClickWithNewDownloader start download", null);
                    startNewDownload();
                }

                @Override
                public void onDenied(String str) {
                    LogDispatcher.logVerbose(DownloadController.TAG, "performButtonClickWithNewDownloader onDenied", null);
                }
            });
            return;
        }
        LogDispatcher.logVerbose(str, "performButtonClickWithNewDownloader continue download, status:" + this.downloadInfo.oo0o0O0(), null);
        this.buttonHandler.onStatusChanged(this.downloadInfo);
        // Applies the model's Wi-Fi-only setting to the record before any resume action.
        yb.com.ss.android.socialbase.downloader.g.c downloadInfo2 = this.downloadInfo;
        if (downloadInfo2 != null) {
            DialogParams model = this.downloadModel;
            if (model != null) {
                downloadInfo2.o000Oo0o(model.isOnlyWifi());
            }
        }
        // Status and id are captured in locals so the dialog callback below acts on the values
        // from click time, even if downloadInfo changes meanwhile.
        int status = this.downloadInfo.oo0o0O0();
        int downloadId2 = this.downloadInfo.o000o0o0();
        DownloadRecord findDownloadInfoByTask = TaskRegistry.getInstance().findDownloadInfoByTask(this.downloadInfo);
        // Statuses -4, -2 and -1 go through a dialog first. The click time and the o00000O value
        // are recorded before the dialog, and the manager acts only if the dialog was not
        // dismissed.
        if (status == -4 || status == -2 || status == -1) {
            if (findDownloadInfoByTask != null) {
                findDownloadInfoByTask.setClickDownloadTime(System.currentTimeMillis());
                findDownloadInfoByTask.setClickDownloadSize(this.downloadInfo.o00000O());
            }
            this.downloadInfo.o000OooO(false);
            this.dialogHelper.bindSnapshot(new TaskRegistry.CacheSnapshot(this.downloadId, this.downloadModel, getEventConfig(), getExtraConfig()));
            this.dialogHelper.showDialog(downloadId2, this.downloadInfo.o00000O(), this.downloadInfo.o00000Oo(), new DownloadCompleteCallback() {
                @Override
                public void onComplete() {
                    if (!dialogHelper.isDismissed()) {
                        DownloadManager2.getInstance().handleDownloadAction(AppContext.get(), downloadId2, status);
                    }
                }
            });
            return;
        }
        // All other statuses act at once: a retryable status first enables dialogHelper, then the
        // manager acts and RetryPolicy gets the stored record, which may be null.
        if (RetryPolicy.isRetryableStatus(status)) {
            this.dialogHelper.setEnabled(true);
        }
        DownloadManager2.getInstance().handleDownloadAction(AppContext.get(), downloadId2, status);
        RetryPolicy.handleRetry(findDownloadInfoByTask, this.downloadInfo, status);
    }

    /**
     * Inner task that reads and writes the outer controller's downloadModel, downloadInfo and
     * listeners. Its result is applied on the main thread through onPostExecute.
     */
    public class LoadDownloadInfoTask extends AsyncTask {
        public LoadDownloadInfoTask() {
        }

        public yb.com.ss.android.socialbase.downloader.g.c loadDownloadInfo(String... strArr) {
            yb.com.ss.android.socialbase.downloader.g.c downloadInfo = null;
            // A null array or an empty URL gives null, and onInfoLoaded then treats the entry as
            // having no record.
            if (strArr == null || (strArr.length >= 1 && TextUtils.isEmpty(strArr[0]))) {
                return null;
            }
            String str = strArr[0];
            // The cache lookup by URL and user agent is tried only when the model has a user
            // agent. DownloadManager2's lookup by URL is the fallback whenever that yields
            // nothing.
            if (!(downloadModel == null || TextUtils.isEmpty(downloadModel.getUserAgent()))) {
                downloadInfo = DownloadCache.getInstance(AppContext.get()).findInfo(str, downloadModel.getUserAgent());
            }
            return downloadInfo == null ? DownloadManager2.getInstance().getAppDownloadInfo(AppContext.get(), str) : downloadInfo;
        }

        public void onInfoLoaded(yb.com.ss.android.socialbase.downloader.g.c info) {
            super.onPostExecute(info);
            // Results of cancelled tasks, or tasks whose model is gone, are dropped without
            // touching state.
            if (!isCancelled() && downloadModel != null) {
                try {
                    Mode mode = AppUtils.checkPackageStatus(downloadModel.getFileName(), downloadModel.getConnectTimeout(), downloadModel.getSavePath());
                    DownloadStats.getInstance().record(downloadModel.getConnectTimeout(), mode.getPriority(), TaskRegistry.getInstance().findDownloadInfoByTask(info));
                    boolean isActive = mode.isActive();
                    // The loaded record is used when its id is non-zero and the package check is
                    // active, or the record is not pending in the cache.
                    if (info != null && info.o000o0o0() != 0 && (isActive || !DownloadCache.getInstance(AppContext.get()).isPending(info))) {
                        DownloadCache.getInstance(AppContext.get()).removeTask(info.o000o0o0());
                        // A current record already at status -4, as set by releaseListeners, makes
                        // the controller drop the loaded record rather than adopt it.
                        if (downloadInfo != null && downloadInfo.oo0o0O0() == -4) {
                            downloadInfo = null;
                        } else {
                            downloadInfo = info;
                            if (callbackTwice) {
                                // Registers downloadCallback for the record's id, so later
                                // downloader updates reach handler as messages.
                                DownloadCache.getInstance(AppContext.get()).saveCallback(downloadInfo.o000o0o0(), downloadCallback, false);
                            } else {
                                DownloadCache.getInstance(AppContext.get()).saveCallback(downloadInfo.o000o0o0(), downloadCallback);
                            }
                        }
                        buttonHandler.onComplete(downloadInfo, getItemState(), DownloadController2.getListeners(listeners));
                    } else {
                        // A pending loaded record dismisses its notification and clears the
                        // current record.
                        if (info != null && DownloadCache.getInstance(AppContext.get()).isPending(info)) {
                            NotificationManager2.getInstance().dismissNotification(info.o000o0o0());
                            downloadInfo = null;
                        }
                        if (downloadInfo != null) {
                            DownloadCache.getInstance(AppContext.get()).removeTask(downloadInfo.o000o0o0());
                            if (callbackTwice) {
                                DownloadCache.getInstance(getContext()).saveCallback(downloadInfo.o000o0o0(), downloadCallback, false);
                            } else {
                                DownloadCache.getInstance(getContext()).saveCallback(downloadInfo.o000o0o0(), downloadCallback);
                            }
                        }
                        // With the package active but no usable record, a placeholder is built
                        // from the model URL with status -3. Otherwise listeners are told onIdle
                        // and the record stays null.
                        if (isActive) {
                            downloadInfo = new yb.com.ss.android.socialbase.downloader.g.c.OooO0O0(downloadModel.getUrl()).OooOoO0();
                            downloadInfo.o000OOoO(-3);
                            buttonHandler.onComplete(downloadInfo, getItemState(), DownloadController2.getListeners(listeners));
                        } else {
                            for (DownloadListener5 downloadListener5 : DownloadController2.getListeners(listeners)) {
                                downloadListener5.onIdle();
                            }
                            downloadInfo = null;
                        }
                    }
                    // buttonHandler always receives the final value here, which may be null.
                    buttonHandler.refreshState(downloadInfo);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        }

        @Override
        public Object doInBackground(Object[] objArr) {
            return loadDownloadInfo((String[]) objArr);
        }

        @Override
        public void onPostExecute(Object o) {
            onInfoLoaded((yb.com.ss.android.socialbase.downloader.g.c) o);
        }
    }

    public void notifyListenersBind() {
        // Posted so listeners receive onBind on the main thread, with item state created if
        // absent.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener5 downloadListener5 : DownloadController2.getListeners(listeners)) {
                    downloadListener5.onBind(getItemState());
                }
            }
        });
    }

    public void releaseListeners() {
        // With no listeners nothing happens. Otherwise each listener goes idle and the current
        // record is set to status -4, which makes the next onInfoLoaded drop a loaded record
        // instead of adopting it.
        if (listeners.size() != 0) {
            for (DownloadListener5 downloadListener5 : DownloadController2.getListeners(listeners)) {
                downloadListener5.onIdle();
            }
            yb.com.ss.android.socialbase.downloader.g.c downloadInfo2 = this.downloadInfo;
            if (downloadInfo2 != null) {
                downloadInfo2.o000OOoO(-4);
            }
        }
    }
}
