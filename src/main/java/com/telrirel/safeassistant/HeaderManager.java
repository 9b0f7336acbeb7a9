package com.telrirel.safeassistant;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import yb.com.bytedance.embedapplog.AppLog;

/**
 * 跟踪端的 header 管理，包括生成 header、保存 response 中的 header 等
 */
public class HeaderManager {
    public final SharedPreferences prefs;
    public final Context context;
    public final Config3 config;

    public boolean loaded;
    @NonNull
    public JSONObject header;
    public static final String[] REQUIRED_HEADER_KEYS = {"channel", "package", "app_version"};
    public final ArrayList<BaseInfoProvider> modules = new ArrayList<>(32);
    public int loadFailures = 0;

    public static void putIfNotEmpty(JSONObject object, String key, String value) throws JSONException {
        if (!TextUtils.isEmpty(value)) {
            object.put(key, value);
        }
    }

    public static boolean isValidDeviceId(String deviceId) {
        int len = deviceId != null ? deviceId.length() : 0;
        if (len < 13 || len > 128) return false;

        for (int i = 0; i < len; i++) {
            char c = deviceId.charAt(i);
            if ((c < '0' || c > '9') && (c < 'a' || c > 'f') && (c < 'A' || c > 'F') && c != '-') {
                return false;
            }
        }
        return true;
    }

    public static boolean isMeaningfulId(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        if ("unknown".equalsIgnoreCase(value) || "Null".equalsIgnoreCase(value))
        {
            return false;
        }

        boolean allZeroes = true;
        for (int j = 0; j < value.length(); j++) {
            if (value.charAt(j) != '0') {
                allZeroes = false;
                break;
            }
        }
        return !allZeroes;
    }

    public HeaderManager(Context context, Config3 config) {
        this.context = context;
        this.config = config;
        this.prefs = config.getSharedPreferences();
        header = new JSONObject();
        OaidReader.init(context);
    }

    public final boolean needsSync(BaseInfoProvider module) {
        boolean needSyncFromSub = config.isFullSyncEnabled() ? false : module.subDependent;
        if (TeaLogger.debugEnabled) {
            TeaLogger.debug("needSyncFromSub " + module + " " + needSyncFromSub, null);
        }
        return needSyncFromSub;
    }

    @Nullable
    public <T> T optValue(String key, T defaultValue) {
        T ret = null;
        JSONObject header = getHeader();
        if (header != null) {
            ret = (T) header.opt(key);
        }
        if (ret != null) {
            return ret;
        }
        return defaultValue;
    }

    public final String joinValues(Set<String> set) {
        StringBuilder ret = new StringBuilder();
        for (Iterator<String> iter = set.iterator(); iter.hasNext(); ) {
            ret.append(iter.next());
            if (iter.hasNext()) {
                ret.append(",");
            }
        }
        return ret.toString();
    }

    @Nullable
    public JSONObject getLoadedHeader() {
        return loaded ? getHeader() : null;
    }

    public void setAbSdkVersion(final String abSdkVersion) {
        final boolean updated = updateHeader("ab_sdk_version", abSdkVersion);
        if (updated) {
            config.saveAbSdkVersion(abSdkVersion);
        }
    }

    public void applyAbConfig(final JSONObject abConfig) {
        config.persistHeader(abConfig);
        updateAbVersions(abConfig);
    }

    public void setCustomHeader(HashMap<String, Object> customJson) {
        JSONObject custom = null;

        if (customJson != null && !customJson.isEmpty()) {
            try {
                custom = getHeader().optJSONObject("custom");
                if (custom == null) {
                    custom = new JSONObject();
                }
                for (Map.Entry<String, Object> entry : customJson.entrySet()) {
                    String key = entry.getKey();
                    if (!TextUtils.isEmpty(key)) {
                        Object value = entry.getValue();
                        custom.put(key, value);
                    }
                }
            } catch (JSONException e) {
                TeaLogger.logUnexpected(e);
            }
        }

        final boolean updated = updateHeader("custom", custom);
        if (updated) {
            config.saveCustomHeader(custom);
        }
    }

