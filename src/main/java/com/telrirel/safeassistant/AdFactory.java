/*
 * Declares one creation method per ad format, each building an ad object from an AdConfig, plus an
 * initialize method that takes an Android Context.
 */
package com.telrirel.safeassistant;

import android.content.Context;

public abstract class AdFactory {

    public abstract void initialize(Context context);

    public abstract AbstractBaseItem createInterstitial(AdConfig options);

    public abstract AbstractViewAttacher createDrawFeed(AdConfig options);

    public abstract AbstractTask createFullScreen(AdConfig options);

    public abstract AdBanner createBanner(AdConfig options);

    public abstract NodeGroup createNative(AdConfig options);

    public abstract AbstractTask createSplash(AdConfig options);

    public abstract AbstractGuideTask createRewardVideo(AdConfig options);
}
