/*
 * Renders one native ad as a card with a title, a description, a rounded image or a video, and an
 * action or call-to-action button. attachAd in the base class stores the ad data and calls bindAd.
 * bindAd fills the views, registers the click targets with the SDK, and keeps the button label in
 * step with the app-download status. Later, canClose runs applyFrozenClick, which can block clicks
 * for a configured number of seconds. After that, updateClickArea narrows which parts stay
 * clickable, based on a bit mask and a hit chance.
 */
package com.telrirel.safeassistant;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.opensource.svgaplayer.SVGAImageView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * 原生广告卡片视图，包含标题、描述、主图/视频和操作按钮。
 */
public class NativeAdCardView extends NativeAdViewBase {

    public RelativeLayout rootLayout;
    // 大图/视频容器
    public MediaView mediaView;
    public ImageView adImage;
    public Button actionButton;

    /**
     * The call-to-action button is bound separately through bindCTAViews and replaces the action
     * button only when the SDK supplies CTA text.
     */
    public Button ctaButton;
    public TextView titleText;
    public TextView descText;
    public SVGAImageView svgaImage;
    public NativeAdContainer adContainer;

    public NativeAdCardView(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.native_ad_card;
    }

    @Override
    public void initView() {
        rootLayout = findViewById(ViewIds2.rootLayout);
        mediaView = findViewById(ViewIds2.mediaView);
        adImage = findViewById(ViewIds2.adImage);
        actionButton = findViewById(ViewIds2.actionButton);
        ctaButton = findViewById(ViewIds2.ctaButton);

        adContainer = findViewById(ViewIds2.adContainer);

        titleText = findViewById(ViewIds2.titleText);
        descText = findViewById(ViewIds2.descText);
        svgaImage = findViewById(ViewIds2.svgaImage);

        // 动态调整 SVGA 图片尺寸
        float width = ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(22);
        ViewGroup.LayoutParams layoutParams = svgaImage.getLayoutParams();
        layoutParams.width = (int) (width);
        // Height keeps a 1.62 width-to-height ratio. For example, with a 1080 px screen and
        // dpToPx(22) returning 66, the image is 1014 px wide and 625 px high, because the cast
        // truncates 625.9.
        layoutParams.height = (int) (width / 1.62f);
    }

    @Override
    public boolean canClose() {
        // With no ad attached there is nothing to guard, so closing is refused. Otherwise the
        // click freeze starts and closing is allowed.
        if (adData == null)
            return false;
        applyFrozenClick();
        return true;
    }

