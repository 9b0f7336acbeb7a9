/*
 * Fetches a remote domain configuration by trying each host from the ad SDK's network dependency
 * in turn, records the success time in shared preferences, and hands the response's "data" object
 * to the TncHub config callback. In the main process, refresh passes through refreshIfDue and
 * startRefresh to a background thread running doRefresh, which starts a chain of requestDomain
 * calls; each failed host moves on to the next index. Every chain ends by posting 101 (success) or
 * 102 (failure) to a main-looper handler, and handleMsg then clears the busy flags. Other
 * processes only run refreshIfStale, which fires the callback's onRefresh at most hourly.
 * rewriteUrl delegates URL rewriting to TncHub.
 */
package app.tnc.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import ad.sdk.core.AdSdkManager;
import app.probe.config.AdConfig;
import app.probe.config.TncHub;
import sdk.component.net.core.utils.Logger2;
import sdk.component.net.core.utils.NetworkUtils;
import sdk.component.net.core.utils.ProcessUtils;
import sdk.component.net.core.utils.UrlBuilder;
import sdk.component.net.core.utils.MainHandler;
import sdk.component.net.core.request.RetryPolicy;
import sdk.component.net.core.request.Request2;
import sdk.component.net.core.request.Response2;
import sdk.component.net.core.json.JsonRequest;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class AppConfigManager implements AdConfig, MainHandler.MessageCallback {
    public static AppConfigManager instance;
    /**
     * Set by compareAndSet in startRefresh and cleared only in handleMsg, so at most one refresh
     * thread runs at a time.
     */
    public AtomicBoolean refreshRunning;
    public final Context context;
    public final MainHandler handler;
    /**
     * Set once by loadLastRefreshTime; while it is still false, refreshIfDue starts a refresh even
     * with no network.
     */
    public volatile boolean initialized;
    /**
     * While true, handleMsg calls refreshDefault after a refresh finishes; refreshIfDue clears it
     * on its first call.
     */
    public boolean firstLoad;
    /**
     * When true, buildConfigUrl adds force=1 to the query.
     */
    public volatile boolean force;
    public final boolean mainProcess;
    /**
     * True from doRefresh until handleMsg handles 101 or 102; refreshIfDue does nothing while it
     * is set.
     */
    public boolean refreshing;
    /**
     * Millis of the last successful refresh, seeded from preferences and compared against the
     * refresh intervals.
     */
    public long lastRefreshTime;
    /**
     * Set when a networked refresh starts, enforcing a two-minute gap between request attempts.
     */
    public long lastRequestTime;

    /**
     * z tells whether this is the main process; the handler is bound to the main looper, so
     * handleMsg always runs on the main thread.
     */
    public AppConfigManager(Context context, boolean z) {
        this.force = false;
        this.firstLoad = true;
        this.refreshing = false;
        this.lastRefreshTime = 0;
        this.lastRequestTime = 0;
        this.refreshRunning = new AtomicBoolean(false);
        this.initialized = false;
        this.handler = new MainHandler(Looper.getMainLooper(), this);
        this.context = context;
        mainProcess = z;
    }

    /**
     * Lazy singleton created under the class lock; it keeps the application context and registers
     * itself with AdSdkManager once, at creation.
     */
    public static AppConfigManager getInstance(Context context) {
        synchronized (AppConfigManager.class) {
            if (instance == null) {
                boolean isMainProcess = ProcessUtils.isMainProcess(context);
                instance = new AppConfigManager(context.getApplicationContext(), isMainProcess);
                AdSdkManager.setAdConfig(instance);

            }
            return instance;
        }
    }

    /**
     * Does nothing until getInstance has created the instance; the main process uses the
     * three-hour interval, others go through refreshDefault.
     */
    public static void triggerRefresh(Context context) {
        final AppConfigManager appConfigManager = instance;
        if (appConfigManager != null) {
            if (ProcessUtils.isMainProcess(context))
                appConfigManager.refresh(true);
            else appConfigManager.refreshDefault();
        }
    }

    /**
     * Starts the host chain at index 0, or posts 102 at once for an empty list; the real outcome
     * always arrives later as a handler message.
     */
    public final boolean requestFirstDomain() {
        String[] domains = getDomains();
        if (domains == null || domains.length == 0) {
            sendMessage(102);
            return false;
        }
        requestDomain(0);
        return false;
    }

    public final String buildConfigUrl(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        Address address = AdSdkManager.getIttNetDepend().getAddress(this.context);
        UrlBuilder urlBuilder = new UrlBuilder("https://" + str + "/get_domains/v4/");
        if (address != null && address.hasLatitude() && address.hasLongitude()) {
            urlBuilder.addDoubleParam("latitude", address.getLatitude());
            urlBuilder.addDoubleParam("longitude", address.getLongitude());
            String locality = address.getLocality();
            if (!TextUtils.isEmpty(locality)) {
                urlBuilder.addStringParam("city", Uri.encode(locality));
            }
        }
        if (this.force) {
            urlBuilder.addIntParam("force", 1);
        }
        // SUPPORTED_ABIS exists from API 21, CPU_ABI is used before that; a throw here only drops
        // the abi parameter.
        try {
            urlBuilder.addStringParam("abi", Build.VERSION.SDK_INT < 21 ? Build.CPU_ABI : Build.SUPPORTED_ABIS[0]);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        urlBuilder.addIntParam("aid", AdSdkManager.getIttNetDepend().getAid());
        urlBuilder.addStringParam("device_platform", AdSdkManager.getIttNetDepend().getDevicePlatform());
        urlBuilder.addStringParam("channel", AdSdkManager.getIttNetDepend().getChannel());
        urlBuilder.addIntParam("version_code", AdSdkManager.getIttNetDepend().getVersionCode());
        urlBuilder.addStringParam("custom_info_1", AdSdkManager.getIttNetDepend().getCustomInfo());
        return urlBuilder.toString();
    }

    // Requests the config from the domain at index i; on failure the next domain is tried.
    public final void requestDomain(final int i) {
        String[] domains = getDomains();
        // Running past the end ends the chain: with three hosts, a failure at index 2 calls
        // requestDomain(3), which posts 102.
        if (domains == null || domains.length <= i) {
            sendMessage(102);
            return;
        }
        final String str = domains[i];
        // An empty host entry ends the whole chain instead of skipping to the next host.
        if (TextUtils.isEmpty(str)) {
            sendMessage(102);
            return;
        }
        try {
            String buildConfigUrl = buildConfigUrl(str);
            if (TextUtils.isEmpty(buildConfigUrl)) {
                sendMessage(102);
                return;
            }
            Request2<JSONObject> jsonRequest = new JsonRequest(0, buildConfigUrl, new JSONObject(), new Response2.Listener<JSONObject>() {
                @Override
                public void onResponse(Response2<JSONObject> response2) {
                    // A host counts as successful only if the body is non-null, its message is
                    // "success" and saveConfig returns true; every other outcome, including
                    // exceptions, tries index i + 1.
                    JSONObject jSONObject = response2.result;
                    if (jSONObject == null) {
                        AppConfigManager.advanceRequest(AppConfigManager.this, i + 1);
                        return;
                    }
                    String str = null;
                    try {
                        str = jSONObject.getString("message");
                    } catch (Exception e) {
                    }
                    if (!"success".equals(str)) {
                        AppConfigManager.advanceRequest(AppConfigManager.this, i + 1);
                        return;
                    }
                    try {
                        if (AppConfigManager.applyResponse(AppConfigManager.this, jSONObject)) {
                            AppConfigManager.sendMessageTo(AppConfigManager.this, 101);
                        } else {
                            AppConfigManager.advanceRequest(AppConfigManager.this, i + 1);
                        }
                    } catch (Exception e2) {
                        AppConfigManager.advanceRequest(AppConfigManager.this, i + 1);
                    }
                }

                @Override
                public void onErrorResponse(Response2<JSONObject> response2) {
                    AppConfigManager.advanceRequest(AppConfigManager.this, i + 1);
                }
            });
            // A ten-second timeout with no retries gives each host one attempt, so a chain over n
            // hosts can take about n times ten seconds.
            RetryPolicy retryPolicy = new RetryPolicy();
            retryPolicy.setTimeout(10000);
            retryPolicy.setMaxRetries(0);
            jsonRequest.setRetryPolicy(retryPolicy);
            jsonRequest.execute(AdSdkManager.getNetManager(this.context));
        } catch (Throwable th) {
            Logger2.log("AppConfig", "try app config exception: " + th);
            sendMessage(102);
        }
    }

    /**
     * Accepts a String, which is parsed and must carry message "success", or a JSONObject, which
     * the caller has already checked; any other type returns false. getJSONObject throws if "data"
     * is missing, and requestDomain treats that as a failed host.
     */
    public final boolean saveConfig(Object obj) throws Exception {
        JSONObject optJSONObject = null;
        if ((obj instanceof String)) {
            String str = (String) obj;
            if (TextUtils.isEmpty(str)) {
                return false;
            }
            optJSONObject = new JSONObject(str);
            if (!"success".equals(optJSONObject.getString("message"))) {
                return false;
            }
        } else if ((obj instanceof JSONObject)) {
            optJSONObject = (JSONObject) obj;
        }
        if (optJSONObject == null) {
            return false;
        }
        JSONObject optJSONObject2 = optJSONObject.getJSONObject("data");
        // Locks on this, the same monitor as loadLastRefreshTime, refreshIfStale and refresh.
        synchronized (this) {
            SharedPreferences.Editor edit = this.context.getSharedPreferences("m_ss_app_config", Context.MODE_PRIVATE).edit();
            edit.putLong("m_last_refresh_time", System.currentTimeMillis());
            edit.apply();
        }
        if (TncHub.getInstance().getConfigCallback() != null) {
            TncHub.getInstance().getConfigCallback().onConfigUpdate(optJSONObject2);
        }
        return true;
    }

    /**
     * Returns false without doing anything if a refresh is already running. lastRequestTime is
     * stamped only when z reports a network, so an offline attempt does not block a networked one
     * within the two-minute gap.
     */
    public boolean startRefresh(final boolean z) {
        Logger2.log("TNCManager", "doRefresh: updating state " + this.refreshRunning.get());
        if (!this.refreshRunning.compareAndSet(false, true)) {
            Logger2.log("TNCManager", "doRefresh, already running");
            return false;
        }
        if (z) {
            this.lastRequestTime = System.currentTimeMillis();
        }
        // The request chain runs off the main thread, and its result comes back through the
        // main-looper handler.
        new Thread("AppConfigThread") {
            @Override
            public void run() {
                AppConfigManager.this.doRefresh(z);
            }
        }.start();
        return true;
    }

    /**
     * Turns a null or empty host list into an empty array, so callers only need a length check.
     */
    public String[] getDomains() {
        String[] domains = AdSdkManager.getIttNetDepend().getDomainList();
        if (domains == null || domains.length <= 0) {
            return new String[0];
        }
        return domains;
    }

    /**
     * Runs its body once. A stored time later than now is clamped to now; otherwise now minus
     * lastRefreshTime would be negative and no interval would ever pass. Calls the callback's
     * onLoad once.
     */
    public synchronized void loadLastRefreshTime() {
        if (this.initialized) {
            return;
        }
        this.initialized = true;
        long j = this.context.getSharedPreferences("m_ss_app_config", Context.MODE_PRIVATE).getLong("m_last_refresh_time", 0);
        long currentTimeMillis = System.currentTimeMillis();
        if (j > currentTimeMillis) {
            this.lastRefreshTime = currentTimeMillis;
        } else {
            this.lastRefreshTime = j;
        }
        if (TncHub.getInstance().getConfigCallback() != null) {
            TncHub.getInstance().getConfigCallback().onLoad();
        }
    }

    /**
     * Without a network (z false) it only loads the stored time and posts 102, which releases
     * refreshRunning.
     */
    public void doRefresh(boolean z) {
        Logger2.log("TNCManager", "doRefresh, actual request");
        loadLastRefreshTime();
        this.refreshing = true;
        if (!z) {
            this.handler.sendEmptyMessage(102);
            return;
        }
        try {
            requestFirstDomain();
        } catch (Exception e) {
            sendMessage(102);
        }
    }

    /**
     * lastRefreshTime is updated before onRefresh, so a callback that throws still waits out the
     * full hour before the next call.
     */
    public synchronized void refreshIfStale() {
        if (System.currentTimeMillis() - this.lastRefreshTime > 3600000) {
            this.lastRefreshTime = System.currentTimeMillis();
            try {
                if (TncHub.getInstance().getConfigCallback() != null) {
                    TncHub.getInstance().getConfigCallback().onRefresh();
                }
            } catch (Exception e) {
            }
        }
    }

    public final void sendMessage(int i) {
        Handler handler = this.handler;
        if (handler != null) {
            handler.sendEmptyMessage(i);
        }
    }

    /**
     * Outside the main process a thread is started only while lastRefreshTime is 0 or less, that
     * is, before refreshIfStale has first stamped it.
     */
    public synchronized void refresh(boolean z) {
        if (mainProcess) {
            refreshIfDue(z);
        } else if (this.lastRefreshTime <= 0) {
            try {
                new Thread("LoadDomainConfig4Other-Thread") {
                    @Override
                    public void run() {
                        AppConfigManager.this.refreshIfStale();
                    }
                }.start();
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Due when the interval (three hours if z, else twelve) has passed since the last refresh and
     * two minutes have passed since the last request. With z true, a refresh four hours ago and a
     * request five minutes ago, a refresh starts. Offline after initialization, nothing starts.
     */
    public final void refreshIfDue(boolean z) {
        if (this.refreshing) {
            return;
        }
        // The first call zeroes both times, so it always passes the time checks.
        if (this.firstLoad) {
            this.firstLoad = false;
            this.lastRefreshTime = 0;
            this.lastRequestTime = 0;
        }
        long j = z ? 10800000 : 43200000;
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - this.lastRefreshTime > j && currentTimeMillis - this.lastRequestTime > 120000) {
            boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(this.context);
            if (!this.initialized || isNetworkAvailable) {
                startRefresh(isNetworkAvailable);
            }
        }
    }

    public void refreshDefault() {
        refresh(false);
    }

    /**
     * Off the main thread it first loads the stored time (main process) or runs the hourly check
     * (other processes); on the main thread it only rewrites. Any throwable returns the URL
     * unchanged.
     */
    @Override
    public String rewriteUrl(String str) {
        String rewrite;
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            try {
                if (mainProcess) {
                    loadLastRefreshTime();
                } else {
                    refreshIfStale();
                }
                return TncHub.getInstance().rewrite(str);
            } catch (Throwable th) {
                return str;
            }
        } else {
            try {
                rewrite = TncHub.getInstance().rewrite(str);
            } catch (Throwable th) {
                rewrite = str;
            }
            return rewrite;
        }
    }

    /**
     * Only 101 updates lastRefreshTime; both codes clear refreshing and refreshRunning, and no
     * other method clears either flag.
     */
    @Override
    public void handleMsg(Message message) {
        switch (message.what) {
            case 101:
                this.refreshing = false;
                this.lastRefreshTime = System.currentTimeMillis();
                Logger2.log("TNCManager", "doRefresh, succ");
                if (this.firstLoad) {
                    refreshDefault();
                }
                this.refreshRunning.set(false);
                return;
            case 102:
                this.refreshing = false;
                if (this.firstLoad) {
                    refreshDefault();
                }
                Logger2.log("TNCManager", "doRefresh, error");
                this.refreshRunning.set(false);
                return;
            default:
                return;
        }
    }

    /**
     * Forwards to requestDomain; with saveConfig and sendMessage, these static helpers are what
     * the anonymous response listener calls.
     */
    public static void advanceRequest(AppConfigManager appConfigManager, int i) {
        appConfigManager.requestDomain(i);
    }

    public static boolean applyResponse(AppConfigManager appConfigManager, Object obj) throws Exception {
        return appConfigManager.saveConfig(obj);
    }

    public static void sendMessageTo(AppConfigManager appConfigManager, int i) {
        appConfigManager.sendMessage(i);
    }
}
