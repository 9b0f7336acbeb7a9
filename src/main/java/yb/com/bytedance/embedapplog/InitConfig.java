/*
 * Holds the settings for the app-log SDK. The constructor takes the two required values, aid and
 * channel, and every other setting is an optional public field with a getter and a setter. Most
 * setters return this so calls can be chained from construction; a few return void. Because the
 * fields are public, a direct write and a setter change the same state, and getters simply read it
 * back. setUriConfig is the one exception: it stores nothing here and passes its value on to
 * ApiClient instead.
 */
package yb.com.bytedance.embedapplog;

import androidx.annotation.NonNull;

import com.telrirel.safeassistant.ApiClient;

public class InitConfig {
    public String aid;
    public String channel;
    public String aliyunUdid;
    public String appName;
    public String version;
    public int versionCode;
    public int updateVersionCode;
    public int manifestVersionCode;
    public String manifestVersion;
    /**
     * Both flags start out true, so isImeiEnable and isMacEnable report enabled unless
     * setImeiEnable(false) or setMacEnable(false) is called.
     */
    public boolean imeiEnable = true;
    public boolean macEnable = true;
    public String appImei;
    public IPicker picker;
    public ISensitiveInfoProvider sensitiveInfoProvider;
    public String tweakedChannel;
    public String abClient;
    public String abFeature;
    public String abGroup;
    public String abVersion;
    /**
     * 0 means setProcess was never called; setProcess only ever stores 1 or 2, so getProcess can
     * tell three states apart.
     */
    public int process = 0;
    public boolean playEnable;
    public String region;
    public String language;
    public String releaseBuild;
    public String googleAid;


    public InitConfig(@NonNull String aid, @NonNull String channel) {
        this.aid = aid;
        this.channel = channel;
    }


    @NonNull
    public InitConfig setPicker(IPicker picker) {
        this.picker = picker;
        return this;
    }

    public IPicker getPicker() {
        return picker;
    }

    @NonNull
    public InitConfig setProcess(boolean main) {
        // A true argument stores 1 and a false argument stores 2. For example, setProcess(false)
        // makes getProcess return 2.
        this.process = main ? 1 : 2;
        return this;
    }

    public int getProcess() {
        return process;
    }

    @NonNull
    public InitConfig setEnablePlay(boolean play) {
        playEnable = play;
        return this;
    }

    public boolean isPlayEnable() {
        return playEnable;
    }

    @NonNull
    public InitConfig setRegion(String region) {
        this.region = region;
        return this;
    }

    public String getRegion() {
        return region;
    }

    @NonNull
    public InitConfig setLanguage(String language) {
        this.language = language;
        return this;
    }

    public String getLanguage() {
        return language;
    }

    @NonNull
    public InitConfig setReleaseBuild(String build) {
        this.releaseBuild = build;
        return this;
    }

    public String getReleaseBuild() {
        return releaseBuild;
    }

    @NonNull
    public InitConfig setGoogleAid(String aid) {
        // The parameter is named aid, but this writes googleAid and leaves the aid field set by
        // the constructor unchanged.
        this.googleAid = aid;
        return this;
    }

    public String getGoogleAid() {
        return googleAid;
    }

    public String getAid() {
        return aid;
    }

    public ISensitiveInfoProvider getSensitiveInfoProvider() {
        return sensitiveInfoProvider;
    }

    /**
     * This setter returns void, so it cannot be chained the way the setters returning InitConfig
     * can; setImeiEnable, setMacEnable and setAppImei behave the same way.
     */
    public void setSensitiveInfoProvider(ISensitiveInfoProvider sensitiveInfoProvider) {
        this.sensitiveInfoProvider = sensitiveInfoProvider;
    }

    /**
     * The parameter is named aliyunUuid, while the field and getter use aliyunUdid; the value is
     * stored unchanged.
     */
    public InitConfig setAliyunUdid(String aliyunUuid) {
        this.aliyunUdid = aliyunUuid;
        return this;
    }

    public String getAliyunUdid() {
        return aliyunUdid;
    }

    public InitConfig setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public String getAppName() {
        return appName;
    }

    public InitConfig setVersion(String version) {
        this.version = version;
        return this;
    }

    public String getVersion() {
        return version;
    }

    public InitConfig setVersionCode(int versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public InitConfig setUriConfig(int uriconfig) {
        // The value goes to ApiClient's static setUriConfig rather than to a field, so it is not
        // held by this instance and has no getter here. Its effect reaches beyond this config
        // object.
        ApiClient.setUriConfig(uriconfig);
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public String getManifestVersion() {
        return manifestVersion;
    }

    public InitConfig setManifestVersion(String manifestVersion) {
        this.manifestVersion = manifestVersion;
        return this;
    }

    public int getManifestVersionCode() {
        return manifestVersionCode;
    }

    public InitConfig setManifestVersionCode(int manifestVersionCode) {
        this.manifestVersionCode = manifestVersionCode;
        return this;
    }

    public InitConfig setUpdateVersionCode(int updateVersionCode) {
        this.updateVersionCode = updateVersionCode;
        return this;
    }

    public int getUpdateVersionCode() {
        return updateVersionCode;
    }


    public boolean isImeiEnable() {
        return imeiEnable;
    }

    public void setImeiEnable(boolean imeiEnable) {
        this.imeiEnable = imeiEnable;
    }

    public boolean isMacEnable() {
        return macEnable;
    }

    public void setMacEnable(boolean macEnable) {
        this.macEnable = macEnable;
    }

    public String getAppImei() {
        return appImei;
    }

    public void setAppImei(String appImei) {
        this.appImei = appImei;
    }

    public InitConfig setTweakedChannel(String tweakedChannel) {
        this.tweakedChannel = tweakedChannel;
        return this;
    }

    public String getTweakedChannel() {
        return tweakedChannel;
    }

    public InitConfig setAbClient(String abClient) {
        this.abClient = abClient;
        return this;
    }

    public String getAbClient() {
        return abClient;
    }

    public String getAbFeature() {
        return abFeature;
    }

    public InitConfig setAbFeature(String abFeature) {
        this.abFeature = abFeature;
        return this;
    }

    public String getAbGroup() {
        return abGroup;
    }

    public InitConfig setAbGroup(String abGroup) {
        this.abGroup = abGroup;
        return this;
    }

    public String getAbVersion() {
        return abVersion;
    }

    public InitConfig setAbVersion(String abVersion) {
        this.abVersion = abVersion;
        return this;
    }

    public String getVersionMinor() {
        return versionMinor;
    }

    /**
     * This field is declared between its getter and setter rather than with the other fields. Like
     * them it is public, so code can set it without calling setVersionMinor.
     */
    public String versionMinor;

    public InitConfig setVersionMinor(String versionMinor) {
        this.versionMinor = versionMinor;
        return this;
    }

    public String getZiJieCloudPkg() {
        return ziJieCloudPkg;
    }

    public InitConfig setZiJieCloudPkg(String ziJieCloudPkg) {
        this.ziJieCloudPkg = ziJieCloudPkg;
        return this;
    }

    /**
     * This field is also declared after its accessors and is public, so getZiJieCloudPkg returns
     * whatever was last written, either through setZiJieCloudPkg or directly.
     */
    public String ziJieCloudPkg;


}
