/*
 * Maps each ad placement to a numeric id, a code id, a tag and the AdHandler subclass that serves
 * it. Callers resolve a placement from its numeric id with fromId, then call getHandler, which
 * builds the handler through createHandler on first use and keeps it on the constant. Every later
 * call for that placement returns the same object. Several constants name the same handler class,
 * but each constant still gets its own instance because the cache lives on the constant.
 */
package com.telrirel.safeassistant;

import java.util.Objects;

public enum AdPlacement {
    /**
     * Arguments are code id, handler class, numeric id and tag, in that order; every numeric id
     * here is distinct, so fromId can match at most one constant.
     */
    SPLASH(EncryptedStrings.decrypt(""), AdTypeThreeBackup.class, 600001, ""),
    TRIGGER(EncryptedStrings.decrypt(""), TriggerAdHandler.class, 600002, ""),
    HOME_BOOST_INTERSTITIAL(EncryptedStrings.decrypt(""), AdTypeOneLoader.class, 600010, ""),
    HOME_BOOST_COMPLETED(EncryptedStrings.decrypt(""), DispatchHandler5.class, 600025, ""),
    HOME_COMPLETED("", AdTypeTwoLoader.class, 600003, ""),
    HOME_TRASH_COMPLETED(EncryptedStrings.decrypt(""), DispatchHandler5.class, 600024, ""),
    HOME_TRASH_INTERSTITIAL(EncryptedStrings.decrypt(""), AdTypeOneLoader.class, 600004, ""),
    HOME_POWER_COMPLETED(EncryptedStrings.decrypt(""), AdTypeTwoLoader.class, 600005, ""),
    HOME_POWER_INTERSTITIAL(EncryptedStrings.decrypt(""), AdTypeOneLoader.class, 600006, ""),
    HOME_CPU_COMPLETED(EncryptedStrings.decrypt(""), AdTypeTwoLoader.class, 600007, ""),
    HOME_CPU_INTERSTITIAL(EncryptedStrings.decrypt(""), AdTypeOneLoader.class, 600008, ""),
    HOME_SHORT_VIDEO_COMPLETED(EncryptedStrings.decrypt(""), AdTypeTwoLoader.class, 600011, ""),
    HOME_SHORT_VIDEO_INTERSTITIAL(EncryptedStrings.decrypt(""), AdTypeOneLoader.class, 600012, ""),
    HOME_NETWORK_ACCELERATION_COMPLETED(EncryptedStrings.decrypt(""), AdTypeTwoLoader.class, 600013, ""),
    HOME_NETWORK_ACCELERATION_INTERSTITIAL(EncryptedStrings.decrypt(""), AdTypeOneLoader.class, 600014, ""),
    HOME_UNINSTALL_RESIDUE_COMPLETED(EncryptedStrings.decrypt(""), AdTypeTwoLoader.class, 600015, ""),
    HOME_UNINSTALL_RESIDUE_INTERSTITIAL(EncryptedStrings.decrypt(""), AdTypeOneLoader.class, 600016, ""),
    HOME_WECHAT_CLEAN_COMPLETED(EncryptedStrings.decrypt(""), DispatchHandler5.class, 600026, ""),
    HOME_WECHAT_CLEAN_INTERSTITIAL(EncryptedStrings.decrypt(""), AdTypeOneLoader.class, 600018, ""),
    HOME_BACK_INTERSTITIA(EncryptedStrings.decrypt(""), AdTypeOneLoader.class, 600019, ""),
    VIDEO_INTERSTITIA(EncryptedStrings.decrypt(""), AdTypeOneLoader.class, 600021, ""),
    OPEN_INNER_NEWS_INTERSTITIAL(EncryptedStrings.decrypt(""), AdTypeOneLoader.class, 600022, ""),
    OPEN_OUTER_NEWS_INTERSTITIAL(EncryptedStrings.decrypt(""), AdTypeOneLoader.class, 600023, ""),
    OPEN_FLOATWINDOW_INTERSTITIAL_UNION_ID(EncryptedStrings.decrypt(""), AdTypeThreeBackup.class, 600028, ""),
    WECHAT_ASSISTANT_REWARD("", DispatchHandler6.class, 600027, ""),
    HOME_BACK_BANNER(EncryptedStrings.decrypt(""), AdTypeTwoLoader.class, 600020, ""),
    APP_INSTALL(EncryptedStrings.decrypt(""), AdTypeTwoLoader.class, 700002, ""),
    APP_UNINSTALL(EncryptedStrings.decrypt(""), AdTypeTwoLoader.class, 700003, ""),
    DIALOG_AUTO_OPTIMIZE(EncryptedStrings.decrypt(""), AdTypeSevenLoader.class, 600029, ""),
    NEWS_CLOSE_INTERSTITIAL("news_c_i", AdTypeOneLoader.class, 600030, ""),
    OPEN_NEWS_BACK_INTERSTITIAL_UNION_ID("open_news_b_c_i", AdTypeOneLoader.class, 600032, ""),
    SCREEN_ORIENTATION_PORTRAIT(EncryptedStrings.decrypt(""), DispatchHandler8.class, 810002, ""),
    OPEN_OTHER_APP(EncryptedStrings.decrypt(""), DispatchHandler8.class, 810005, ""),
    CLOSE_OTHER_APP(EncryptedStrings.decrypt(""), DispatchHandler8.class, 810006, ""),
    NEWS_CLOSE_OUTER_INTERSTITIAL_UNION_ID("news_time_c_i", DispatchHandler8.class, 810007, ""),
    FEED("feed", FeedAdHandler.class, 900002, "");

