/*
 * Renders one feed item from the ad SDK's IBasicCPUData as a card. setItemData copies the item's
 * type, title, image URLs, source name and info text into public fields, and updateVisibility then
 * pushes those fields into the child views that initViews looked up once in the constructor.
 * parseImageUrls chooses between a three-image row and a single image, and updateVisibility reads
 * that choice back from whether the second and third URLs are empty. An empty text or URL hides
 * its view rather than leaving it blank, and images load through Glide.
 */
package com.yy.richsdk.news.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.bumptech.glide.Glide;
import com.telrirel.safeassistant.Layouts;
import com.telrirel.safeassistant.ViewIds;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NativeCPUView extends RelativeLayout {

    public View rootView;
    public TextView titleView;
    public ImageView firstImageView;
    public ImageView secondImageView;
    public ImageView thirdImageView;
    public ImageView singleImageView;
    public ImageView videoIconView;
    public TextView sourceView;
    public TextView infoView;

    /**
     * Values staged by setItemData and read by updateVisibility; a null or empty value hides the
     * matching view.
     */
    public String title;
    public String type;
    public String sourceName;
    public String infoText;
    public String firstImageUrl;
    public String secondImageUrl;
    public String thirdImageUrl;

    public NativeCPUView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeCPUView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    /**
     * Builds the play-count label with the prefix "播放: ". Negative counts show 0 and counts under
     * 10,000 show as they are. Larger counts are shown in units of 万 (ten thousand) with one
     * truncated decimal: 123456 splits into 12 and a remainder of 3456, 3456 / 1000 = 3, giving
     * "播放: 12.3万". Exactly 50000 has no remainder and gives "5万", while 100500 gives "10.0万".
     */
    public final String formatPlayCount(int playCount) {
        StringBuilder builder = new StringBuilder();
        builder.append("播放: ");

        if (playCount < 0) {
            builder.append(0);
        } else if (playCount < 10000) {
            builder.append(playCount);
        } else {
            builder.append(playCount / 10000);

            int remainder = playCount % 10000;
            if (remainder > 0) {
                builder.append(".");
                builder.append(remainder / 1000);
            }

            builder.append("万");
        }

        return builder.toString();
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm" timestamp, read in the device's default time zone, into a
     * relative label. It returns the raw string when parsing fails, when the time lies in the
     * future, or on any exception, including null input, because every Throwable is caught.
     */
    public final String formatRelativeTime(String rawTime) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            Date date = sdf.parse(rawTime);
            if (date == null) {
                return rawTime;
            }

            long timeMillis = date.getTime();
            long nowMillis = System.currentTimeMillis();
            if (nowMillis < timeMillis) {
                return rawTime;
            }

            // Each bucket floors by its own unit: 90 s gives "1分钟前", 7,200 s gives "2小时前", and 45
            // days gives "1月前" because a month counts as 30 days and a year as 365.
            long diffSeconds = (nowMillis - timeMillis) / 1000;
            if (diffSeconds < 60) {
                return "刚刚";
            }

            if (diffSeconds < 60 * 60) {
                int minutes = (int) (diffSeconds / 60);
                return minutes + "分钟前";
            }

            if (diffSeconds < 60 * 60 * 24) {
                int hours = (int) (diffSeconds / 3600);
                return hours + "小时前";
            }

            if (diffSeconds < 60 * 60 * 24 * 30) {
                int days = (int) (diffSeconds / (3600 * 24));
                return days + "天前";
            }

            if (diffSeconds < 60 * 60 * 24 * 365) {
                int months = (int) (diffSeconds / (3600 * 24 * 30));
                return months + "月前";
            }

            int years = (int) (diffSeconds / (3600 * 24 * 365));
            return years + "年前";
        } catch (Throwable ignored) {
            return rawTime;
        }
    }

    /**
     * The three-image row is used only when both the second and third URLs are non-empty;
     * otherwise firstImageUrl goes to the single image view and the row is hidden. The video icon
     * shows only for type "video", compared without regard to case.
     */
    public final void updateVisibility() {
        boolean isAd = "ad".equalsIgnoreCase(type);
        boolean isVideo = "video".equalsIgnoreCase(type);

        bindText(titleView, title);

        boolean hasMultipleImages =
            !TextUtils.isEmpty(secondImageUrl) && !TextUtils.isEmpty(thirdImageUrl);

        if (hasMultipleImages) {
            loadImage(firstImageView, firstImageUrl);
            loadImage(secondImageView, secondImageUrl);
            loadImage(thirdImageView, thirdImageUrl);
            singleImageView.setVisibility(View.GONE);
        } else {
            loadImage(singleImageView, firstImageUrl);
            firstImageView.setVisibility(View.GONE);
            secondImageView.setVisibility(View.GONE);
            thirdImageView.setVisibility(View.GONE);
        }

        videoIconView.setVisibility(isVideo ? View.VISIBLE : View.GONE);

        bindText(sourceView, sourceName);
        bindText(infoView, infoText);
    }

    /**
     * Inflating with attachToRoot true returns this layout itself, so rootView is the card and
     * every lookup below searches the inflated children.
     */
    public final void initViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater =
            (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(Layouts.nativeCpuView, this, true);

        titleView = rootView.findViewById(ViewIds.title);
        firstImageView = rootView.findViewById(ViewIds.firstImage);
        secondImageView = rootView.findViewById(ViewIds.secondImage);
        thirdImageView = rootView.findViewById(ViewIds.thirdImage);
        singleImageView = rootView.findViewById(ViewIds.singleImage);
        videoIconView = rootView.findViewById(ViewIds.videoIcon);
        sourceView = rootView.findViewById(ViewIds.source);
        infoView = rootView.findViewById(ViewIds.info);

        ImageView adIconView = rootView.findViewById(ViewIds.adIcon);
    }

    /**
     * Visibility is set on every bind, so a view hidden for one item reappears when the next item
     * has text.
     */
    public final void bindText(TextView textView, String value) {
        if (TextUtils.isEmpty(value)) {
            textView.setVisibility(View.GONE);
            return;
        }

        textView.setVisibility(View.VISIBLE);
        textView.setText(value);
    }

    /**
     * Same rule for images: an empty URL hides the view, and otherwise Glide, tied to the view,
     * loads the URL into it.
     */
    public final void loadImage(ImageView imageView, String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setVisibility(View.GONE);
            return;
        }

        imageView.setVisibility(View.VISIBLE);
        Glide.with(imageView).load(imageUrl).into(imageView);
    }

    /**
     * Picks URLs by priority: three or more small images fill all three slots and ignore the rest;
     * otherwise the first large image is used; otherwise the thumbnail. The last two cases clear
     * the second and third URLs to "", which is what sends updateVisibility into single-image
     * mode. If the thumbnail is also empty, the single image view ends up hidden.
     */
    public final void parseImageUrls(IBasicCPUData data) {
        List<String> imageUrls = data.getImageUrls();
        List<String> smallImageUrls = data.getSmallImageUrls();

        if (smallImageUrls != null && smallImageUrls.size() > 2) {
            firstImageUrl = smallImageUrls.get(0);
            secondImageUrl = smallImageUrls.get(1);
            thirdImageUrl = smallImageUrls.get(2);
            return;
        }

        if (imageUrls != null && imageUrls.size() > 0) {
            firstImageUrl = imageUrls.get(0);
            secondImageUrl = "";
            thirdImageUrl = "";
            return;
        }

        firstImageUrl = data.getThumbUrl();
        secondImageUrl = "";
        thirdImageUrl = "";
    }

    /**
     * A null item leaves the view as it was. Type and image URLs must be set before the closing
     * updateVisibility call, which reads them.
     */
    public void setItemData(IBasicCPUData itemData) {
        if (itemData == null) {
            return;
        }

        type = itemData.getType();
        title = itemData.getTitle();
        parseImageUrls(itemData);

        // Types other than these four show no source name or info text.
        if ("ad".equalsIgnoreCase(type)) {
            // An ad falls back to "精选推荐" when it has no brand name, and its info text is always
            // "广告".
            sourceName = itemData.getBrandName();
            if (TextUtils.isEmpty(sourceName)) {
                sourceName = "精选推荐";
            }
            infoText = "广告";
        } else if ("news".equalsIgnoreCase(type)) {
            sourceName = itemData.getAuthor();
            // News and image items show the update time as relative text, while video items show a
            // formatted play count instead.
            infoText = formatRelativeTime(itemData.getUpdateTime());
        } else if ("image".equalsIgnoreCase(type)) {
            sourceName = itemData.getAuthor();
            infoText = formatRelativeTime(itemData.getUpdateTime());
        } else if ("video".equalsIgnoreCase(type)) {
            sourceName = itemData.getAuthor();
            infoText = formatPlayCount(itemData.getPlayCounts());
        } else {
            sourceName = null;
            infoText = null;
        }

        updateVisibility();
    }
}
