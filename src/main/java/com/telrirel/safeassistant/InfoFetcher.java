package com.telrirel.safeassistant;

import android.content.Context;
import android.text.TextUtils;

/**
 * Reads what the ad click of this install left: the click id in the install referrer that
 * ReferralTracker stored. No stored referrer gives null.
 */
public class InfoFetcher {

    public static FetchResult fetch(Context context) {
        String referrer = PrefsStore.getInstance().getAdId();
        if (TextUtils.isEmpty(referrer)) {
            return null;
        }
        return new FetchResult(ReferralTracker.getInstance().parseParams(referrer).get("clickid"));
    }

    public static class FetchResult {
        public String clickId;

        public FetchResult(String clickId) {
            this.clickId = clickId;
        }

        public String getClickId() {
            return clickId;
        }
    }
}
