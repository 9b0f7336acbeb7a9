/*
 * Holds one slot's loading settings (timeouts, waits, delays, bidding and cache options) together
 * with its waterfall of items. Setting the waterfall list is the step that derives state: it
 * groups the items by level into a map, records the level keys and fills the item and level
 * counts, which the getters and toString then read. The other setters only store values. copy
 * duplicates the scalar settings only, and getWaterFallConfMapCopy hands out per-level lists that
 * callers can change without touching this object's map.
 */
package mediation.sdk.core.config.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdsenseRitConfig {

    public String ritId;
    public int ritType;
    public int lookType;
    public int smartLookTime;
    public long minWaitTime;
    public long layerTimeOut;
    public long totalTimeOut;
    public String extraParam;
    public long loadDelay;
    public int loadInterval;
    public long maxWaitTime;
    public String adUnitId;
    public int sortIndex;
    /**
     * Raw waterfall as given to setWaterFallConfigList; the map, level list and counts below are
     * derived from it only by that setter, so assigning these public fields directly leaves them
     * out of step.
     */
    public List<WaterfallItem> waterFallConfigList = new ArrayList<>();
    public Map<Integer, List<WaterfallItem>> waterFallConfMap = new HashMap<>();
    /**
     * Level keys taken from waterFallConfMap's key set, so their order follows HashMap iteration,
     * not the order of the waterfall.
     */
    public List<Integer> loadSortLevelList = new ArrayList<>();
    public int totalLoadLevelCount; //总共合并之后的分层数量
    /**
     * Size of the waterfall list, null entries included.
     */
    public int totalWaterFallCount;
    public String abTestParam;

    // 当前普通广告的最高CPM
    public double maxCpm;
    // 是否使用headBidding
    public boolean headBidding;
    public int biddingType;
    public int bannerCount;
    public int cacheLimit;


    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    /**
     * Copies the scalar settings only; the copy starts with empty waterfall collections and zero
     * counts, and loadInterval, maxCpm, headBidding, biddingType and bannerCount also keep their
     * defaults.
     */
    public AdsenseRitConfig copy() {
        AdsenseRitConfig copy = new AdsenseRitConfig();
        copy.ritId = this.ritId;
        copy.ritType = this.ritType;
        copy.lookType = this.lookType;
        copy.smartLookTime = this.smartLookTime;
        copy.minWaitTime = this.minWaitTime;
        copy.layerTimeOut = this.layerTimeOut;
        copy.totalTimeOut = this.totalTimeOut;
        copy.maxWaitTime = this.maxWaitTime;
        copy.adUnitId = this.adUnitId;
        copy.loadDelay = this.loadDelay;
        copy.sortIndex = this.sortIndex;
        copy.abTestParam = this.abTestParam;
        copy.cacheLimit = this.cacheLimit;
        copy.extraParam = this.extraParam;
        return copy;
    }

    /**
     * Linear search returning the first non-null item whose getPlatAndAlias equals the key; a null
     * or empty key, or an empty or null list, gives null.
     */
    public WaterfallItem findWaterfallConfig(String platAndAlias) {
        if(TextUtils.isEmpty(platAndAlias)){
            return null;
        }
        if (waterFallConfigList == null || waterFallConfigList.size() == 0) {
            return null;
        }

        for (WaterfallItem item : waterFallConfigList) {
            if (item != null && platAndAlias.equals(item.getPlatAndAlias())) {
                return item;
            }
        }
        return null;
    }

    public double getMaxCpm() {
        return maxCpm;
    }

    public void setMaxCpm(double maxCpm) {
        this.maxCpm = maxCpm;
    }


    public int getBiddingType() {
        return biddingType;
    }

    public void setBiddingType(int biddingType) {
        this.biddingType = biddingType;
    }

    public List<WaterfallItem> getWaterFallConfigList() {
        return waterFallConfigList;
    }

    public void setWaterFallConfigList(List<WaterfallItem> waterFallConfigList) {
        this.waterFallConfigList = waterFallConfigList;

        // With null, only the field is replaced; the map, level list and counts keep their earlier
        // values.
        if(null == this.waterFallConfigList) return;

        // 初始化信息
        totalLoadLevelCount = 0;
        waterFallConfMap.clear();
        loadSortLevelList.clear();
        totalWaterFallCount = this.waterFallConfigList.size();


        // -1000 serves as a start value so the first non-null item opens a level; items at level
        // -1000 that come before any other level find no list in the cleared map and are skipped
        // by the null check below.
        int nowLevel = -1000;
        List<WaterfallItem> mLevelConfList = null;

        // Consecutive items of equal level share one list; a level change opens a new list and
        // adds one to totalLoadLevelCount. E.g. levels [1, 1, 2] give {1: [a, b], 2: [c]},
        // totalLoadLevelCount 2 and totalWaterFallCount 3.
        for (int i = 0; i < waterFallConfigList.size(); i++) {
            WaterfallItem item = waterFallConfigList.get(i);
            if (item == null) {
                continue;
            }

            int level = item.getLevel();

            if (level != nowLevel) {
                // 新分层
                mLevelConfList = new ArrayList<>();
                totalLoadLevelCount++;
                nowLevel = level;
            } else {
                // 同一分层
                mLevelConfList = waterFallConfMap.get(nowLevel);
            }

            if(mLevelConfList != null) {
                mLevelConfList.add(item);
                waterFallConfMap.put(nowLevel, mLevelConfList);
            }
        }

        loadSortLevelList.addAll(waterFallConfMap.keySet());
    }

    public long getMinWaitTime() {
        return minWaitTime;
    }

    public void setMinWaitTime(long minWaitTime) {
        this.minWaitTime = minWaitTime;
    }

    public long getMaxWaitTime() {
        return maxWaitTime;
    }

    public void setMaxWaitTime(long maxWaitTime) {
        this.maxWaitTime = maxWaitTime;
    }

    public void setHeadBidding(boolean headBidding) {
        this.headBidding = headBidding;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public int getTotalWaterFallCount() {
        return totalWaterFallCount;
    }

    public long getLoadDelay() {
        return loadDelay;
    }

    public void setLoadDelay(long loadDelay) {
        this.loadDelay = loadDelay;
    }

    public String getRitId() {
        return ritId;
    }

    public void setRitId(String ritId) {
        this.ritId = ritId;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public int getRitType() {
        return ritType;
    }

    public void setRitType(int ritType) {
        this.ritType = ritType;
    }

    public int getLookType() {
        return lookType;
    }

    public void setLookType(int lookType) {
        this.lookType = lookType;
    }

    public int getSmartLookTime() {
        return smartLookTime;
    }

    public void setSmartLookTime(int smartLookTime) {
        this.smartLookTime = smartLookTime;
    }

    public long getLayerTimeOut() {
        return layerTimeOut;
    }

    public void setLayerTimeOut(long layerTimeOut) {
        this.layerTimeOut = layerTimeOut;
    }

    public long getTotalTimeOut() {
        return totalTimeOut;
    }

    public void setTotalTimeOut(long totalTimeOut) {
        this.totalTimeOut = totalTimeOut;
    }

    public List<Integer> getLoadSortLevelList() {
        return loadSortLevelList;
    }

    /**
     * Builds a new map with a new list per level, so callers may add or remove items freely; the
     * WaterfallItem objects themselves are shared with this config.
     */
    public Map<Integer, List<WaterfallItem>> getWaterFallConfMapCopy() {
        Map<Integer, List<WaterfallItem>> mapCopy = new HashMap<>();

        if(waterFallConfMap != null) {
            for(Map.Entry<Integer, List<WaterfallItem>> entry : waterFallConfMap.entrySet()) {
                List<WaterfallItem> valList = entry.getValue();
                List<WaterfallItem> listCopy = new ArrayList<>(valList);

                mapCopy.put(entry.getKey(), listCopy);
            }
        }

        return mapCopy;
    }

    public void setBannerCount(int count){
        this.bannerCount = count;
    }
    public int getBannerCount(){
        return bannerCount;
    }
    public int getCacheLimit() {
        return cacheLimit;
    }

    public void setCacheLimit(int cacheLimit) {
        this.cacheLimit = cacheLimit;
    }

    public String getAbTestParam() {
        return abTestParam;
    }

    public void setAbTestParam(String abTestParam) {
        this.abTestParam = abTestParam;
    }

    public int getLoadInterval() {
        return loadInterval;
    }

    public void setLoadInterval(int interval) {
        this.loadInterval = interval;
    }

    public String getExtraParam() {
        return extraParam;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    /**
     * Lists the waterfall collections and bidding fields under m-prefixed labels; ad unit id,
     * delays, banner count and cache limit are left out.
     */
    @Override
    public String toString() {
        return "AdsenseRitConfig{" +
                "mRitId='" + ritId + '\'' +
                ", mRitType=" + ritType +
                ", mLookType=" + lookType +
                ", mSmartLookTime=" + smartLookTime +
                ", mMinWaitTime=" + minWaitTime +
                ", mLayerTimeOut=" + layerTimeOut +
                ", mTotalTimeOut=" + totalTimeOut +
                ", mWaterFallConfigList=" + waterFallConfigList +
                ", mWaterFallConfMap=" + waterFallConfMap +
                ", mLoadSortLevelList=" + loadSortLevelList +
                ", mCurrentCommonAdMaxCpm=" + maxCpm +
                ", mHeadBiding=" + headBidding +
                ", mBiddingType=" + biddingType +
                ", mTotalLoadLevelCount=" + totalLoadLevelCount +
                ", mTotalWaterFallCount=" + totalWaterFallCount +
                ", mWaterfallAbTestParam=" + abTestParam +
                '}';
    }
}
