/*
 * Holds process-wide SDK settings in one shared instance, mostly plain public fields with setters
 * and getters. A few values persist through PrefsStore: the first install time in
 * "tt_sdk_settings", the device id in the default store, and a "tt_ppe" flag. togglePpe writes
 * that flag and readPpeSetting reads it, but only when both the app package and appId match fixed
 * values. Keyword and extras collections are merged into rather than replaced. setUserSegment may
 * open and close a NetworkSession on the HttpClient shared through MediationRegistry.
 */
package mediation.config;

import android.text.TextUtils;
import android.widget.Toast;

import sdk.core.common.util.Preconditions;
import sdk.core.common.util.PrefsStore;
import sdk.core.common.util.ToolUtils;

import com.bytedance.msdk.api.UserInfoForSegment;
import com.bytedance.sdk.openadsdk.TTCustomController;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import mediation.config.network.NetworkSession;

public class MediationConfig {

    /**
     * Created when the class loads, so every caller reads and writes the same fields.
     */
    public static final MediationConfig INSTANCE = new MediationConfig();

    public static MediationConfig getInstance() {
        return INSTANCE;
    }

    public boolean debugMode = false;

    public boolean allowLocation = true;

    public String customData;

    public TTCustomController customController;

    public String appId;

    public String appName;

    public String userAgent;

    public String deviceId;

    public int coppa = 0;

    public String publisherId;

    public boolean limitPersonalAds = false;

    public String[] keywords;

    public int[] adTypes;

    public boolean ppeEnabled = false;

    public boolean testMode;

    public boolean sdkEnabled = true;

    public Map<String, String> extraInfo;

    public Set<String> customKeywords = new HashSet<>();

    /**
     * addMediaExtras merges with putAll, so an incoming outer key replaces the whole inner map:
     * existing {"a": {x=1}} plus {"a": {y=2}} leaves {"a": {y=2}}.
     */
    public Map<String, Map<String, String>> mediaExtras = new HashMap<>();

    public Map<String, Map<String, String>> customExtras = new HashMap<>();

    /**
     * -1 marks a value not yet read from or written to preferences; saveFirstInstallTime and
     * getFirstInstallTime both test for it.
     */
    public long firstInstallTime = -1;

    public UserInfoForSegment userSegment;

    /**
     * setAppId runs this check before assigning, and checkAppName does the same for setAppName.
     */
    public static void checkAppId(String appId) {
        Preconditions.checkNotEmpty(appId, "appid不能为空");
    }

    public static void checkAppName(String name) {
        Preconditions.checkNotEmpty(name, "name不能为空");
    }

    public void setSdkEnabled(boolean sdkEnabled) {
        this.sdkEnabled = sdkEnabled;
    }

    public Set<String> getCustomKeywords() {
        return customKeywords;
    }

    public void setCoppa(int coppa) {
        this.coppa = coppa;
    }

