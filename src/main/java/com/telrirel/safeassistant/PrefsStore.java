package com.telrirel.safeassistant;

import android.text.TextUtils;

public class PrefsStore {
    public volatile static PrefsStore mInstance;

    public static PrefsStore getInstance() {
        if (mInstance == null) {
            synchronized (PrefsStore.class) {
                if (mInstance == null) {
                    mInstance = new PrefsStore();
                }
            }
        }
        return mInstance;
    }

    public void setCampaign(String adId) {
        PreferenceUtils.putString(PreferenceUtils.KEY_13, adId);
    }

    public String getReferrer() {
        return PreferenceUtils.getStringOrDefault(PreferenceUtils.KEY_11, EncryptedStrings.decrypt(""));
    }

    public void setReferrer(String adId) {
        PreferenceUtils.putString(PreferenceUtils.KEY_11, adId);
    }

    public void setReported(boolean reported) {
        PreferenceUtils.putBoolean(PreferenceUtils.KEY_9, reported);
    }

    public String getAdId() {
        return PreferenceUtils.getStringOrDefault(PreferenceUtils.KEY_8, "");
    }

    public void setUtmSource(String utmSource) {
        PreferenceUtils.putString(PreferenceUtils.KEY_12, utmSource);
    }

    public String getUtmSource() {
        return PreferenceUtils.getStringOrDefault(PreferenceUtils.KEY_12, "");
    }
    //Referrer为空
    public boolean isReferrerEmpty() {
        return EncryptedStrings.decrypt("").equals(getReferrer())
                || EncryptedStrings.decrypt("").equals(getReferrer())
                || TextUtils.isEmpty(getReferrer());
    }

    public String getCampaign() {
        return PreferenceUtils.getStringOrDefault(PreferenceUtils.KEY_13,"");
    }

    public void setAdId(String adId) {
        PreferenceUtils.putString(PreferenceUtils.KEY_8, adId);
    }

    public boolean isReported() {
        return PreferenceUtils.getBooleanOrDefault(PreferenceUtils.KEY_9, false);
    }
}
