/*
 * Routes an ad request, described by an AdConfig, to one of four AdFactory objects held in a
 * lazily created singleton, and returns whatever ad object that factory builds. dispatch reads the
 * config's platform and priority and checks that a factory is registered for that platform. It
 * then replaces a style of 1 with a per-format default, writes an ad type back into the config,
 * and hands off to one per-format method. Each per-format method chooses the factory method from
 * the style and the factory from the platform, and returns null whenever no pairing matches. The
 * config is changed in place, so callers see the adjusted style and ad type afterwards.
 * attachContext passes the shared application context to every registered factory.
 */
package com.telrirel.safeassistant;

import java.util.HashMap;
import java.util.Map;

public class
AdDispatcher {
    /**
     * Map keys for the four factories, decoded once at class load through EncryptedStrings.
     * hasHandler and every dispatch method look factories up by these same keys: platform 1 uses
     * baiduKey, 2 uses gdtKey, 3 uses pangleKey and 4 uses mediationKey.
     */
    public static final String baiduKey = EncryptedStrings.decrypt("");
    public static final String gdtKey = EncryptedStrings.decrypt("");
    public static final String pangleKey = EncryptedStrings.decrypt("");
    public static final String mediationKey = EncryptedStrings.decrypt("");
    /**
     * volatile is what lets the double-checked locking in getInstance publish a fully constructed
     * dispatcher to other threads.
     */
    public static volatile AdDispatcher instance;
    /**
     * Filled only in the constructor, and read by every dispatch method without locking, so it
     * should not be changed while other threads dispatch.
     */
    public Map<String, AdFactory> handlers;

    public AdDispatcher() {
        handlers = new HashMap<>();
        // A single try block wraps all four constructions. If one provider constructor throws, the
        // providers after it are never registered, the stack trace is printed, and hasHandler
        // returns false for those platforms.
        try {
            BaiduAdProvider baiduAdProvider = new BaiduAdProvider();
            handlers.put(baiduKey, baiduAdProvider);
            GdtAdProvider gdtAdProvider = new GdtAdProvider();
            handlers.put(gdtKey, gdtAdProvider);
            AdSdkProvider jhProvider = new AdSdkProvider();
            handlers.put(pangleKey, jhProvider);
            MediationAdAdapter mediationAdAdapter = new MediationAdAdapter();
            handlers.put(mediationKey, mediationAdAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static AdDispatcher getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (AdDispatcher.class) {
                if (instance == null) {
                    instance = new AdDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null for a null config, an unregistered platform, or a priority outside 1 to 8.
     * Priority chooses the format, and a style of 1 is replaced by that format's default before
     * dispatching. For example, priority 2 with style 1 becomes style 5 and ad type 2, and
     * dispatchBanner then calls createBanner. Priority 2 with style 3 reaches dispatchBanner
     * unchanged and returns null, because that method handles only styles 5 and 2.
     */
    public AbstractBaseItem dispatch(AdConfig config) {
        if (config == null) {
            return null;
        }
        int platform = config.getPlatform();
        int type = config.getPriority();
        // 1. 检查 handlers 中是否存在该平台
        if (!hasHandler(platform)) {
            return null;
        }
        // The style rewrite and setAdType write into the caller's config object, so passing the
        // same config again uses the rewritten style rather than 1.
        if (type == 2) {
            if (config.getStyle() == 1) {
                config.setStyle(5);
            }
            config.setAdType(2);
            return dispatchBanner(config);
        }
        if (type == 1) {
            if (config.getStyle() == 1) {
                config.setStyle(6);
            }
            config.setAdType(1);
            return dispatchFullScreen(config);
        }
        if (type == 3) {
            if (config.getStyle() == 1) {
                config.setStyle(4);
            }
            config.setAdType(3);
            return dispatchDrawFeed(config);
        }
        if (type == 4) {
            if (config.getStyle() == 1) {
                config.setStyle(7);
            }
            config.setAdType(4);
            return dispatchNative(config);
        }
        // Priorities 5 and 7 both reach dispatchInterstitial with default style 2; they differ
        // only in the ad type recorded on the config.
        if (type == 5) {
            if (config.getStyle() == 1) {
                config.setStyle(2);
            }
            config.setAdType(5);
            return dispatchInterstitial(config);
        }
        if (type == 7) {
            if (config.getStyle() == 1) {
                config.setStyle(2);
            }
            config.setAdType(7);
            return dispatchInterstitial(config);
        }
        if (type == 6) {
            if (config.getStyle() == 1) {
                config.setStyle(8);
            }
            config.setAdType(6);
            return dispatchRewardVideo(config);
        }
        // Priority 8 leaves style and ad type untouched and lets dispatchFallback choose the
        // format from the style alone.
        if (type == 8) {
            return dispatchFallback(config);
        }
        return null;
    }

    /**
     * Passes whatever SdkInitializer2.appContext holds at call time to each factory's initialize.
     * HashMap iteration order is unspecified, so the factories are initialized in no fixed order.
     */
    public void attachContext() {
        for (AdFactory handler : handlers.values()) {
            handler.initialize(SdkInitializer2.appContext);
        }
    }

    // 2. 检查平台是否存在
    public final boolean hasHandler(int type) {
        // The argument is the platform code passed from dispatch; codes 1 to 4 are checked against
        // the map, and any other value returns false, which makes dispatch return null.
        if (type == 1) {
            return handlers.containsKey(baiduKey);
        }
        if (type == 2) {
            return handlers.containsKey(gdtKey);
        }
        if (type == 3) {
            return handlers.containsKey(pangleKey);
        }
        if (type == 4) {
            return handlers.containsKey(mediationKey);
        }
        return false;
    }

    /**
     * Used for priority 8. Style 2 yields an interstitial only when the extra string equals
     * "splash", and in that case the ad type is first set to 3. Styles 3 and 6 both go to
     * dispatchFullScreen, where 3 builds a splash and 6 a full-screen ad. Style 8 has no branch
     * here, so priority 8 never produces a reward video.
     */
    public final AbstractBaseItem dispatchFallback(AdConfig config) {
        int style = config.getStyle();
        if (style == 2) {
            if ("splash".equals(config.getExtra())) {
                config.setAdType(3);
                return dispatchInterstitial(config);
            }
            return null;
        }
        else if (style == 5) {
            return dispatchBanner(config);
        }
        else if (style == 6 || style == 3) {
            return dispatchFullScreen(config);
        }
        else if (style == 4) {
            return dispatchDrawFeed(config);
        }
        else if (style == 7) {
            return dispatchNative(config);
        }
        return null;
    }

    /**
     * Only style 2 builds anything. Any other style, a platform outside 1 to 4, or a missing
     * factory returns null.
     */
    public final AbstractBaseItem dispatchInterstitial(AdConfig config) {
        int platform = config.getPlatform();
        int style = config.getStyle();
        if (style == 2) {
            if (platform == 1) {
                AdFactory factory = handlers.get(baiduKey);
                if (factory != null) {
                    return factory.createInterstitial(config);
                }
            }
            else if (platform == 2) {
                AdFactory factory = handlers.get(gdtKey);
                if (factory != null) {
                    return factory.createInterstitial(config);
                }
            }
            else if (platform == 3) {
                AdFactory factory = handlers.get(pangleKey);
                if (factory != null) {
                    return factory.createInterstitial(config);
                }
            }
            else if (platform == 4) {
                AdFactory factory = handlers.get(mediationKey);
                if (factory != null) {
                    return factory.createInterstitial(config);
                }
            }
        }
        return null;
    }

    /**
     * Style 4 builds a draw-feed ad and style 3 builds a splash, both on any of the four
     * platforms. Style 2 builds an interstitial only for platform 2 and returns null for the other
     * platforms.
     */
    public final AbstractBaseItem dispatchDrawFeed(AdConfig config) {
        int platform = config.getPlatform();
        int style = config.getStyle();
        if (style == 4) {
            if (platform == 1) {
                AdFactory factory = handlers.get(baiduKey);
                if (factory != null) {
                    return factory.createDrawFeed(config);
                }
            }
            else  if (platform == 2) {
                AdFactory factory = handlers.get(gdtKey);
                if (factory != null) {
                    return factory.createDrawFeed(config);
                }
            }
            else if (platform == 3) {
                AdFactory factory = handlers.get(pangleKey);
                if (factory != null) {
                    return factory.createDrawFeed(config);
                }
            }
            else if (platform == 4) {
                AdFactory factory = handlers.get(mediationKey);
                if (factory != null) {
                    return factory.createDrawFeed(config);
                }
            }
        }
        else if (style == 2) {
            if (platform == 2) {
                AdFactory factory = handlers.get(gdtKey);
                if (factory != null) {
                    return factory.createInterstitial(config);
                }
            }
        }
        else if (style == 3) {
            if (platform == 1) {
                AdFactory factory = handlers.get(baiduKey);
                if (factory != null) {
                    return factory.createSplash(config);
                }
            }
            else  if (platform == 2) {
                AdFactory factory = handlers.get(gdtKey);
                if (factory != null) {
                    return factory.createSplash(config);
                }
            }
            else if (platform == 3) {
                AdFactory factory = handlers.get(pangleKey);
                if (factory != null) {
                    return factory.createSplash(config);
                }
            }
            else if (platform == 4) {
                AdFactory factory = handlers.get(mediationKey);
                if (factory != null) {
                    return factory.createSplash(config);
                }
            }
        }
        return null;
    }

    /**
     * Style 5 builds a banner and style 2 an interstitial on the chosen platform. With priority 2,
     * a caller-supplied style 2 therefore ends up as an interstitial rather than a banner.
     */
    public final AbstractBaseItem dispatchBanner(AdConfig config) {
        int platform = config.getPlatform();
        int style = config.getStyle();
        if (style == 5) {
            if (platform == 1) {
                AdFactory factory = handlers.get(baiduKey);
                if (factory != null) {
                    return factory.createBanner(config);
                }
            }
            else if (platform == 2) {
                AdFactory factory = handlers.get(gdtKey);
                if (factory != null) {
                    return factory.createBanner(config);
                }
            }
            else if (platform == 3) {
                AdFactory factory = handlers.get(pangleKey);
                if (factory != null) {
                    return factory.createBanner(config);
                }
            }
            else if (platform == 4) {
                AdFactory factory = handlers.get(mediationKey);
                if (factory != null) {
                    return factory.createBanner(config);
                }
            }
        }
        else if (style == 2) {
            if (platform == 1) {
                AdFactory factory = handlers.get(baiduKey);
                if (factory != null) {
                    return factory.createInterstitial(config);
                }
            }
            else if (platform == 2) {
                AdFactory factory = handlers.get(gdtKey);
                if (factory != null) {
                    return factory.createInterstitial(config);
                }
            }
            else if (platform == 3) {
                AdFactory factory = handlers.get(pangleKey);
                if (factory != null) {
                    return factory.createInterstitial(config);
                }
            }
            else if (platform == 4) {
                AdFactory factory = handlers.get(mediationKey);
                if (factory != null) {
                    return factory.createInterstitial(config);
                }
            }
        }
        return null;
    }

    /**
     * Handles three styles: 6 builds a full-screen ad, 2 an interstitial and 3 a splash. Reached
     * from priority 1 and from dispatchFallback for styles 3 and 6.
     */
    public final AbstractBaseItem dispatchFullScreen(AdConfig config) {
        int platform = config.getPlatform();
        int style = config.getStyle();
        if (style == 6) {
            if (platform == 1) {
                AdFactory factory = handlers.get(baiduKey);
                if (factory != null) {
                    return factory.createFullScreen(config);
                }
            }
            else if (platform == 2) {
                AdFactory factory = handlers.get(gdtKey);
                if (factory != null) {
                    return factory.createFullScreen(config);
                }
            }
            else if (platform == 3) {
                AdFactory factory = handlers.get(pangleKey);
                if (factory != null) {
                    return factory.createFullScreen(config);
                }
            }
            else if (platform == 4) {
                AdFactory factory = handlers.get(mediationKey);
                if (factory != null) {
                    return factory.createFullScreen(config);
                }
            }
        }
        else if (style == 2) {
            if (platform == 1) {
                AdFactory factory = handlers.get(baiduKey);
                if (factory != null) {
                    return factory.createInterstitial(config);
                }
            }
            else if (platform == 2) {
                AdFactory factory = handlers.get(gdtKey);
                if (factory != null) {
                    return factory.createInterstitial(config);
                }
            }
            else if (platform == 3) {
                AdFactory factory = handlers.get(pangleKey);
                if (factory != null) {
                    return factory.createInterstitial(config);
                }
            }
            else if (platform == 4) {
                AdFactory factory = handlers.get(mediationKey);
                if (factory != null) {
                    return factory.createInterstitial(config);
                }
            }
        }
        else if (style == 3) {
            if (platform == 1) {
                AdFactory factory = handlers.get(baiduKey);
                if (factory != null) {
                    return factory.createSplash(config);
                }
            }
            else if (platform == 2) {
                AdFactory factory = handlers.get(gdtKey);
                if (factory != null) {
                    return factory.createSplash(config);
                }
            }
            else if (platform == 3) {
                AdFactory factory = handlers.get(pangleKey);
                if (factory != null) {
                    return factory.createSplash(config);
                }
            }
            else if (platform == 4) {
                AdFactory factory = handlers.get(mediationKey);
                if (factory != null) {
                    return factory.createSplash(config);
                }
            }
        }
        return null;
    }

    /**
     * Style 7 builds a native ad and style 2 an interstitial; other styles return null.
     */
    public final AbstractBaseItem dispatchNative(AdConfig config) {
        int platform = config.getPlatform();
        int style = config.getStyle();
        if (style == 7) {
            if (platform == 1) {
                AdFactory factory = handlers.get(baiduKey);
                if (factory != null) {
                    return factory.createNative(config);
                }
            }
            else if (platform == 2) {
                AdFactory factory = handlers.get(gdtKey);
                if (factory != null) {
                    return factory.createNative(config);
                }
            }
            else if (platform == 3) {
                AdFactory factory = handlers.get(pangleKey);
                if (factory != null) {
                    return factory.createNative(config);
                }
            }
            else if (platform == 4) {
                AdFactory factory = handlers.get(mediationKey);
                if (factory != null) {
                    return factory.createNative(config);
                }
            }
        } else if (style == 2) {
            if (platform == 1) {
                AdFactory factory = handlers.get(baiduKey);
                if (factory != null) {
                    return factory.createInterstitial(config);
                }
            }
            else if (platform == 2) {
                AdFactory factory = handlers.get(gdtKey);
                if (factory != null) {
                    return factory.createInterstitial(config);
                }
            }
            else if (platform == 3) {
                AdFactory factory = handlers.get(pangleKey);
                if (factory != null) {
                    return factory.createInterstitial(config);
                }
            }
            else if (platform == 4) {
                AdFactory factory = handlers.get(mediationKey);
                if (factory != null) {
                    return factory.createInterstitial(config);
                }
            }
        }
        return null;
    }

    /**
     * Returns AbstractGuideTask rather than AbstractBaseItem, the type that createRewardVideo
     * yields. Only style 8 produces anything.
     */
    public final AbstractGuideTask dispatchRewardVideo(AdConfig config) {
        int platform = config.getPlatform();
        int style = config.getStyle();
        if (style == 8) {
            if (platform == 1) {
                AdFactory factory = handlers.get(baiduKey);
                if (factory != null) {
                    return factory.createRewardVideo(config);
                }
            }
            else if (platform == 2) {
                AdFactory factory = handlers.get(gdtKey);
                if (factory != null) {
                    return factory.createRewardVideo(config);
                }
            }
            else if (platform == 3) {
                AdFactory factory = handlers.get(pangleKey);
                if (factory != null) {
                    return factory.createRewardVideo(config);
                }
            }
            else if (platform == 4) {
                AdFactory factory = handlers.get(mediationKey);
                if (factory != null) {
                    return factory.createRewardVideo(config);
                }
            }
        }
        return null;
    }
}