    public boolean saveRegisterInfo(final JSONObject resp,
                             final String deviceId,
                             final String installId,
                             final String ssid) {
        if (TeaLogger.debugEnabled) {
            TeaLogger.debug(
                    "saveRegisterInfo, " + deviceId + ", " + installId + ", " + ssid + ", " + resp, null);
        }

        boolean ret = true;
        final SharedPreferences.Editor editor = prefs.edit();

        //检查ID是否异常
        boolean deviceIdCorrect = HeaderManager.isMeaningfulId(deviceId);
        boolean installIdCorrect = HeaderManager.isMeaningfulId(installId);

        try {
            boolean needChange = false;

            boolean ssIdCorrect = HeaderManager.isMeaningfulId(ssid);

            //检查 version code 是否有更新
            int recentVersionCode = prefs.getInt("version_code", 0);
            int currentVersionCode = getHeader().optInt("version_code", 0);
            if (recentVersionCode != currentVersionCode) {
                editor.putInt("version_code", currentVersionCode);
            }

            if (deviceIdCorrect) {
                long registerTime = System.currentTimeMillis();
                editor.putLong("register_time", registerTime);
                updateHeader("register_time", registerTime);
            } else {
                ret = false;
                if (!deviceIdCorrect) {

                    JSONObject fetchError = new JSONObject();
                    fetchError.put("response", resp);
                    AppLog.onEventV3("tt_fetch_did_error", fetchError);
                }
            }

            //更新 device id、install id 和 ssid
            String oldDeviceId = getHeader().optString("device_id", "");
            if (deviceIdCorrect && updateHeader("device_id", deviceId)) {
                editor.putString("device_id", deviceId);
                needChange = true;
            }
            String oldInstallId = getHeader().optString("install_id", "");
            if (installIdCorrect && updateHeader("install_id", installId)) {
                editor.putString("install_id", installId);
                needChange = true;
            }
            String oldSsId = getHeader().optString("ssid", "");
            if (ssIdCorrect && updateHeader("ssid", ssid)) {
                editor.putString("ssid", ssid);
                needChange = true;
            }
            AppLog.getDataObserver().onRemoteIdGet(
                    needChange, oldDeviceId, deviceId, oldInstallId, installId, oldSsId, ssid);

            //保存到 sp 中
            editor.apply();
        } catch (JSONException e) {
            TeaLogger.logUnexpected(e);
        }
        return ret && installIdCorrect;
    }

    @Nullable
    public JSONObject getHeaderWithOaid() {
        JSONObject headerWithOaid = getLoadedHeader();

        if (headerWithOaid != null) {
            try {
                JSONObject headerOaid = headerWithOaid.optJSONObject("oaid");
                String oaid = OaidReader.readOaid(headerOaid);
                if (!TextUtils.isEmpty(oaid)) {
                    JSONObject copy = new JSONObject();

                    JsonUtils.copyInto(copy, headerWithOaid);
                    copy.put("oaid", oaid);
                    return copy;
                }
            } catch (Exception e) {
                TeaLogger.logUnexpected(e);
            }
        }
        return headerWithOaid;
    }

    public void setUserAgent(String userAgent) {
        final boolean updated = updateHeader("user_agent", userAgent);
        if (updated) {
            config.saveUserAgent(userAgent);
        }
    }

