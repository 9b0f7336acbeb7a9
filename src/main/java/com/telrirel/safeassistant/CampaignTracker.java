package com.telrirel.safeassistant;

import android.text.TextUtils;

import java.util.UUID;

public class CampaignTracker {
    public static void checkUpdate() {
        String referrer = PreferenceUtils.getStringOrDefault(PreferenceUtils.KEY_11, null);
        if (!TextUtils.isEmpty(referrer)) {
            //已经有了,不更新
            return;
        }
        String os = PreferenceUtils.getStringOrDefault(PreferenceUtils.KEY_10, null);
        if (TextUtils.isEmpty(os)) {
            return;
        }
        //KEY_10有旧值时,referrer和utmSource记为"up"
        PrefsStore.getInstance().setReferrer("up");
        PrefsStore.getInstance().setUtmSource("up");
    }

    public static void reportReferrer(String google, String baidu, String campaign) {
        if(TextUtils.isEmpty(google)) {
            return;
        }
        if (!TextUtils.isEmpty(PrefsStore.getInstance().getAdId())) {
            //已经有了,不更新
            return;
        }
        ReferralTracker.getInstance().trackReferrer(google);
    }

    public static void trackCampaign(String channelName, String articleName, String newsName) {
        String dLink = "utm_source=" + articleName +
                "&utm_medium=cpi&" + channelName +
                "=" + articleName +
                "&utm_campaign=" + newsName +
                "&utm_content=" + UUID.randomUUID().toString();
        PrefsStore.getInstance().setReferrer(articleName);
        PrefsStore.getInstance().setUtmSource(articleName);
        PrefsStore.getInstance().setCampaign(newsName);
        reportReferrer(dLink, articleName, newsName);
    }
}