    public final String codeId;
    /**
     * Public and not final; getHandler reads it only while no handler is cached, so reassigning it
     * after the first successful getHandler changes nothing for that constant.
     */
    public Class<? extends AdHandler> handlerClass;
    /**
     * Public and mutable; fromId compares against the current value, so changing it changes which
     * constant a lookup finds.
     */
    public int id;
    /**
     * Filled lazily by getHandler and then returned as is; it stays null until the first
     * successful creation.
     */
    public AdHandler cachedHandler;
    public String tag;

    AdPlacement(String codeId, Class<? extends AdHandler> handlerClass, int id, String tag) {
        this.codeId = codeId;
        this.id = id;
        this.handlerClass = handlerClass;
        this.tag = tag;
    }

    /**
     * Linear scan over values() that returns the constant with a matching id or null; for example
     * fromId(600025) gives HOME_BOOST_COMPLETED and fromId(1) gives null, so callers must check
     * the result.
     */
    public static AdPlacement fromId(int id) {
        for (AdPlacement adPlacement : AdPlacement.values()) {
            if (adPlacement.getId() == id) {
                return adPlacement;
            }
        }
        return null;
    }

    public AdHandler getHandler() {
        // Throws NullPointerException before the cache is consulted when the class field has been
        // cleared.
        Objects.requireNonNull(this.handlerClass, "");
        if (this.cachedHandler != null) {
            return this.cachedHandler;
        }
        // An exception from construction is printed and swallowed, and a null from createHandler
        // falls through the same way; both end in the IllegalStateException below with the cache
        // still null, so a later call tries again.
        try {
            this.cachedHandler = this.createHandler(this.handlerClass);
            if (this.cachedHandler != null) {
                return this.cachedHandler;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        throw new IllegalStateException("");
    }

    /**
     * Compares the class by identity against a fixed set of handler types and calls the matching
     * constructor with this constant, so the handler knows its placement. A class outside the set,
     * including a subclass of a listed type, yields null, so a new handler class needs a branch
     * here as well as a constant naming it.
     */
    public final AdHandler createHandler(Class<?> clazz) {
        if (clazz == TriggerAdHandler.class) {
            return new TriggerAdHandler(this);
        }
        if (clazz == AdTypeThreeLoader.class) {
            return new AdTypeThreeLoader(this);
        }
        if (clazz == AdTypeTwoLoader.class) {
            return new AdTypeTwoLoader(this);
        }
        if (clazz == AdTypeOneLoader.class) {
            return new AdTypeOneLoader(this);
        }
        if (clazz == AdTypeTwoTracker.class) {
            return new AdTypeTwoTracker(this);
        }
        if (clazz == AdTypeThreeBackup.class) {
            return new AdTypeThreeBackup(this);
        }
        if (clazz == FeedAdHandler.class) {
            return new FeedAdHandler(this);
        }
        if (clazz == DispatchHandler5.class) {
            return new DispatchHandler5(this);
        }
        if (clazz == DispatchHandler6.class) {
            return new DispatchHandler6(this);
        }
        if (clazz == AdTypeSevenLoader.class) {
            return new AdTypeSevenLoader(this);
        }
        if (clazz == DispatchHandler8.class) {
            return new DispatchHandler8(this);
        }
        return null;
    }

    public String getCodeId() {
        return codeId;
    }

    public int getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }
}
