/*
 * Mutable settings for one ad slot, with identity, placement, pacing, pricing and ranking fields,
 * plus helpers that turn the numeric codes into display names and build a lazily cached key. The
 * constructor sets only id, name, platform, priority, style and extra. Every other int starts at 0
 * except timeWindow, which starts at 15, until its setter runs.
 */
package com.telrirel.safeassistant;

import android.text.TextUtils;

public class AdConfig {

    public String adId;
    public String adName;
    public int adType;
    public int platform;
    public int style;
    public int priority;

    public int showCount;//显示次数
    public int interval;//显示时间间隔
    public int timeWindow = 15;//窗口时间
    public int rank;//排序
    public int floor;
    public int timeout; // 超时时间
    public int price; // 广告出价

    /**
     * Held apart from the int price and written only through setBidPrice. Nothing in this class
     * derives one from the other.
     */
    public double bidPrice;//出价上报

    public String uniqueKey;//标记

    public String extra;//拓展字段

    public AdConfig(String adId, String adName, int platformId, int priority, int style, String extra) {
        this.adId = adId;
        this.adName = adName;
        this.platform = platformId;
        this.priority = priority;
        this.style = style;
        this.extra = extra;
    }

    public String getAdId() {
        return adId;
    }

    public String getAdName() {
        return adName;
    }

    public void setBidPrice(double price) {
        this.bidPrice = price;
    }

    public void setTimeWindow(int timeWindow) {
        this.timeWindow = timeWindow;
    }

    public int getShowCount() {
        return showCount;
    }

    public int getPlatform() {
        return platform;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getPrice() {
        return price;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getInterval() {
        return interval;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getTimeWindow() {
        return timeWindow;
    }

    public int getFloor() {
        return floor;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getExtra() {
        return extra;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * Codes 1 to 7 map to fixed labels, and any other code falls back to its number as text, so
     * adType 9 gives "9" and an unset adType gives "0".
     */
    public String getAdTypeName() {
        switch (adType) {
            case 1:
                return "Interstitial";
            case 2:
                return "Banner";
            case 3:
                return "Splash";
            case 4:
                return "Feed";
            case 5:
                return "Half";
            case 6:
                return "Reward";
            case 7:
                return "Dialog_Half";
            default:
                return String.valueOf(adType);
        }
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    /**
     * Built on the first call and reused afterwards, even if the fields it was built from change
     * later. Concatenation turns every part into text and ends with the current time in
     * milliseconds, so adId "a", adName "b", platform 1, adType 2, style 3, timeWindow 15 and
     * interval 0 give "ab123150" plus the time. A null adId shows up as "null".
     */
    public String getUniqueKey() {
        if (TextUtils.isEmpty(uniqueKey)) {
            uniqueKey = adId + adName + platform + adType + style + timeWindow + interval + System.currentTimeMillis();
        }
        return uniqueKey;
    }

    public int getAdType() {
        return adType;
    }

    /**
     * Unknown platform codes fall back to their number as text, the same way as the other name
     * helpers.
     */
    public String getPlatformName() {
        switch (platform) {
            case 1:
                return "bd";
            case 2:
                return "qq";
            case 3:
                return "tt";
            default:
                return String.valueOf(platform);
        }
    }

    public int getStyle() {
        return style;
    }

    public int getPriority() {
        return priority;
    }

    public double getBidPrice() {
        return bidPrice;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * Style codes are numbered apart from the adType codes, so style 6 is "inters" while adType 1
     * is "Interstitial". Codes outside 1 to 8 give the number as text.
     */
    public String getStyleName() {
        switch (style) {
            case 1:
                return "default";
            case 2:
                return "native";
            case 3:
                return "dialog";
            case 4:
                return "splash";
            case 5:
                return "banner";
            case 6:
                return "inters";
            case 7:
                return "feed";
            case 8:
                return "reward";
            default:
                return String.valueOf(style);
        }
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getRank() {
        return rank;
    }
}