    /**
     * Only the first stored value wins: if preferences already hold a time, the argument is
     * dropped and the field stays as it was. A later getFirstInstallTime then loads the stored
     * time. Exceptions are printed and swallowed.
     */
    public void saveFirstInstallTime(long firstInstallTime) {
        try {
            PrefsStore sp = PrefsStore.getInstance("tt_sdk_settings", MediationRegistry.getAppContext());
            long firstInstallTimeLocal = sp.getLong("first_install_time", -1);
            if (firstInstallTimeLocal == -1) {
                this.firstInstallTime = firstInstallTime;
                sp.putLong("first_install_time", firstInstallTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With changeBefore true the segment is replaced with no other effect. Otherwise the flag ends
     * true when both values are null or equal by equals. It stays false when exactly one is null
     * or the two differ, and only then is a session run.
     */
    public void setUserSegment(UserInfoForSegment userSegment, boolean changeBefore) {
        if (changeBefore) {
            this.userSegment = userSegment;
            return;
        }
        boolean userSegmentChanged = false;
        if (this.userSegment == null && userSegment == null) {
            userSegmentChanged = true;
        } else if (this.userSegment != null && userSegment != null) {
            userSegmentChanged = this.userSegment.equals(userSegment);
        }
        this.userSegment = userSegment;
        if (!userSegmentChanged) {
            // The session is created on the shared HttpClient, then started and stopped straight
            // away.
            NetworkSession session = NetworkSession.create(MediationRegistry.getHttpClient());
            session.start();
            session.stop();
        }
    }

    public void setAppId(String appId) {
        checkAppId(appId);
        this.appId = appId;
    }

    public void setCustomController(TTCustomController ttCustomController) {
        this.customController = ttCustomController;
    }

    public void setExtraInfo(Map<String, String> extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * A null set is ignored; otherwise this is a set union, so duplicates collapse.
     */
    public void addCustomKeywords(Set<String> customKeywords) {
        if (customKeywords == null) {
            return;
        }
        this.customKeywords.addAll(customKeywords);
    }

    public void setAdTypes(int... adTypes) {
        this.adTypes = adTypes;
    }

    public void setKeywords(String[] keywords) {
        this.keywords = keywords;
    }

    public Map getExtraInfo() {
        return this.extraInfo;
    }

    public void setLimitPersonalAds(boolean limitPersonalAds) {
        this.limitPersonalAds = limitPersonalAds;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public String getAppId() {
        return appId;
    }

    public void addCustomExtras(Map<String, Map<String, String>> customExtras) {
        if (customExtras == null) return;
        this.customExtras.putAll(customExtras);
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * Writes to the default PrefsStore (null name) only for the two fixed package and app-id
     * pairs. Any other combination stores nothing and shows no toast.
     */
    public void togglePpe(boolean enable) {
        if (("com.header.app.untext".equals(MediationRegistry.getAppContext().getPackageName()) && "YOUR_APP_ID".equals(appId))
                || ("com.bytedance.mediation_demo".equals(MediationRegistry.getAppContext().getPackageName()) && "YOUR_APP_ID".equals(appId))) {
            PrefsStore.getInstance(null, MediationRegistry.getAppContext()).putBoolean("tt_ppe", enable);
            if (enable) {
                Toast.makeText(MediationRegistry.getAppContext(), "open p success", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(MediationRegistry.getAppContext(), "close p success", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void setPpeEnabled(boolean ppeEnabled) {
        this.ppeEnabled = ppeEnabled;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public boolean isTestMode() {
        return testMode;
    }

    /**
     * Looks up the field first, then preferences, then the clock. On a fresh install the first
     * call stores System.currentTimeMillis(), and every later call returns that same stored value.
     * On an exception it returns 0 without caching, so the next call tries preferences again.
     */
    public long getFirstInstallTime() {
        if (firstInstallTime != -1) return firstInstallTime;

        try {
            PrefsStore sp = PrefsStore.getInstance("tt_sdk_settings", MediationRegistry.getAppContext());
            long firstInstallTime = sp.getLong("first_install_time", -1);
            if (firstInstallTime == -1) {
                firstInstallTime = System.currentTimeMillis();
                sp.putLong("first_install_time", firstInstallTime);
                this.firstInstallTime = firstInstallTime;
                return firstInstallTime;
            } else {
                this.firstInstallTime = firstInstallTime;
                return firstInstallTime;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void setAppName(String appName) {
        checkAppName(appName);
        this.appName = appName;
    }

    /**
     * An empty string counts as missing at each tier. The fallback is the current time in
     * milliseconds as a string, persisted so the same id is read back on later launches.
     */
    public String getDeviceId() {
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = PrefsStore.getInstance(null, MediationRegistry.getAppContext()).getDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = String.valueOf(System.currentTimeMillis());
        PrefsStore.getInstance(null, MediationRegistry.getAppContext()).putDeviceId(deviceId);
        return deviceId;
    }

    public void addMediaExtras(Map<String, Map<String, String>> mediaExtras) {
        if (mediaExtras == null) return;
        this.mediaExtras.putAll(mediaExtras);
    }

    /**
     * Takes the package from ToolUtils.getCurrentPackage rather than from the registry's context,
     * unlike togglePpe and readPpeSetting.
     */
    public boolean isSpecialPackage() {
        String currentPackage = ToolUtils.getCurrentPackage();
        return ("com.header.app.untext".equals(currentPackage)) || ("com.bytedance.mediation_demo".equals(currentPackage));
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public TTCustomController getCustomController() {
        return customController;
    }

    public String getCustomData() {
        return customData;
    }

    public int getCoppa() {
        return coppa;
    }

    public boolean isSdkEnabled() {
        return sdkEnabled;
    }

    public int[] getAdTypes() {
        return adTypes;
    }

    public boolean isPpeEnabled() {
        return ppeEnabled;
    }

    public Map<String, Map<String, String>> getCustomExtras() {
        return customExtras;
    }

    public UserInfoForSegment getUserSegment() {
        return userSegment;
    }

    /**
     * Returns false outside the fixed package and app-id pairs, even if a true value was stored
     * earlier.
     */
    public boolean readPpeSetting() {
        if (("com.header.app.untext".equals(MediationRegistry.getAppContext().getPackageName()) && "YOUR_APP_ID".equals(appId))
                || ("com.bytedance.mediation_demo".equals(MediationRegistry.getAppContext().getPackageName()) && "YOUR_APP_ID".equals(appId))) {
            return PrefsStore.getInstance(null, MediationRegistry.getAppContext()).getBoolean("tt_ppe", false);
        }
        return false;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setAllowLocation(boolean allowLocation) {
        this.allowLocation = allowLocation;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public String[] getKeywords() {
        return keywords;
    }

    public boolean isAllowLocation() {
        return allowLocation;
    }

    public Map<String, Map<String, String>> getMediaExtras() {
        return mediaExtras;
    }

    public boolean isSpecialAppId() {
        return "YOUR_APP_ID".equals(appId) || "YOUR_APP_ID".equals(appId);
    }

    public boolean isLimitPersonalAds() {
        return limitPersonalAds;
    }

    public String getAppName() {
        return appName;
    }
}
