/*
 * Renders one IBasicCPUData feed entry as a card. setItemData copies the title, type and image
 * URLs into fields, then derives an author and a second label line that depend on the type.
 * updateViews then pushes those fields into the child views found by initViews and hides any view
 * whose text or URL is empty. The three-image row is used only when the second and third URLs are
 * both non-empty; otherwise a single thumbnail is shown. formatTime and formatPlayCount build the
 * Chinese relative-time and play-count labels.
 */
package com.braritor.wifiassistant.main.fragment.news.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.bumptech.ylglide.Glide;
import com.telrirel.safeassistant.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NativeCPUView extends RelativeLayout {
    public View rootView;
    public ImageView image1;
    public ImageView image2;
    public ImageView image3;
    public ImageView thumbImage;
    public ImageView videoIcon;
    public TextView timeText;
    public TextView authorText;
    public TextView titleText;

    /**
     * Filled only by setImageUrls. An empty string marks a missing image.
     */
    public String imageUrl1;
    public String imageUrl2;
    public String imageUrl3;
    public String title;
    public String author;
    public String timeLabel;
    /**
     * Compared case-insensitively against "ad", "news", "image" and "video".
     */
    public String type;

    /**
     * Layout inflation uses this constructor; it delegates with a default style of 0.
     */
    public NativeCPUView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeCPUView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context, attrs);
    }

    /**
     * An empty or null URL hides the view instead of loading anything. Otherwise the view is made
     * visible again, since an earlier call may have hidden it.
     */
    public final void loadImage(final ImageView view, String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        Glide.with(view).load(imgUrl).into(view);
    }

    public final void setTextOrHide(TextView view, String text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    public final void updateViews() {
        boolean isAd = "ad".equalsIgnoreCase(type);
        boolean isVideo = "video".equalsIgnoreCase(type);

        setTextOrHide(titleText, title);

        // For example, three small images fill image1 to image3. A single large image sets the
        // second and third URLs to "", so only the thumbnail shows.
        if (TextUtils.isEmpty(imageUrl2) || TextUtils.isEmpty(imageUrl3)) {
            loadImage(thumbImage, imageUrl1);
            image1.setVisibility(GONE);
            image2.setVisibility(GONE);
            image3.setVisibility(GONE);

        } else {
            loadImage(image1, imageUrl1);
            loadImage(image2, imageUrl2);
            loadImage(image3, imageUrl3);
            thumbImage.setVisibility(GONE);
        }

        videoIcon.setVisibility(isVideo ? VISIBLE : GONE);
        setTextOrHide(authorText, author);
        setTextOrHide(timeText, timeLabel);
    }

    /**
     * Counts are truncated to one decimal of ten-thousands: 23456 gives 2 and remainder 3456, so
     * "播放: 2.3万". 29999 gives "2.9万" and 20000 gives "2万" with no decimal. 9999 prints as is, and
     * a negative count prints 0.
     */
    public final String formatPlayCount(int count) {
        StringBuilder sb = new StringBuilder();
        sb.append("播放: ");
        if (count < 0) {
            sb.append(0);
        } else if (count < 10000) {
            sb.append(count);
        } else {
            sb.append(count / 10000);
            int extra = count % 10000;
            if (extra > 0) {
                sb.append(".").append(extra / 1000);
            }
            sb.append("万");
        }
        return sb.toString();
    }

    public final void initViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Attaching to this makes the inflated layout's views direct children of this
        // RelativeLayout.
        rootView = inflater.inflate(R.layout.d_, this, true);
        titleText = rootView.findViewById(R.id.v3);
        image1 = rootView.findViewById(R.id.j7);
        image2 = rootView.findViewById(R.id.j9);
        image3 = rootView.findViewById(R.id.ja);
        thumbImage = rootView.findViewById(R.id.j1);
        videoIcon = rootView.findViewById(R.id.xt);
        authorText = rootView.findViewById(R.id.ds);
        timeText = rootView.findViewById(R.id.dt);
        ImageView more = rootView.findViewById(R.id.gj);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm" in the device's default time zone. Durations under 60 s give "刚刚";
     * longer ones fall into minutes, hours, days, 30-day months or 365-day years, all truncated.
     * For example, 5400 s is under a day, and 5400/3600 = 1 gives "1小时前". 40 days is 3,456,000 s,
     * and dividing by 2,592,000 gives "1月前".
     */
    public final String formatTime(String timeString) {
        String result;
        try {
            // A new formatter per call means no SimpleDateFormat instance is shared between calls.
            SimpleDateFormat sdf =
                    new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            Date date = sdf.parse(timeString);
            if (date == null) {
                return timeString;
            }
            long startTime = date.getTime();

            long endTime = System.currentTimeMillis();

            // A time in the future is returned as the raw input rather than as a negative span.
            if (endTime < startTime) {
                return timeString;
            }

            long timeSpan = endTime - startTime;
            timeSpan /= 1000; //秒

            if (timeSpan < 60) {
                return "刚刚";
            }
            int min = 60;
            int hour = min * 60;
            int day = hour * 24;
            int month = day * 30;
            int year = day * 365;

            if (timeSpan < hour) {
                return (int) (timeSpan / min) + "分钟前";
            }

            if (timeSpan < day) {
                return (int) (timeSpan / hour) + "小时前";
            }

            if (timeSpan < month) {
                return (int) (timeSpan / day) + "天前";
            }


            if (timeSpan < year) {
                result = (int) (timeSpan / month) + "月前";
            } else {
                result = (int) (timeSpan / year) + "年前";
            }

        } catch (Throwable e) {
            // Any failure, including a string that does not match the pattern, shows the original
            // string unchanged.
            result = timeString;
        }

        return result;
    }

    public final void setImageUrls(IBasicCPUData data) {
        List<String> images = data.getImageUrls();
        List<String> smallImages = data.getSmallImageUrls();

        // size > 2 requires at least three small images. The fallback order is three small images,
        // then the first large image, then the thumb URL.
        if (smallImages != null && smallImages.size() > 2) {
            imageUrl1 = smallImages.get(0);
            imageUrl2 = smallImages.get(1);
            imageUrl3 = smallImages.get(2);
        } else if (images != null && images.size() > 0) {
            imageUrl1 = images.get(0);
            imageUrl2 = "";
            imageUrl3 = "";
        } else {
            imageUrl1 = data.getThumbUrl();
            imageUrl2 = "";
            imageUrl3 = "";
        }
    }

    public void setItemData(IBasicCPUData data) {
        // Null data leaves the current fields and views as they are.
        if (null == data) {
            return;
        }
        // For a type other than the four below, no author or time label shows.
        type = data.getType();
        title = data.getTitle();
        setImageUrls(data);

        // Ads show the brand name, or a fixed fallback when it is empty, and a fixed label in
        // place of a time.
        if ("ad".equalsIgnoreCase(type)) {
            author = data.getBrandName();
            if (TextUtils.isEmpty(author)) {
                author = "精选推荐";
            }
            timeLabel = "广告";
        } else if ("news".equalsIgnoreCase(type)) {
            author = data.getAuthor();
            timeLabel = formatTime(data.getUpdateTime());
        } else if ("image".equalsIgnoreCase(type)) {
            author = data.getAuthor();
            timeLabel = formatTime(data.getUpdateTime());
        } else if ("video".equalsIgnoreCase(type)) {
            author = data.getAuthor();
            // Videos show a play count instead of an update time.
            timeLabel = formatPlayCount(data.getPlayCounts());
        } else {
            author = null;
            timeLabel = null;
        }

        // Runs last because updateViews reads only the fields set above.
        updateViews();
    }

}