    public final synchronized void updateAbVersions(JSONObject abConfig) {
        if (abConfig == null) {
            TeaLogger.warn("null abconfig", null);
            return;
        }

        String oldVersions = getHeader().optString("ab_version");
        if (TextUtils.isEmpty(oldVersions)) {
            return;
        }

        final String[] split = oldVersions.split(",");
        final Set<String> usedVersions = new HashSet<>();
        for (String s : split) {
            if (!TextUtils.isEmpty(s)) {
                usedVersions.add(s);
            }
        }

        final Set<String> configVersions = new HashSet<>();
        for (Iterator<String> it = abConfig.keys(); it.hasNext();) {
            final Object key = it.next();
            if (key instanceof String) {
                String strKey = (String) key;
                if (TextUtils.isEmpty(strKey)) {
                    continue;
                }

                try {
                    configVersions.add(abConfig.getJSONObject(strKey).optString("vid"));
                } catch (JSONException e) {
                    TeaLogger.logUnexpected(e);
                }
            }
        }

        usedVersions.retainAll(configVersions);
        updateHeader("ab_version", joinValues(usedVersions));
    }

    public int getVersionCode() {
        int ret = -1;
        if (loaded) {
            ret = getHeader().optInt("version_code", ret);
        }

        int tryTime = 0;
        while (tryTime < 3 && ret == -1) {
            loadHeader();
            if (loaded) {
                ret = getHeader().optInt("version_code", ret);
            }
            tryTime++;
        }
        return ret;
    }

    public final boolean updateHeader(String key, Object value) {
        Object oldValue = getHeader().opt(key);
        boolean ret = false;

        if ((value != null && !value.equals(oldValue)) ||
                (value == null && oldValue != null)) {
            ret = true;

            synchronized (this) {
                try {
                    JSONObject newHeader = new JSONObject();

                    JsonUtils.copyInto(newHeader, getHeader());

                    newHeader.put(key, value);
                    header = newHeader;
                } catch (JSONException e) {
                    TeaLogger.logUnexpected(e);
                }
            }
        }

        TeaLogger.debug("updateHeader, " + key + ", " + oldValue + ", " + value, null);
        return ret;
    }


    public void setUserUniqueId(String userUniqueId) {
        final boolean updated = updateHeader("user_unique_id", userUniqueId);
        if (updated) {
            config.saveUserUniqueId(userUniqueId);
        }
    }

    public String getAppVersion() {
        String ret = null;
        if (loaded) {
            ret = getHeader().optString("app_version", ret);
        }

        int tryTime = 0;
        while (tryTime < 3 && ret == null) {
            loadHeader();
            if (loaded) {
                ret = getHeader().optString("app_version", ret);
            }
            tryTime++;
        }
        return ret;
    }

    public boolean loadHeader() {
        synchronized (modules) {
            if (modules.size() == 0) {

                modules.add(new ConstantInfoProvider());
                modules.add(new ContextInfoProvider(context));
                modules.add(new ConfigInfoProvider(context, config));
                modules.add(new DeviceDisplayInfo(context));
                modules.add(new ScreenInfoProvider(context));

                modules.add(new PackageInfoProvider(context, config));
                modules.add(new LocaleInfoProvider(context));

                modules.add(new NetworkInfoProvider(context));
                modules.add(new SimInfoProvider(context, config));
                modules.add(new TimezoneInfoProvider());
                modules.add(new InstallInfoProvider(config));

                modules.add(new BuildInfoProvider(context));
                modules.add(new StorageInfoProvider(context));

                modules.add(new AppInfoProvider(context, config));

                modules.add(new ClientIdProvider(context, config));
                modules.add(new OaidProvider2(context, config));
                modules.add(new UserIdProvider(context, config));
            }
        }

        final JSONObject oldHeader = getHeader();
        JSONObject newHeader = new JSONObject();
        JsonUtils.copyInto(newHeader, oldHeader);

        boolean isAllLoaded = true;
        int securityFailures = 0;
        int finalFailures = 0;
        for (BaseInfoProvider module : modules) {
            if (!module.loaded || module.alwaysReload || needsSync(module)) {
                try {
                    module.loaded = module.loadInto(newHeader);
                } catch (JSONException e) {
                    TeaLogger.logUnexpected(e);
                } catch (SecurityException e) {
                    if (!module.ignoreFailure) {
                        securityFailures++;
                        TeaLogger.warn("loadHeader, " + loadFailures, e);

                        if (!module.loaded && loadFailures > 10) {
                            module.loaded = true;
                        }
                    }
                }
                if (!module.loaded && !module.ignoreFailure) {
                    finalFailures++;
                }
            }
            isAllLoaded &= module.loaded || module.ignoreFailure;
        }

        if (isAllLoaded) {
            for (String key : REQUIRED_HEADER_KEYS) {
                isAllLoaded &= !TextUtils.isEmpty(newHeader.optString(key));
            }

            String userUniqueId = newHeader.optString("user_unique_id", null);
            if (!TextUtils.isEmpty(userUniqueId)) {
                try {
                    newHeader.put("user_unique_id", userUniqueId);
                } catch (JSONException e) {
                    // ignore
                }
            }
        }

        header = newHeader;
        loaded = isAllLoaded;

        if (TeaLogger.debugEnabled) {
            TeaLogger.debug("loadHeader, " + loaded + ", " + loadFailures + ", " + header.toString(), null);
        } else {
            TeaLogger.info("loadHeader, " + loaded + ", " + loadFailures, null);
        }

        if (securityFailures > 0 && securityFailures == finalFailures) {
            loadFailures++;

            if (getRegisterState() != 0) {
                loadFailures += 10;
            }
        }

        if (loaded) {
            AppLog.getDataObserver().onIdLoaded(getDeviceId(), getInstallId(), getSsid());
        }

        return loaded;
    }

