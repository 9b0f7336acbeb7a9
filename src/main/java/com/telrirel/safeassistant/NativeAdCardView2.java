/*
 * Renders one NativeUnifiedADData ad from the Tencent ad SDK into a card layout and registers the
 * card's views with that ad for clicks. bindAd fills the image, title and description through
 * bindMaterial, registers the clickable views and the CTA button, and binds the media view when
 * the pattern type is 2. It also keeps the action button label tied to the app's download status.
 * canClose and the click-area methods then control which child views accept clicks, using a freeze
 * time, a click-area bitmask and a probability taken from the base class. initView looks up every
 * view field, so it must run before bindAd.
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

public class NativeAdCardView2 extends NativeAdViewBase {
    public MediaView mediaView;
    public ImageView iconImageView;
    public SVGAImageView svgaView;
    public TextView titleView;
    public TextView descView;
    public Button actionButton;
    public Button ctaButton;
    public NativeAdContainer adContainer;
    public RelativeLayout contentLayout;
    public ImageView adIconView;

    public NativeAdCardView2(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initView() {
        contentLayout = findViewById(ViewIds2.FULLSCREEN_ASPECTRATIO_CONTROL_CLOSE);
        mediaView = findViewById(ViewIds2.TWITTER_MARK_VIEW);
        iconImageView = findViewById(ViewIds2.FULLSCREEN_SHOW_TIME_TEXT);
        actionButton = findViewById(ViewIds2.TEETER_LAYOUT);
        ctaButton = findViewById(ViewIds2.SINA_IV);
        adContainer = findViewById(ViewIds2.QQ);
        titleView = findViewById(ViewIds2.SHAKE_IMAGE_IV);
        descView = findViewById(ViewIds2.SETTING_TV);
        svgaView = findViewById(ViewIds2.SHARECODEIMGDESCDIVIDER);
        adIconView = findViewById(ViewIds2.OPEN);

        // Sizes the SVGA view to the screen width minus 22 dp, at a 1.62 width-to-height ratio.
        // For example, a 1080 px screen at density 3 gives 1080 - 66 = 1014 px wide and 1014 /
        // 1.62 ≈ 625 px tall.
        ViewGroup.LayoutParams lp = svgaView.getLayoutParams();
        float screenWidth = ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(22.0F);
        lp.width = (int) screenWidth;
        float ratio = 1.62F;
        float height = screenWidth / ratio; // 防止压扁
        lp.height = (int) height;
    }

    @Override
    public boolean canClose() {
        // Returns false while no ad data is held. Otherwise it starts the click freeze and reports
        // that the card can close.
        if (adData ==null) {
            return false;
        } else {
            disableClicksTemporarily();
            return true;
        }
    }

    @Override
    public void bindAd(Context context, NativeUnifiedADData data) {
        // bindMaterial runs first so that the video branch below can override the visibility it
        // sets. For pattern 2, bindMaterial shows the image and hides the media view, and the
        // lines below reverse that.
        bindMaterial(data);

        List<View> clickableViews = new ArrayList<>(); // 必须对所有承载 CTA 的/控件和交互控件注册点击事件


        clickableViews.add(actionButton);
        clickableViews.add(titleView);
        clickableViews.add(descView);
        clickableViews.add(iconImageView);
        clickableViews.add(contentLayout);

        // 广告样式：1 双图双文，2 视频，4 单图双文
        if (data.getAdPatternType() == 2) {
            // For video ads the image view is hidden and the media view shown instead.
            iconImageView.setVisibility(GONE);
            mediaView.setVisibility(VISIBLE);
        } else if (data.getAdPatternType() == 1
                || data.getAdPatternType() == 4) {
            clickableViews.add(iconImageView);
        }
        // 绑定广告
        data.bindAdToView(context, adContainer, null, clickableViews);


        if (data.getAdPatternType() == 2) {
            VideoOption videoOption = getVideoOption();
            // Runs after bindAdToView. The video starts muted through both setVideoMute and the
            // auto-play-muted flag in the VideoOption.
            data.bindMediaView(mediaView, videoOption, null);
            data.setVideoMute(true);
        }

        loadRoundedImage(adIconView, data.getIconUrl());

        // Only status changes are handled: each one relabels the action button so that download
        // progress and install state stay current. The exposure, click and error callbacks do
        // nothing.
        data.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {

            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADError(AdError error) {

            }

            @Override
            public void onADStatusChanged() {
                updateButtonText(actionButton, data);
            }
        });

        updateButtonText(actionButton, data);// 绑定或更新button状态

        List<View> ctaViews = new ArrayList<>();// 需要添加广告可操作点击的view，（必填）

        ctaViews.add(ctaButton);
        data.bindCTAViews(ctaViews);// 绑定cta区域

        // When the SDK supplies CTA text, the CTA button takes over from the action button. The
        // action button stays registered but is INVISIBLE, so it keeps its layout space.
        String creativeButton = data.getCTAText();
        if (!TextUtils.isEmpty(creativeButton)) {
            ctaButton.setText(creativeButton);
            ctaButton.setVisibility(VISIBLE);
            actionButton.setVisibility(INVISIBLE);
        }
    }

    // 绑定原生广告的物料（必选）
    public final void bindMaterial(NativeUnifiedADData data) {
        // Patterns 1, 2 and 4 all do the same thing: load the main image with 16 dp rounded
        // corners into iconImageView and set the title and description. Any other pattern leaves
        // the views unchanged.
        switch (data.getAdPatternType()) {
            case 2:
                mediaView.setVisibility(GONE);
                iconImageView.setVisibility(VISIBLE);

                Glide.with(SdkInitializer2.appContext).load(data.getImgUrl())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(ScreenUtil.dpToPx(16.0F))))
                        .into(iconImageView);
                titleView.setText(data.getTitle());
                descView.setText(data.getDesc());
                break;
            case 1:

                mediaView.setVisibility(GONE);
                iconImageView.setVisibility(VISIBLE);

                Glide.with(SdkInitializer2.appContext).load(data.getImgUrl())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(ScreenUtil.dpToPx(16.0F))))
                        .into(iconImageView);
                titleView.setText(data.getTitle());
                descView.setText(data.getDesc());

                break;
            case 4:

                mediaView.setVisibility(GONE);
                iconImageView.setVisibility(VISIBLE);

                Glide.with(SdkInitializer2.appContext).load(data.getImgUrl())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(ScreenUtil.dpToPx(16.0F))))
                        .into(iconImageView);
                titleView.setText(data.getTitle());
                descView.setText(data.getDesc());

                break;
        }
    }

    /**
     * Non-app ads always show the browse label. App ads map the SDK status code to a label, with
     * status 4 showing the progress as a percentage such as "45%". Unlisted codes fall back to the
     * browse label. It is static so the status listener can call it with the same button.
     */
    public static void updateButtonText(Button actionBtn, NativeUnifiedADData data) {
        if (!data.isAppAd()) { // 仅当广告为 APP 广告时，需要执行此逻辑
            actionBtn.setText("浏览");
            return;
        }
        int status = data.getAppStatus();
        switch (status) {
            case 0:// 0: 应用未安装
                actionBtn.setText("立即下载");
                break;
            case 1:// 1: 应用未启动
                actionBtn.setText("启动");
                break;
            case 2:// 2: 应用有新版本
                actionBtn.setText("更新");
                break;
            case 4:// 4: 下载中，显示下载进度
                actionBtn.setText(data.getProgress() + "%");
                break;
            case 8:// 8: 下载完成
                actionBtn.setText("安装");
                break;
            case 16:// 16: 下载失败，重新下载
                actionBtn.setText("下载失败，重新下载");
                break;
            default:
                actionBtn.setText("浏览");
                break;
        }
    }

    /**
     * Draws a hit with the probability given by getClickAreaChance. On a hit, the area is a
     * bitmask: 15 leaves everything clickable, and any other value disables the container plus
     * each group whose bit is absent. For example, area 5 (bits 1 and 4) keeps the action button
     * and image but disables the title and description. On a miss, the container, text and image
     * are disabled. The method only ever disables views, so it relies on setAdViewClickable(true)
     * having enabled them first.
     */
    public final void applyClickArea() {
        int area = getClickArea();
        boolean makeHit = ProbabilityUtils.isHitProbability(getClickAreaChance());

        if (makeHit) {
            // 15 表示全部区域可点击；按位判断：1 按钮，4 图片，8 文字
            if (area != 15) {
                contentLayout.setClickable(false);
                if ((area & 1) != 1) {
                    actionButton.setClickable(false);
                }
                if ((area & 4) != 4) {
                    iconImageView.setClickable(false);
                }
                if ((area & 8) != 8) {
                    titleView.setClickable(false);
                    descView.setClickable(false);
                }
            }
        } else {
            contentLayout.setClickable(false);
            titleView.setClickable(false);
            descView.setClickable(false);
            iconImageView.setClickable(false);
        }
    }

    public final void disableClicksTemporarily() {
        // With a positive freeze time, all five views become unclickable and are enabled again
        // after seconds * 1000 ms, and applyClickArea then narrows them. With zero or a negative
        // time, the area rule applies immediately. new Handler() binds to the calling thread's
        // Looper, so this must run on a thread that has one, such as the UI thread.
        int seconds = getFrozenTime();
        if (seconds > 0) {
            setAdViewClickable(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setAdViewClickable(true);
                }
            }, seconds * 1000);
        } else {
            applyClickArea();
        }
    }

    // 防止误点击，设置所有可点击控件的点击状态
    private void setAdViewClickable(boolean clickable) {
        // Enabling restores all five views and then reapplies the click-area rule, so the state
        // after a freeze is whatever applyClickArea allows. Disabling skips that step.
        contentLayout.setClickable(clickable);

        actionButton.setClickable(clickable);
        titleView.setClickable(clickable);
        descView.setClickable(clickable);
        iconImageView.setClickable(clickable);

        if (clickable) {
            applyClickArea();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.native_ad_card;
    }

    // 配置 VideoOption
    public static VideoOption getVideoOption() {
        // The video autoplays on any network, muted in the card and with sound in the detail page.
        // A new option object is built on each call.
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
        builder.setAutoPlayMuted(true);
        builder.setDetailPageMuted(false);// 详情页声音
        builder.setNeedCoverImage(true);
        builder.setNeedProgressBar(true);
        builder.setEnableDetailPage(true);// 是否进入详情页
        builder.setEnableUserControl(false);// 自定义控制条
        return builder.build();
    }

    /**
     * Loads the ad icon with a 7 px corner radius, unlike the 16 dp radius of the main image. It
     * uses the application context, so the request is not tied to this view's lifecycle.
     */
    public final void loadRoundedImage(ImageView imageView, String url) {
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(7));
        Glide.with(SdkInitializer2.appContext).load(url).apply(options).into(imageView);
    }
}
