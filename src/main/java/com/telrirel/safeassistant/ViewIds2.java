package com.telrirel.safeassistant;

/**
 * View ids of the app's native ad cards (layouts native_ad_card, native_ad_card2, native_ad_layout).
 */
public final class ViewIds2 {
    public static final int adRoot = R.id.ad_root;
    public static final int adMediaView = R.id.ad_media_view;
    public static final int adImage = R.id.ad_image;
    public static final int adContainer = R.id.ad_container;
    public static final int adIcon = R.id.ad_icon;
    public static final int adTitle = R.id.ad_title;
    public static final int adDesc = R.id.ad_desc;

    public static final int rootLayout = R.id.ad_root;
    public static final int mediaView = R.id.ad_media_view;
    public static final int actionButton = R.id.ad_action;
    public static final int ctaButton = R.id.ad_cta;
    public static final int titleText = R.id.ad_title;
    public static final int descText = R.id.ad_desc;
    public static final int svgaImage = R.id.ad_svga;

    public static final int FULLSCREEN_ASPECTRATIO_CONTROL_CLOSE = R.id.ad_root;
    public static final int TWITTER_MARK_VIEW = R.id.ad_media_view;
    public static final int FULLSCREEN_SHOW_TIME_TEXT = R.id.ad_image;
    public static final int TEETER_LAYOUT = R.id.ad_action;
    public static final int SINA_IV = R.id.ad_cta;
    public static final int QQ = R.id.ad_container;
    public static final int SHAKE_IMAGE_IV = R.id.ad_title;
    public static final int SETTING_TV = R.id.ad_desc;
    public static final int SHARECODEIMGDESCDIVIDER = R.id.ad_svga;
    public static final int OPEN = R.id.ad_icon;
}