    @Override
    public void bindAd(Context context, NativeUnifiedADData adData) {
        // bindContent first makes the image visible; the video branch below then overrides that
        // for pattern type 2.
        bindContent(adData);

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(actionButton);
        clickableViews.add(titleText);
        clickableViews.add(descText);
        clickableViews.add(adImage);
        // The whole root layout is a click target, so taps anywhere on the card reach the SDK
        // until updateClickArea turns pieces off.
        clickableViews.add(rootLayout);

        // 处理视频类型
        if (adData.getAdPatternType() == 2) {
            adImage.setVisibility(View.GONE);
            mediaView.setVisibility(View.VISIBLE);
        } else if (adData.getAdPatternType() == 1 || adData.getAdPatternType() == 4) {
            clickableViews.add(adImage);
        }

        // Only the views in this list are clickable through the SDK. For pattern type 2 the hidden
        // image is not in the list.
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
            public void onADClicked() {
            }

            @Override
            public void onADError(AdError adError) {
            }

            @Override
            public void onADStatusChanged() {
                // The label is refreshed on every status change, so the download percentage
                // advances while the app downloads.
                updateButtonText(actionButton, adData);
            }
        });

        updateButtonText(actionButton, adData);

        List<View> ctaViews = new ArrayList<>();
        ctaViews.add(ctaButton);
        adData.bindCTAViews(ctaViews);
        String ctaText = adData.getCTAText();
        if (!TextUtils.isEmpty(ctaText)) {
            ctaButton.setText(ctaText);
            ctaButton.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the action button's space, so the layout does not
            // shift when the CTA button appears.
            actionButton.setVisibility(View.INVISIBLE);
        }
    }

    public final void bindContent(NativeUnifiedADData adData) {
        int adPatternType = adData.getAdPatternType();
        // Types 4, 1 and 2 get the same treatment here. Any other pattern type leaves the views as
        // they were.
        switch (adPatternType) {
            case 4:
                mediaView.setVisibility(View.GONE);
                adImage.setVisibility(View.VISIBLE);
                Glide.with(SdkInitializer2.appContext).load(adData.getImgUrl())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(ScreenUtil.dpToPx(16))))
                        .into(adImage);
                titleText.setText(adData.getTitle());
                descText.setText(adData.getDesc());
                break;
            case 1:
            case 2:
                mediaView.setVisibility(View.GONE);
                adImage.setVisibility(View.VISIBLE);
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(
                        ScreenUtil.dpToPx(16)
                ));
                Glide.with(SdkInitializer2.appContext).load(adData.getImgUrl()).apply(requestOptions).into(adImage);
                titleText.setText(adData.getTitle());
                descText.setText(adData.getDesc());
                break;
        }
    }

    // 点击区域按位配置：1 按钮，4 图片，8 文字，15 表示全部可点
    public final void updateClickArea() {
        int clickArea = getClickArea();
        // The chance decides which of two rules applies. On a hit, the bit mask chooses the areas.
        // On a miss, only the action button keeps its clickable state.
        boolean isHitClickAreaProbability = ProbabilityUtils.isHitProbability(getClickAreaChance());
        if (isHitClickAreaProbability) {
            // A mask of 15 leaves every view as it is. For any other mask, the root layout is
            // turned off and each area whose bit is missing is turned off too. For example, mask 5
            // (1|4) keeps the button and the image, but the title and description stop taking
            // clicks.
            if (clickArea != 15) {
                rootLayout.setClickable(false);
                if ((clickArea & 1) != 1) {
                    actionButton.setClickable(false);
                }
                if ((clickArea & 4) != 4) {
                    adImage.setClickable(false);
                }
                if ((clickArea & 8) != 8) {
                    titleText.setClickable(false);
                    descText.setClickable(false);
                }
            }
        } else {
            rootLayout.setClickable(false);
            titleText.setClickable(false);
            descText.setClickable(false);
            adImage.setClickable(false);
        }
    }

    private void setAdViewClickable(boolean clickable) {
        rootLayout.setClickable(clickable);
        actionButton.setClickable(clickable);
        titleText.setClickable(clickable);
        descText.setClickable(clickable);
        adImage.setClickable(clickable);
        if (clickable) {
            // Every view is first reset to clickable, and the mask is then applied again. Without
            // this, areas disabled by an earlier pass would stay off after the freeze.
            updateClickArea();
        }
    }

    public final void applyFrozenClick() {
        int frozenTime = getFrozenTime();
        if (frozenTime > 0) {
            setAdViewClickable(false);
            // A no-argument Handler posts to the Looper of the calling thread, so this must run on
            // a thread that has one, such as the main thread. A frozen time of 3 re-enables clicks
            // after 3000 ms.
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

    // 辅助方法和静态方法
    public static VideoOption getVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        // In the feed the video plays muted with a cover image and a progress bar, the user gets
        // no playback controls, and a detail page with sound is enabled.
        builder.setAutoPlayPolicy(1);
        builder.setAutoPlayMuted(true);
        builder.setDetailPageMuted(false);
        builder.setNeedCoverImage(true);
        builder.setNeedProgressBar(true);
        builder.setEnableDetailPage(true);
        builder.setEnableUserControl(false);
        return builder.build();
    }

    public static void updateButtonText(Button actionButton, NativeUnifiedADData adData) {
        // Ads that are not apps always read as browse. App ads map the SDK app status to a label:
        // download, launch, update, progress percent, install, or a retry after a failed download.
        // Any other status falls back to browse.
        if (!adData.isAppAd()) {
            actionButton.setText("浏览");
            return;
        }
        switch (adData.getAppStatus()) {
            case 0:
                actionButton.setText("立即下载");
                break;
            case 1:
                actionButton.setText("启动");
                break;
            case 2:
                actionButton.setText("更新");
                break;
            case 4:
                actionButton.setText(adData.getProgress() + "%");
                break;
            case 8:
                actionButton.setText("安装");
                break;
            case 16:
                actionButton.setText("下载失败，重新下载");
                break;
            default:
                actionButton.setText("浏览");
                break;
        }
    }
}
