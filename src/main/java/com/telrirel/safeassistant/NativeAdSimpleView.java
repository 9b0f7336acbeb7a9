/*
 * Renders a compact native ad with two text lines and either an image or a video. It follows the
 * same life cycle as the card view: attachAd stores the data and calls bindAd, which fills the
 * views and registers click targets with the SDK. canClose starts an optional click freeze, and
 * updateClickArea then limits clicks according to a configured bit mask and a hit chance. Unlike
 * the card, it has no action button, and its ad event callbacks do nothing.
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
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeAdSimpleView extends NativeAdViewBase {
    public ViewGroup clickLayout;
    public NativeAdContainer adContainer;
    public TextView descText, subText;
    public ImageView adImage;
    public MediaView mediaView;

    public NativeAdSimpleView(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        // The layout and view ids come from a separate id set from the one the card view uses.
        return LayoutIds.nativeAdSimple;
    }

    @Override
    public void initView() {
        mediaView = findViewById(ViewIds.mediaView);
        adImage = findViewById(ViewIds.adImage);
        adContainer = findViewById(ViewIds.adContainer);
        descText = findViewById(ViewIds.descText);
        subText = findViewById(ViewIds.subText);
        clickLayout = findViewById(ViewIds.clickLayout);
    }

    @Override
    public boolean canClose() {
        if (adData == null)
            return false;
        applyFrozenClick();
        return true;
    }

    @Override
    public void bindAd(Context context, NativeUnifiedADData adData) {
        bindContent(adData);
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(descText);
        clickableViews.add(subText);
        clickableViews.add(clickLayout);

        // The image is a click target only for the image pattern types 1 and 4. The video view is
        // never added to this list.
        if (adData.getAdPatternType() == 1 || adData.getAdPatternType() == 4) {
            clickableViews.add(adImage);
        }

        // Registration with the SDK happens before the media view is bound, the same order the
        // card view uses.
        adData.bindAdToView(context, adContainer, null, clickableViews);
        if (adData.getAdPatternType() == 2) {
            VideoOption videoOption = getVideoOption();
            adData.bindMediaView(mediaView, videoOption, null);
            adData.setVideoMute(true);
        }
        adData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
            }

            @Override
            public void onADStatusChanged() {

            }

            @Override
            public void onADError(AdError adError) {

            }

            @Override
            public void onADClicked() {

            }
        });
    }

    public final void bindContent(NativeUnifiedADData adData) {
        if (adData.getAdPatternType() == 2) {
            mediaView.setVisibility(View.VISIBLE);
            adImage.setVisibility(View.GONE);
        } else {
            mediaView.setVisibility(View.GONE);
            adImage.setVisibility(View.VISIBLE);
            Glide.with(SdkInitializer2.appContext).load(adData.getImgUrl()).into(adImage);
        }
        descText.setText(adData.getDesc());
        // Both text lines show the same description text.
        subText.setText(adData.getDesc());
    }

    // 点击区域按位配置：4 图片，8 文字，15 表示全部可点
    public final void updateClickArea() {
        int clickArea = getClickArea();
        // On a miss, every area is turned off. On a hit, a mask other than 15 turns off the click
        // layout and any area whose bit is missing. For example, mask 12 (4|8) keeps the image and
        // both text lines clickable.
        boolean isHitClickAreaProbability = ProbabilityUtils.isHitProbability(getClickAreaChance());
        if (isHitClickAreaProbability) {
            if (clickArea != 15) {
                clickLayout.setClickable(false);
                if ((clickArea & 4) != 4) {
                    adImage.setClickable(false);
                }
                if ((clickArea & 8) != 8) {
                    descText.setClickable(false);
                    subText.setClickable(false);
                }
            }
        } else {
            clickLayout.setClickable(false);
            descText.setClickable(false);
            subText.setClickable(false);
            adImage.setClickable(false);
        }
    }

    public final void applyFrozenClick() {
        int frozenTime = getFrozenTime();
        if (frozenTime > 0) {
            setAdViewClickable(false);
            // Clicks stay off for frozenTime seconds and are then restored through
            // setAdViewClickable. For example, a value of 2 re-enables them after 2000 ms. Zero or
            // a negative value skips the freeze and applies the mask at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setAdViewClickable(true);
                }
            }, frozenTime * 1000);
        } else {
            updateClickArea();
        }
    }

    private void setAdViewClickable(boolean clickable) {
        descText.setClickable(clickable);
        subText.setClickable(clickable);
        adImage.setClickable(clickable);
        clickLayout.setClickable(clickable);
        // All views are reset to clickable before the mask runs, so the mask narrows from a fully
        // clickable state.
        if (clickable) {
            updateClickArea();
        }
    }

    public static VideoOption getVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(1);
        builder.setAutoPlayMuted(true);
        builder.setDetailPageMuted(false);
        builder.setNeedCoverImage(true);
        builder.setNeedProgressBar(true);
        builder.setEnableDetailPage(true);
        builder.setEnableUserControl(false);
        return builder.build();
    }
}
