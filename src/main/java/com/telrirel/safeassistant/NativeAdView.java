/*
 * Shows one native ad from the com.qq.e ad SDK inside an inflated layout, fills its icon, title,
 * description and either a still image or a video MediaView, and registers the views with the SDK
 * as click targets. bindAd first fills content through bindAdContent, then binds clickable views
 * and listeners, then starts the SVGA button animation. canClose returns false until adData is
 * set, and otherwise starts click gating: applyFrozenTime either turns all clicks off for some
 * seconds and then applies the click-area rules, or applies those rules at once. The view fields
 * are set only in initView, so binding or gating before it runs meets null fields.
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
import com.opensource.svgaplayer.SVGAImageView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeAdView extends NativeAdViewBase {
    public ViewGroup clickRoot;
    public MediaView mediaView;
    public ImageView imageView;
    public SVGAImageView svgaView;
    public NativeAdContainer adContainer;
    public ImageView iconView;
    public TextView titleView;
    public TextView descView;

    public NativeAdView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initView() {
        // Each cast assumes the layout's view of that id has that type, and a mismatch throws
        // ClassCastException here.
        clickRoot = (ViewGroup) findViewById(ViewIds2.native_ad_root);
        mediaView = (MediaView) findViewById(ViewIds2.native_media_view);
        imageView = (ImageView) findViewById(ViewIds2.native_image);
        svgaView = (SVGAImageView) findViewById(ViewIds2.native_svga_button);
        adContainer = (NativeAdContainer) findViewById(ViewIds2.native_ad_container);
        iconView = (ImageView) findViewById(ViewIds2.native_icon);
        titleView = (TextView) findViewById(ViewIds2.native_title);
        descView = (TextView) findViewById(ViewIds2.native_desc);
        View closeView = findViewById(ViewIds2.native_close);
        // The close view is optional, and a click on it does nothing while no closeListener is
        // set.
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (closeListener != null) {
                        closeListener.release();
                    }
                }
            });
        }
    }

    @Override
    public boolean canClose() {
        // With no ad bound this reports false and leaves clickability untouched; with an ad it
        // starts the click gating as a side effect of the check.
        if(adData == null){
            return false;
        }
        applyFrozenTime();
        return true;
    }

    @Override
    public int getLayoutRes() {
        return LayoutIds.native_ad_view;
    }

    @Override
    public void bindAd(Context context, NativeUnifiedADData adData) {
        bindAdContent(adData);
        // These six views are the same ones that applyClickArea and setAdViewClickable later
        // toggle; svgaView is added here even though the miss branch of applyClickArea leaves it
        // alone.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(iconView);
        clickableViews.add(svgaView);
        clickableViews.add(titleView);
        clickableViews.add(descView);
        clickableViews.add(imageView);
        clickableViews.add(clickRoot);
        adData.bindAdToView(context, adContainer, null, clickableViews);
        // Every callback is empty, so exposure, click and error events are not passed on to any
        // listener.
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
            }
        });

        // 2: video ad
        if (adData.getAdPatternType() == 2) {
            // bindAdContent shows imageView for types 1 and 2, so for video this reverses it,
            // hiding the image and showing the MediaView.
            imageView.setVisibility(GONE);
            mediaView.setVisibility(VISIBLE);
            VideoOption videoOption = getVideoOption();
            adData.bindMediaView(mediaView, videoOption, new NativeADMediaListener() {
                @Override
                public void onVideoInit() {
                }

                @Override
                public void onVideoLoading() {
                }

                @Override
                public void onVideoReady() {
                }

                @Override
                public void onVideoLoaded(int videoDuration) {
                }

                @Override
                public void onVideoStart() {
                }

                @Override
                public void onVideoClicked() {
                }

                @Override
                public void onVideoError(AdError error) {
                }

                @Override
                public void onVideoPause() {
                }

                @Override
                public void onVideoStop() {
                }

                @Override
                public void onVideoCompleted() {
                }

                @Override
                public void onVideoResume() {
                }
            });
        }

        // Runs for every pattern type, including those that bindAdContent leaves unfilled.
        loadSvgButton(svgaView, adData);
    }

    /**
     * App ads get the download animation and all others the "see" one; on success the item loops
     * and starts, while a load error leaves the SVGA view empty.
     */
    public static void loadSvgButton(SVGAImageView svgaView, NativeUnifiedADData adData) {
        String svgName = "native_btn_see.svga";
        if(adData.isAppAd()){
            svgName = "native_btn_download.svga";
        }
        SvgaLoader.Companion.getInstance().loadAsset(svgName, new SvgaLoader.SvgaLoadListener() {
            @Override
            public void onLoaded(SvgaVideoItem item) {
                svgaView.setVideoItem(item);
                svgaView.setLoops(0);
                svgaView.startAnimation();
            }

            @Override
            public void onError() {
            }
        });
    }

    public final void loadRoundedImage(ImageView imageView, String url) {
        // 圆角半径（像素）
        int radius = 18;
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(radius));

        // Glide is given the application context rather than this view, so the request follows the
        // application's lifecycle, not the view's.
        Glide.with(SdkInitializer2.appContext)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * Types 1 and 2 both load the image URL even though bindAd then hides the image for type 2;
     * type 4 loads only the icon and clears the image; any other type leaves all views as they
     * were.
     */
    public final void bindAdContent(NativeUnifiedADData adData) {
        int adPatternType = adData.getAdPatternType();
        switch (adPatternType) {
            case 1:
            case 2: {
                mediaView.setVisibility(GONE);
                imageView.setVisibility(VISIBLE);
                loadRoundedImage(iconView, adData.getIconUrl());
                Glide.with(SdkInitializer2.appContext).load(adData.getImgUrl()).into(imageView);
                titleView.setText(adData.getTitle());
                descView.setText(adData.getDesc());
                break;
            }
            case 4: {
                loadRoundedImage(iconView, adData.getIconUrl());
                imageView.setImageBitmap(null);
                titleView.setText(adData.getTitle());
                descView.setText(adData.getDesc());
                break;
            }
        }
    }

    public static VideoOption getVideoOption() {
        // A new option is built on each call: autoplay starts muted, the detail page is unmuted,
        // and the user cannot control playback.
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(1);  //设置自动播放策略
        builder.setAutoPlayMuted(true);  //设置自动播放时是否静音
        builder.setDetailPageMuted(false);    //设置从列表页自动播放跳转到详情页时是否继续静音播放
        builder.setNeedCoverImage(true);  //设置播放前，是否需要封面图
        builder.setNeedProgressBar(true);  //设置是否需要显示进度条
        builder.setEnableDetailPage(true);   //视频详情页是否在用户点击视频或视频区域时打开
        builder.setEnableUserControl(false);  //设置是否允许用户与播放器交互
        return builder.build();
    }

    public final void applyClickArea() {
        // Mask bits: 1 is the SVGA button, 2 the icon, 4 the image, 8 title and description. For
        // example, mask 5 (1|4) clears root, icon, title and description, while the SVGA button
        // and image keep their current state, since a set bit never turns a view on.
        int positionMask = getClickArea();
        if(ProbabilityUtils.isHitProbability(getClickAreaChance())){
            // 15: every area stays clickable
            if (positionMask == 15) {
                return;
            }
            // On a hit the root is always made unclickable unless the mask is 15, so the
            // whole-card click survives only in that case.
            clickRoot.setClickable(false);
            if ((positionMask & 1) != 1) {
                svgaView.setClickable(false);
            }
            if ((positionMask & 2) != 2) {
                iconView.setClickable(false);
            }
            if ((positionMask & 4) != 4) {
                imageView.setClickable(false);
            }
            if ((positionMask & 8) != 8) {
                titleView.setClickable(false);
                descView.setClickable(false);
            }
        }else{
            // On a miss everything but the SVGA button is turned off, whatever the mask, so the
            // button keeps whatever state it already had.
            iconView.setClickable(false);
            titleView.setClickable(false);
            descView.setClickable(false);
            imageView.setClickable(false);
            clickRoot.setClickable(false);
        }
    }

    /**
     * frozenTime is in seconds; for example 3 gives a 3000 ms delay. The no-argument Handler binds
     * to the calling thread's Looper, so this must run on a thread that has one.
     */
    public final void applyFrozenTime() {
        int frozenTime = getFrozenTime();
        if (frozenTime > 0) {
            // 临时禁用点击
            setAdViewClickable(false);
            // 设置延迟，frozenTime 后恢复
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 恢复点击并应用原始配置
                    setAdViewClickable(true);
                }
            }, frozenTime * 1000);
        }else{
            // With zero or a negative frozen time the area rules apply at once and no clicks are
            // turned off first.
            applyClickArea();
        }
    }

    private void setAdViewClickable(boolean enabled) {
        // Turning on first and then calling applyClickArea means the area rules always start from
        // all six views clickable; turning off skips the rules so every view stays off.
        svgaView.setClickable(enabled);
        iconView.setClickable(enabled);
        titleView.setClickable(enabled);
        descView.setClickable(enabled);
        imageView.setClickable(enabled);
        clickRoot.setClickable(enabled);
        if(enabled){
            applyClickArea();
        }
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
    }
}