    public String getUdid() {
        return getHeader().optString("udid", "");
    }

    public synchronized void addExposedVid(String vid) {
        String versions = getHeader().optString("ab_version");
        String newVersions = vid;
        if (!TextUtils.isEmpty(versions)) {
            final String[] split = versions.split(",");
            boolean existed = false;
            for (String s : split) {
                if (!TextUtils.isEmpty(s) && s.equals(vid)) {
                    existed = true;
                    break;
                }
            }
            if (existed) {
                if (TeaLogger.debugEnabled) {
                    TeaLogger.debug("addExposedVid ready added " + versions, null);
                }
                return;
            } else {
                newVersions = versions + "," + vid;
            }
        }
        updateHeader("ab_version", newVersions);
        config.saveAbVersion(newVersions);
        if (TeaLogger.debugEnabled) {
            TeaLogger.debug("addExposedVid " + newVersions, null);
        }
    }

    public String getUserUniqueId() {
        return getHeader().optString("user_unique_id", "");
    }

    public String getDeviceId() {
        return getHeader().optString("device_id", "");
    }

    public String getAid() {
        return getHeader().optString("aid", "");
    }

    public String getSsid() {
        return getHeader().optString("ssid", "");
    }

    public String getInstallId() {
        return getHeader().optString("install_id", "");
    }

    public String getUniqueUserId() {
        return getHeader().optString("user_unique_id", "");
    }

    public String getOpenUdid() {
        return getHeader().optString("openudid", "");
    }

    public String getClientUdid() {
        return getHeader().optString("clientudid", "");
    }

    /**
     * 获取注册状态
     *
     * @return 0 未注册，1 已注册，2 已注册但版本发生了更新
     */
    public int getRegisterState() {
        int ret = 0;
        String deviceId = getHeader().optString("device_id", "");
        String installId = getHeader().optString("install_id", "");
        if (HeaderManager.isMeaningfulId(deviceId)) {
            ret = 1;

            int buildCode = prefs.getInt("version_code", 0);
            int versionCode = getHeader().optInt("version_code", -1);
            if (buildCode != versionCode) {
                ret = 2;
            }
        }
        return ret;
    }

    public long getRegisterTime() {
        return getHeader().optLong("register_time", 0);
    }

    public String getAbSdkVersionValue() {
        return getHeader().optString("ab_sdk_version", "");
    }

    @NonNull
    public final JSONObject getHeader() {
        @NonNull final JSONObject header = this.header;
        return header;
    }
}
