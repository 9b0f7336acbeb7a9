/*
 * Fills a native ad layout from one NativeUnifiedADData. initView looks up the views, and bindAd
 * fills the text and images, registers the icon, title, description, image and root as click
 * targets, and attaches a MediaView for pattern 2. Clickability is managed separately: canClose
 * freezes clicks for the base class's frozen time, and afterwards applyClickArea uses a chance
 * value and an area bit mask to decide which views stay clickable. Images load through Glide with
 * the application context held by SdkInitializer2.
 */
package com.telrirel.safeassistant;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeAdView3 extends NativeAdViewBase {

    public ViewGroup rootView;
    public ImageView iconView;
    public TextView titleView;
    public TextView descView;
    public NativeAdContainer adContainer;
    public MediaView mediaView;
    public ImageView imageView;

    public NativeAdView3(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.native_ad_layout;
    }

    @Override
    public void initView() {
        // The ViewIds2 IDs must exist in the layout from getLayoutRes. Otherwise findViewById
        // returns null and the later setClickable and setText calls throw.
        rootView = findViewById(ViewIds2.adRoot);
        mediaView = findViewById(ViewIds2.adMediaView);
        imageView = findViewById(ViewIds2.adImage);
        adContainer = findViewById(ViewIds2.adContainer);
        iconView = findViewById(ViewIds2.adIcon);
        titleView = findViewById(ViewIds2.adTitle);
        descView = findViewById(ViewIds2.adDesc);
    }

    @Override
    public boolean canClose() {
        // With no ad bound, closing is refused and clickability is left untouched. Otherwise
        // clicks are frozen and closing is allowed.
        if (adData == null) return false;
        freezeClickable();
        return true;
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
    }

    @Override
    public void bindAd(Context context, NativeUnifiedADData data) {
        // Content is filled before binding so that the video branch below can override the
        // visibility that updateContent set.
        updateContent(data);
        List<View> clickViews = new ArrayList<>();
        clickViews.add(iconView);
        clickViews.add(titleView);
        clickViews.add(descView);
        clickViews.add(imageView);
        clickViews.add(rootView);
        data.bindAdToView(context, adContainer, null, clickViews);
        // Every event callback is empty, so exposure, clicks and errors are not forwarded from
        // this view.
        data.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {}

            @Override
            public void onADClicked() {}

            @Override
            public void onADError(AdError adError) {}

            @Override
            public void onADStatusChanged() {}
        });
        // Pattern 2 is shown as video. This undoes the image setup that updateContent made for the
        // same pattern and binds playback with getVideoOption, and every media callback is empty.
        if (data.getAdPatternType() == 2) {
            imageView.setVisibility(GONE);
            mediaView.setVisibility(VISIBLE);
            VideoOption videoOption = getVideoOption();
            data.bindMediaView(mediaView, videoOption, new NativeADMediaListener() {
                @Override public void onVideoInit() {}
                @Override public void onVideoLoading() {}
                @Override public void onVideoReady() {}
                @Override public void onVideoLoaded(int i) {}
                @Override public void onVideoStart() {}
                @Override public void onVideoPause() {}
                @Override public void onVideoResume() {}
                @Override public void onVideoCompleted() {}
                @Override public void onVideoError(AdError adError) {}
                @Override public void onVideoStop() {}
                @Override public void onVideoClicked() {}
            });
        }
    }

    /**
     * Uses autoplay policy value 1, muted in the feed but with sound on the detail page, shows the
     * cover image and progress bar, enables the detail page and turns user controls off.
     */
    public static VideoOption getVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        return builder.setAutoPlayPolicy(1)
                .setAutoPlayMuted(true)
                .setDetailPageMuted(false)
                .setNeedCoverImage(true)
                .setNeedProgressBar(true)
                .setEnableDetailPage(true)
                .setEnableUserControl(false)
                .build();
    }

    public final void updateContent(NativeUnifiedADData data) {
        // Patterns 1 and 2 show the large image with icon, title and description. Pattern 4 fills
        // the icon and text and clears the image. Any other value leaves the views unchanged.
        int patternType = data.getAdPatternType();
        switch (patternType) {
            case 1:
            case 2:
                mediaView.setVisibility(GONE);
                imageView.setVisibility(VISIBLE);
                loadRoundedImage(iconView, data.getIconUrl());
                Glide.with(SdkInitializer2.appContext).load(data.getImgUrl()).into(imageView);
                titleView.setText(data.getTitle());
                descView.setText(data.getDesc());
                break;
            case 4:
                loadRoundedImage(iconView, data.getIconUrl());
                imageView.setImageBitmap(null);
                titleView.setText(data.getTitle());
                descView.setText(data.getDesc());
                break;
            default:
                break;
        }
    }

    public final void loadRoundedImage(ImageView view, String url) {
        // Icon corners are rounded with a Glide radius of 18 pixels.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(18));
        Glide.with(SdkInitializer2.appContext).load(url).apply(options).into(view);
    }

    public final void freezeClickable() {
        // The frozen time is in seconds, so a value of 3 re-enables clicks after 3000 ms. A value
        // of 0 or less skips the freeze and applies the click area at once.
        int freezeTime = getFrozenTime();
        if (freezeTime > 0) {
            setAdViewClickable(false);
            // new Handler() binds to the calling thread's looper, so this must run on a thread
            // that has one, normally the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setAdViewClickable(true);
                }
            }, freezeTime * 1000);
        } else {
            applyClickArea();
        }
    }

    /**
     * Passing false disables all five views. Passing true enables them and then runs
     * applyClickArea, which may turn some of them off again.
     */
    private void setAdViewClickable(boolean clickable) {
        iconView.setClickable(clickable);
        titleView.setClickable(clickable);
        descView.setClickable(clickable);
        imageView.setClickable(clickable);
        rootView.setClickable(clickable);
        if (clickable) {
            applyClickArea();
        }
    }

    // Click area bit mask: 2 = icon, 4 = image, 8 = title and description; 15 keeps every view clickable.
    public final void applyClickArea() {
        // When the chance check hits, mask 15 returns early and leaves even the root clickable.
        // Any other mask disables the root and each view whose bit is missing, so area 6 keeps the
        // icon and image clickable and disables the title and description. When the check misses,
        // all five views are disabled.
        int clickArea = getClickArea();
        if (ProbabilityUtils.isHitProbability(getClickAreaChance())) {
            if (clickArea == 15) return;
            rootView.setClickable(false);
            if ((clickArea & 2) != 2) iconView.setClickable(false);
            if ((clickArea & 4) != 4) imageView.setClickable(false);
            if ((clickArea & 8) != 8) {
                titleView.setClickable(false);
                descView.setClickable(false);
            }
        } else {
            iconView.setClickable(false);
            titleView.setClickable(false);
            descView.setClickable(false);
            imageView.setClickable(false);
            rootView.setClickable(false);
        }
    }
}
