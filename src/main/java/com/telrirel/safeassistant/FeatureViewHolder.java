/*
 * Shows one feature card in a RecyclerView and reacts to taps on it. bind fills the views from a
 * TaskInfo2 and switches between a selected look and a normal look. The selected look hides the
 * icon and loops an SVGA animation, while the normal look picks background and text color by
 * FeatureType. bind also emboldens and colors a small number in SAFE_SCAN subtitles. bind and
 * playSvga share pendingSvgaTitle, so an animation that finishes loading after the row was rebound
 * is dropped. A tap opens one of three screens and records an event.
 */
package com.telrirel.safeassistant;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.opensource.svgaplayer.SVGAImageView;
import com.braritor.wifiassistant.booster.SuperBoosterActivity;
import com.braritor.wifiassistant.safescan.SafeScanActivity;
import com.braritor.wifiassistant.speedmeasure.SpeedMeasureActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeatureViewHolder extends RecyclerView.ViewHolder {
    public static final Pattern DIGITS_PATTERN = Pattern.compile("\\d+");
    public TextView titleView;
    public TextView subtitleView;
    public Button actionButton;
    public ImageView iconView;

    public SVGAImageView svgaView;

    private String pendingSvgaTitle;

    public FeatureViewHolder(@NonNull View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.x3);
        subtitleView = itemView.findViewById(R.id.ww);
        actionButton = itemView.findViewById(R.id.e_);
        iconView = itemView.findViewById(R.id.jp);
        svgaView = itemView.findViewById(R.id.k4);
    }

    /**
     * Title, subtitle and button text come from TaskInfo2, and the icon comes from getSortOrder as
     * a drawable id. Holders are reused, so the else branch must undo everything the selected
     * branch set, or a recycled row would keep the selected background and animation.
     */
    public void bind(final TaskInfo2 feature) {
        titleView.setText(feature.getIconResId());
        subtitleView.setText(feature.getSubtitle());
        actionButton.setText(feature.getPriority());
        iconView.setImageResource(feature.getSortOrder());
        if (feature.isSelected()) {
            iconView.setVisibility(View.INVISIBLE);
            itemView.setBackgroundResource(R.drawable.b7);
            actionButton.setTextColor(getColor(R.color.c6));
            playSvga(feature.getTitle());
        } else {
            iconView.setVisibility(View.VISIBLE);
            // Clearing the pending title makes any animation load still in flight for this holder
            // return without starting.
            pendingSvgaTitle = null;
            svgaView.stopAnimation();
            itemView.setBackgroundResource(getIconRes(feature.getPayload()));
            actionButton.setTextColor(getTextColor(feature.getPayload()));
        }
        // The listener captures this bind's feature, so after a rebind a click acts on the new
        // item.
        itemView.setOnClickListener(v -> onItemClick(feature, v));
        // 高亮显示数字
        highlightNumber(feature.getSubtitle(), feature.getPayload());
    }

    /**
     * Only SUPER_BOOSTER, SAFE_SCAN and SPEED_MEASURE react, and other types ignore the click.
     * SUPER_BOOSTER opens its screen through launch before tracking, while the other two track
     * first and then call start.
     */
    private void onItemClick(TaskInfo2 feature, View v) {
        FeatureType type = feature.getPayload();
        if (type == FeatureType.SUPER_BOOSTER) {
            IntentLauncher.launch(itemView.getContext(), SuperBoosterActivity.class);
            EventTracker.track("fn_index_superacc", false);
        } else if (type == FeatureType.SAFE_SCAN) {
            // 路由到安全扫描
            EventTracker.track("fn_index_safecheck", false);
            IntentLauncher.start(itemView.getContext(), SafeScanActivity.class);
        } else if (type == FeatureType.SPEED_MEASURE) {
            EventTracker.track("fn_index_speed", false);
            IntentLauncher.start(itemView.getContext(), SpeedMeasureActivity.class);
        }
    }

    /**
     * 高亮显示数字
     */
    public final void highlightNumber(String text, FeatureType type) {
        // 安全检测，且数字超过20就不高亮
        if (type == FeatureType.SAFE_SCAN) {
            // The first digit run is parsed, but the span starts after the last full-width colon
            // and covers as many characters as the parsed number has digits. For example,
            // "Risks：3" gives number 3 with the colon at index 5, so the span runs from 6 to 7.
            // With no colon, lastIndexOf returns -1 and the span starts at 0. A number above 20
            // leaves the plain text that bind already set, and a digit run too large for int makes
            // parseInt throw.
            Matcher matcher = DIGITS_PATTERN.matcher(text);
            if (matcher.find()) {
                int number = Integer.parseInt(matcher.group());
                if (number <= 20) {
                    SpannableString spannableString = new SpannableString(text);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), text.lastIndexOf("：") + 1, text.lastIndexOf("：") + 1 + String.valueOf(number).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.c8)), text.lastIndexOf("：") + 1, text.lastIndexOf("：") + 1 + String.valueOf(number).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    subtitleView.setText(spannableString);
                }
            }
        }
    }

    /**
     * Background for unselected rows: SUPER_BOOSTER and SPEED_MEASURE each have their own
     * drawable, and every other type shares one.
     */
    public final int getIconRes(FeatureType type) {
        switch (type) {
            case SUPER_BOOSTER:
                return R.drawable.bj;
            case SPEED_MEASURE:
                return R.drawable.bc;
            default:
                return R.drawable.bb;
        }
    }

    public final int getColor(@ColorRes int id) {
        return ContextCompat.getColor(itemView.getContext(), id);
    }

    /**
     * SUPER_BOOSTER and the default case return the same color, so only SAFE_SCAN and
     * SPEED_MEASURE get a different one.
     */
    public final int getTextColor(FeatureType type) {
        switch (type) {
            case SUPER_BOOSTER:
                return getColor(R.color.bl);
            case SAFE_SCAN:
                return getColor(R.color.b1);
            case SPEED_MEASURE:
                return getColor(R.color.ba);
            default:
                return getColor(R.color.bl);
        }
    }

    // 播放svga资源，无限循环
    public final void playSvga(String title) {
        // The title is stored before loading, so the callback can tell whether this holder still
        // wants that animation when loading ends.
        pendingSvgaTitle = title;
        new SvgaLoader(itemView.getContext()).loadAsset(title, new SvgaLoader.SvgaLoadListener() {
            @Override
            public void onLoaded(SvgaVideoItem svgaVideoItem) {
                // The result is dropped if bind has since cleared the title or asked for a
                // different one, because the holder may now show another item.
                if (pendingSvgaTitle == null || !pendingSvgaTitle.equals(title)) {
                    return;
                }
                getSvgaView(FeatureViewHolder.this).setLoops(0);
                getSvgaView(FeatureViewHolder.this).setVideoItem(svgaVideoItem);
                getSvgaView(FeatureViewHolder.this).startAnimation();
            }

            // Errors are ignored, so a failed load leaves the animation view as it was.
            @Override
            public void onError() {

            }
        });
    }

    /**
     * Static accessor that the anonymous load listener uses to reach this holder's svgaView.
     */
    public static SVGAImageView getSvgaView(FeatureViewHolder holder) {
        return holder.svgaView;
    }


}
