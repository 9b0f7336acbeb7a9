package com.telrirel.safeassistant;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class ReferralTracker {
    public static ReferralTracker instance;
    public static ReferralTracker getInstance() {
        if (instance == null) {
            synchronized (ReferralTracker.class) {
                if (instance == null) {
                    instance = new ReferralTracker();
                }
            }
        }
        return instance;
    }

    public final void parseReferrer(String referrer) {
        if (TextUtils.isEmpty(referrer)) {
            return;
        }
        if (referrer.indexOf(DeviceInfo.getAppId()) < 0) {
            return;
        }
        //如果以前保存过referrer,不需要替换
        if (!TextUtils.isEmpty(PrefsStore.getInstance().getAdId())) {
            return;
        }
        try {
            referrer = URLDecoder.decode(referrer, EncryptedStrings.decrypt(""));
        } catch (Exception ex) {

        }
        String ascId = DeviceInfo.getAppId();

        PrefsStore.getInstance().setAdId(referrer);
        referrer = referrer.toLowerCase();
        Map<String, String> params = parseParams(referrer);

        if (params.containsKey(ascId)) {
            String utmSource = params.get(ascId);
            PrefsStore.getInstance().setReferrer(utmSource);
            PrefsStore.getInstance().setUtmSource(utmSource);
            String campaignName = EncryptedStrings.decrypt("");
            if (params.containsKey(campaignName)) {
                String campaign = params.get(campaignName);
                PrefsStore.getInstance().setCampaign(campaign);
            }
        }
    }

    public void trackReferrer(String adId) {
        parseReferrer(adId);
        Map<String, String> params = new HashMap<String, String>();
        params.put(EncryptedStrings.decrypt(""), adId);
        params.put(EncryptedStrings.decrypt(""), String.valueOf(System.currentTimeMillis()));

        Map<String, String> header = new HashMap<String, String>();
        header.put(EncryptedStrings.decrypt(""), DeviceInfo.getAppId());
        header.put(EncryptedStrings.decrypt(""), String.valueOf(System.currentTimeMillis()));

        HttpClient client = HttpClient.getInstance();
        client.get(ValueHolder.referrerUrl, params, header, new ResultCallback() {

            @Override
            public void onResult(String data) {
                PrefsStore.getInstance().setReported(true);
            }
            @Override
            public void onError(AdException ex) {
            }
        });
    }

    public final Map<String, String> parseParams(String referrer) {
        Map<String, String> ret = new HashMap<String, String>();
        if (referrer.contains("?")) {
            referrer = referrer.substring(referrer.indexOf("?")+1);
        }
        String[] items = referrer.split("&");
        if (items.length > 0) {
            for (String item : items) {
                String[] pair = item.split("=");
                if (pair.length == 2) {
                    ret.put(pair[0].toLowerCase(), pair[1].toLowerCase());
                }
            }
        }
        return ret;
    }
}
