/*
 * Caches ads loaded ahead of a request, keyed by rit, with every piece of state held in shared
 * maps on a single lazily created instance. Callers first store per-rit config (preload type, ad
 * count, request id, AdSlot). doPreload, usually run on the MSDK thread, then clears the previous
 * results and starts a new Preloader. The loader's results arrive through putLoadedAd and
 * putAdError and are kept only when their request id is the current one. hasPreloadedAd ends the
 * preload round, reports entries that cannot be used, drops invalid ads and checks whether any of
 * the leading waterfall entries still holds an ad.
 */
package app.mediation.preload;

import android.content.Context;
import android.text.TextUtils;

import mediation.sdk.core.ad.manager.BaseAdManager;
import mediation.sdk.core.config.model.WaterfallItem;
import mediation.sdk.core.report.AdInfoReporter;

import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.adapter.util.TTLogUtil;
import com.bytedance.msdk.adapter.util.ThreadHelper;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class PreloadManager extends BaseAdManager {

    public final Map<String, Integer> loadSorts = new HashMap<>();
    /**
     * Number of leading waterfall entries that hasPreloadedAd and buildCannotUseList look at for a
     * rit.
     */
    public final Map<String, Integer> adCounts = new HashMap<>();
    public final Map<String, Integer> preloadTypes = new HashMap<>();
    /**
     * Current request id per rit; results tagged with any other id are discarded.
     */
    public final Map<String, Long> requestIds = new HashMap<>();
    public final Map<String, AdSlot> adSlots = new HashMap<>();
    /**
     * rit to (network slot id to ad); removeInvalidAds leaves null values here rather than
     * removing keys.
     */
    public final Map<String, Map<String, LoadedAd>> loadedAds = new HashMap<>();
    public final Map<String, Map<String, AdError>> adErrors = new HashMap<>();
    /**
     * Set true when doPreload starts a load and false when hasPreloadedAd runs; while true,
     * further doPreload calls for that rit return early.
     */
    public final Map<String, Boolean> preloading = new HashMap<>();
    public final Map<String, Preloader> preloaders = new HashMap<>();
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    public volatile static PreloadManager instance;

    public static PreloadManager getInstance() {
        if (instance == null) {
            synchronized (PreloadManager.class) {
                if (instance == null) {
                    instance = new PreloadManager();
                }
            }
        }

        return instance;
    }

    public void setAdCount(String mediationRit, int adCount) {
        adCounts.put(mediationRit, adCount);
    }

    public void setPreloadType(String rit, int preloadType) {
        preloadTypes.put(rit, preloadType);
    }

    /**
     * A result of 0 means no preloading. For example, refer 2 gives 0 whatever is configured, and
     * a rit with no stored type also gives 0; otherwise the stored preload type is returned.
     */
    public int getPreloadFlag(String rit, int refer) {
        // refer为2时不缓存
        if (refer == 2) {
            return 0;
        }
        Integer flag = preloadTypes.get(rit);
        if(flag != null) {
            return flag;
        }
        return 0;
    }

    public void setRequestId(String rit, long requestId) {
        // Empty rits are ignored, so no request id is ever stored for them.
        if (!TextUtils.isEmpty(rit)) {
            requestIds.put(rit, requestId);
        }
    }

    public Long getRequestId(String rit) {
        return requestIds.get(rit);
    }

    public void setAdSlot(String rit, AdSlot adSlot) {
        if (adSlot == null || TextUtils.isEmpty(rit)) {
            return;
        }
        adSlots.put(rit, adSlot);
    }

    public AdSlot getAdSlot(String rit) {
        if (TextUtils.isEmpty(rit)) {
            return null;
        }
        return adSlots.get(rit);
    }

    /**
     * 预加载广告
     */
    public void preloadAsync(Context context, String rit, int preloadFlag) {
        // This method and preloadAsyncAlt differ only in the load flag (2 here, 4 there) that
        // doPreload writes into the AdSlot's prime rit request type.
        ThreadHelper.runOnMSDKThread(() -> doPreload(context, rit, 2, preloadFlag));
    }

    public void preloadAsyncAlt(Context context, String rit, int preloadFlag) {
        ThreadHelper.runOnMSDKThread(() -> doPreload(context, rit, 4, preloadFlag));
    }

    /**
     * The preloadFlag argument is passed to getPreloadFlag as its refer value, so a value of 2
     * skips preloading.
     */
    public final void doPreload(Context context, String rit, int loadFlag, int preloadFlag) {
        //1、如果加载策略是不需要缓存广告，则跳过预加载
        if (getPreloadFlag(rit, preloadFlag) == 0) {
            Logger.d("TTMediationSDK", TTLogUtil.getTagSecondLevel(rit) + "--==-- 配置未开启预加载缓存 ----");
            return;
        }
        //2、如果已经开始预加载，跳过
        if (preloading.get(rit) != null && preloading.get(rit)) {
            return;
        }
        Logger.d("TTMediationSDK", TTLogUtil.getTagSecondLevel(rit) + "--==-- preloat start ----");
        //3、清空加载出来的广告
        Map<String, LoadedAd> ads = loadedAds.get(rit);
        if (ads != null) {
            ads.clear();
        }
        //4、清空加载出来的错误信息
        Map<String, AdError> errors = adErrors.get(rit);
        if (errors != null) {
            errors.clear();
        }
        //5、重新加载广告
        Preloader preloader = new Preloader(context, rit);
        // The flag is set before the AdSlot check. If no slot is stored, it stays true until
        // hasPreloadedAd resets it, and later preloads for this rit are skipped until then.
        preloaders.put(rit, preloader);
        preloading.put(rit, true);
        AdSlot adSlot = adSlots.get(rit);
        if (adSlot == null) {
            Logger.d("TTMediationSDK", TTLogUtil.getTagSecondLevel(rit) + "--==-- preload fail，adslot为null，rit：" + rit);
            return;
        }
        // This changes the AdSlot instance held in adSlots, so later readers of that map see the
        // new request type.
        adSlot.setPrimeRitReqType(loadFlag);
        preloader.load(adSlot);
    }

    /**
     * 获得加载出来的广告
     */
    public List<LoadedAd> getLoadedAds(String rit) {
        List<LoadedAd> loadedAdList = new ArrayList<>();
        Map<String, LoadedAd> ads = loadedAds.get(rit);
        if (ads != null) {
            Set<String> mediationRits = ads.keySet();
            for (String mediationRit : mediationRits) {
                LoadedAd ad = ads.get(mediationRit);
                if (ad != null) {
                    loadedAdList.add(ad);
                }
            }
        }
        return loadedAdList;
    }

    public Preloader getPreloader(String rit) {
        return preloaders.get(rit);
    }

    public boolean hasPreloadedAd(String rit, AdSlot adSlot) {
        // Resetting the flag first means that even the early returns below allow the next
        // doPreload to start.
        preloading.put(rit, false);
        //获得预加载器
        Preloader preloader = preloaders.get(rit);
        if (preloader == null) {
            return false;
        }
        //获得广告的网络配置信息列表
        List<WaterfallItem> waterfall = preloader.getWaterfallItems();
        if (Logger.isDebug()) {
            for (WaterfallItem item : waterfall) {
                Logger.d("TTMediationSDK", TTLogUtil.getTagSecondLevel(rit) +
                        "waterfall: " + item.getAdNetWorkName() +
                        ", loadSort: " + item.getLoadSort() +
                        ", showSort: " + item.getShowSort() +
                        ", eCpm: " + item.getEcpm());
            }
        }
        // Reporting must come before removeInvalidAds, because that method nulls expired ads and
        // they would then be reported as failed or unfilled (reason 3 or 4) instead of expired (1
        // or 2).
        reportCannotUse(waterfall, rit);
        //移除失效广告（过期或AdSlot不匹配的广告）
        removeInvalidAds(rit, adSlot);


        Map<String, LoadedAd> ads = loadedAds.get(rit);
        if (ads == null) {
            return false;
        }
        //再次获得已加载的广告数目（因为removeInvalidAds可能就已经将不符合预期的广告剔除调了）
        List<LoadedAd> validAds = new ArrayList<>();
        int adCount = adCounts.get(rit);
        // Only the first adCount entries count. For example, with adCount 2 and five waterfall
        // items, only items 0 and 1 are checked, and the result is true if either still maps to a
        // non-null ad.
        for (int i = 0; i < adCount && i < waterfall.size(); i++) {
            WaterfallItem item = waterfall.get(i);
            LoadedAd loadedAd = ads.get(item.getSlotId());
            if (loadedAd != null) {
                validAds.add(loadedAd);
            }
        }

        return validAds.size() > 0;
    }

    /**
     * 获得加载出来的广告
     */
    public LoadedAd getLoadedAd(String loadType, String mediationRit) {
        LoadedAd loadedAd = null;
        Map<String, LoadedAd> ads = loadedAds.get(loadType);
        if (ads != null) {
            loadedAd = ads.get(mediationRit);
        }
        return loadedAd;
    }

    public void putLoadedAd(String rit, LoadedAd loadedAd) {
        // Results from an earlier request that arrive late are dropped here, so they cannot mix
        // with the current round's ads.
        if (loadedAd.getRequestId() != requestIds.get(rit)) {
            return;
        }
        Map<String, LoadedAd> ads = loadedAds.get(rit);
        if (ads == null) {
            ads = new HashMap<>();
            loadedAds.put(rit, ads);
        }
        // Stored under the ad's network slot id, which hasPreloadedAd and buildCannotUseList look
        // up through WaterfallItem.getSlotId.
        ads.put(loadedAd.ad.getAdNetworkSlotId(), loadedAd);
    }

    public void putAdError(String rit, String mediationRit, long requestId, AdError adError) {
        // The same request-id check as putLoadedAd; errors are kept per mediation rit for
        // buildCannotUseList.
        if (requestId != requestIds.get(rit)) {
            return;
        }
        Map<String, AdError> errors = adErrors.get(rit);
        if (errors == null) {
            errors = new HashMap<>();
            adErrors.put(rit, errors);
        }
        errors.put(mediationRit, adError);
    }

    /**
     * 移除失效广告（开发者传入的AdSlot与拉取预加载时的不匹配，则移除这些广告）
     */
    public final void removeInvalidAds(String rit, AdSlot adSlot) {
        Map<String, LoadedAd> ads = loadedAds.get(rit);
        if (ads == null)
            return;
        // Values are set to null instead of being removed, because only replacing the value of an
        // existing key keeps this keySet iteration free of ConcurrentModificationException.
        for (String key : ads.keySet()) {
            LoadedAd loadedAd = ads.get(key);
            if (loadedAd != null) {
                //广告过期了
                if (isExpiredOrInvalid(loadedAd)) {
                    ads.put(key, null);
                    Logger.d("TTMediationSDK", TTLogUtil.getTagSecondLevel(rit) +
                            "--==-- 广告过期了 -------: " + loadedAd.ad.getAdNetWorkName() +
                            ", loadSort: " + loadedAd.ad.getLoadSort() +
                            ", showSort: " + loadedAd.ad.getShowSort());
                    continue;
                }

                //广告AdSlot不匹配
                if (!isAdSlotMatch(adSlots.get(rit), adSlot)) {
                    ads.put(key, null);
                    Logger.d("TTMediationSDK", TTLogUtil.getTagSecondLevel(rit) +
                            "--==-- 广告AdSlot不符合 -------: " + loadedAd.ad.getAdNetWorkName() +
                            ", loadSort: " + loadedAd.ad.getLoadSort() +
                            ", showSort: " + loadedAd.ad.getShowSort());
                }
            }
        }
    }

    /**
     * 上报日志
     */
    public final void reportCannotUse(List<WaterfallItem> waterfall, String rit) {
        //没有参与瀑布流
        if (waterfall.size() <= 0)
            return;
        Map<String, LoadedAd> ads = loadedAds.get(rit);
        //没有广告信息
        if (ads == null) {
            return;
        }
        //如果最高级优先的有广告，后面的都不会参与，不需要上报
        LoadedAd loadedAd = ads.get(waterfall.get(0).getSlotId());
        if (loadedAd != null && !isExpiredOrInvalid(loadedAd)) {
            Logger.d("TTMediationSDK", TTLogUtil.getTagSecondLevel(rit) +
                    "--==-- 命中最优广告： " + loadedAd.ad.getAdNetWorkName() +
                    ", loadSort: " + loadedAd.ad.getLoadSort() +
                    ", showSort: " + loadedAd.ad.getShowSort());
            return;
        }
        List<CannotUseInfo> adCannotUseInfo = buildCannotUseList(waterfall, rit, ads);
        if (adCannotUseInfo.size() > 0) {
            // The array text is built by joining each element with commas and closing it after the
            // last one. For example, two infos give "[{...},{...}]". It is then reparsed, so text
            // that fails to parse falls into the catch and nothing is reported.
            StringBuilder builder = new StringBuilder();
            builder.append("[");
            for (int i = 0; i < adCannotUseInfo.size(); i++) {
                CannotUseInfo cannotUseInfo = adCannotUseInfo.get(i);
                builder.append(cannotUseInfo.toJsonString());
                if (i == adCannotUseInfo.size() - 1) {
                    builder.append("]");
                } else {
                    builder.append(",");
                }
            }
            try {
                JSONArray jsonArray = new JSONArray(builder.toString());
                Logger.d("TTMediationSDK", TTLogUtil.getTagSecondLevel(rit) + "adCannotUseInfo: " + jsonArray.toString());
                AdSlot adSlot = adSlots.get(rit);
                AdInfoReporter.report(adSlot, jsonArray.toString());
            } catch (JSONException e) {
                Logger.d("TTMediationSDK", TTLogUtil.getTagSecondLevel(rit) + "adCannotUseInfo json err: " + e.getMessage());
            }
        }
    }

    public final List<CannotUseInfo> buildCannotUseList(List<WaterfallItem> waterfall, String rit, Map<String, LoadedAd> ads) {
        List<CannotUseInfo> adCannotUseInfo = new ArrayList<>();
        // Walks the first adCount waterfall entries and adds only unusable ones. With no ad, the
        // reason is 3 plus the third-party error code and message if an error was recorded,
        // otherwise 4. With an ad that is expired or invalid, the reason is 1 when its network
        // exposes an expiry API, otherwise 2. Usable ads are not added.
        for (int i = 0; i < waterfall.size() && i < adCounts.get(rit); i++) {
            WaterfallItem item = waterfall.get(i);
            String mediationRit = item.getSlotId();
            LoadedAd loadedAd = ads.get(item.getSlotId());
            CannotUseInfo info = new CannotUseInfo();
            info.setMediationRit(mediationRit);
            info.setShowSort(item.getShowSort());
            info.setLoadSort(item.getLoadSort());
            if (loadedAd == null) {
                AdError adError = null;
                Map<String, AdError> errors = adErrors.get(rit);
                if (errors != null) {
                    adError = errors.get(mediationRit);
                }
                if (adError != null) {
                    info.setReason(3);
                    info.setFillErrorCode(adError.thirdSdkErrorCode);
                    info.setFillErrorMsg(adError.thirdSdkErrorMessage);
                } else {
                    info.setReason(4);
                }
                adCannotUseInfo.add(info);
            } else {
                boolean isExpiredOrInvalid = isExpiredOrInvalid(loadedAd);
                if (isExpiredOrInvalid) {
                    info.setReason(loadedAd.ad.adnHasAdExpiredApi() ? 1 : 2);
                    adCannotUseInfo.add(info);
                }
            }
        }
        return adCannotUseInfo;
    }

    public void setLoadSort(String rit, int loadSort) {
        loadSorts.put(rit, loadSort);
    }

    /**
     * Falls back to 1 when no load sort has been stored for the rit.
     */
    public int getLoadSort(String rit) {
        Integer loadSort = loadSorts.get(rit);
        if(loadSort!=null){
            return loadSort;
        }
        return 1;
    }
}
