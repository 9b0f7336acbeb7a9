package com.telrirel.safeassistant;

import android.text.TextUtils;

public class AdRequestBuilder {
    public static AdConfig buildAdSlot(AdInfo2 ad, int elementId) {
        int platform = 1;
        if (EncryptedStrings.decrypt("").equals(ad.getVersion())) {
            platform = 1;
        } else if (EncryptedStrings.decrypt("").equals(ad.getVersion())) {
            platform = 2;
        } else if (EncryptedStrings.decrypt("").equals(ad.getVersion())) {
            platform = 3;
        } else if (EncryptedStrings.decrypt("").equals(ad.getVersion())) {
            platform = 4;
        } else {
            return null;
        }
        int ctype = 1;
        if (EncryptedStrings.decrypt("").equals(ad.getType())) {
            ctype = 2;
        } else if ("dialog".equals(ad.getType())) {
            ctype = 3;
        } else if ("splash".equals(ad.getType())) {
            ctype = 4;
        } else if ("banner".equals(ad.getType())) {
            ctype = 5;
        } else if ("interstitial".equals(ad.getType()) || "inters".equals(ad.getType())) {
            ctype = 6;
        } else if ("feed".equals(ad.getType())) {
            ctype = 7;
        }
        AdConfig ret = new AdConfig(ad.getImageUrl(),
                ad.getAuthor(),
                platform,
                elementId,
                ctype,
                ad.getPackageName());

        int allow = 0;
        String value = ad.getTitle();
        if (!TextUtils.isEmpty(value)) {
            if (value.contains(EncryptedStrings.decrypt(""))) {
                allow |= 4;
            }
            if (value.contains(EncryptedStrings.decrypt(""))) {
                allow |= 2;
            }
            if (value.contains(EncryptedStrings.decrypt(""))) {
                allow |= 1;
            }
            if (value.contains(EncryptedStrings.decrypt(""))) {
                allow |= 8;
            }
        } else {
            allow = 15;
        }
        ret.setTimeWindow(allow);
        ret.setPrice(ad.getTtl());
        ret.setInterval(ad.getSize());
        ret.setRank(ad.getPriority());
        ret.setTimeout(ad.getStatus());
        ret.setShowCount(ad.getWeight());

        ret.setFloor(ad.getFloor());
        ret.setBidPrice(ad.getPrice());
        return ret;
    }
}
