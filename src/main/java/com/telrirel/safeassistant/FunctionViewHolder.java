/*
 * Binds one feature entry of a RecyclerView list to a title, an icon and an SVGA animation view,
 * and opens the matching feature on tap. A selected entry hides its icon and plays an animation
 * that loads asynchronously. pendingAnimation records the asset last requested, so a load that
 * finishes after the holder was rebound or deselected is ignored. Taps on the traffic entry need
 * location permission; without it they post a PermissionRequiredEvent on the default EventBus.
 */
package com.telrirel.safeassistant;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.opensource.svgaplayer.SVGAImageView;
import com.braritor.wifiassistant.trafficstatistics.TrafficStatisticsActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能模块列表 ViewHolder
 */
public class FunctionViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public ImageView iconView;
    public SVGAImageView animView;
    private String pendingAnimation;

    /**
     * Static accessor the anonymous load listener uses to reach this holder's view.
     */
    public static SVGAImageView getAnimView(FunctionViewHolder holder) {
        return holder.animView;
    }



    public FunctionViewHolder(@NonNull View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.x3);
        iconView = itemView.findViewById(R.id.jp);
        animView = itemView.findViewById(R.id.k4);
    }

    /**
     * 点击直接打开对应的功能
     * @param item 条目
     * @param view 项目视图View
     */
    private void handleItemClick(TaskInfo2 item, View view) {
        // Payload types other than the four below do nothing on tap.
        FeatureType module = item.getPayload();
        if (module == FeatureType.COOL_BATTERY) {
            AnalyticsHelper2.openCoolBattery(itemView.getContext());
        } else if (module == FeatureType.SUPER_CLEAN) {
            AnalyticsHelper2.openSuperClean(itemView.getContext());
        } else if (module == FeatureType.TRAFFIC_STATISTICS) {
            if (LocationPermissionUtils.hasPermission(itemView.getContext())) {
                EventTracker.track("fn_index_traffic", false);
                IntentLauncher.startActivity(itemView.getContext(), TrafficStatisticsActivity.class);
            } else {
                // Nothing is opened; the event lets a subscriber react to the missing permission.
                EventBus.getDefault().post(new PermissionRequiredEvent());
            }
        } else if (module == FeatureType.HARDWARE_OPTIMIZATION) {
            EventTracker.track("fn_index_hardware", false);
            AnalyticsHelper2.openHardwareOptimization(itemView.getContext());
        }
    }

    public void bind(TaskInfo2 taskInfo) {
        titleView.setText(taskInfo.getIconResId());
        iconView.setImageResource(taskInfo.getSortOrder());
        itemView.setOnClickListener(v -> handleItemClick(taskInfo, v));
        // getTextRes picks the running or idle label from the selected flag and the payload.
        titleView.setText(getTextRes(taskInfo.isSelected(), taskInfo.getPayload()));

        if (taskInfo.isSelected()) {
            iconView.setVisibility(View.INVISIBLE);
            loadAnimation(taskInfo.getTitle());
            itemView.setBackgroundResource(R.drawable.b7);
        } else {
            iconView.setVisibility(View.VISIBLE);
            // Clearing pendingAnimation turns any load still in flight for this recycled holder
            // into a no-op.
            pendingAnimation = null;
            animView.stopAnimation();
            itemView.setBackgroundResource(getBackgroundRes(taskInfo.getPayload()));
        }
    }

    /**
     * Only the traffic entry has its own idle background; all other types share one.
     */
    public final int getBackgroundRes(FeatureType module) {
        switch (module) {

            case TRAFFIC_STATISTICS:
                return R.drawable.bl;

            default:
                return R.drawable.b4;
        }
    }

    /**
     * For example (true, TRAFFIC_STATISTICS) gives R.string.co and (false, SUPER_CLEAN) gives
     * R.string.c7; hardware optimisation uses the same pair as the default.
     */
    public final int getTextRes(boolean running, FeatureType module) {
        switch (module) {

            case TRAFFIC_STATISTICS:
                return running ? R.string.co : R.string.cn;

            case HARDWARE_OPTIMIZATION:
                return running ? R.string.c8 : R.string.c7;

            default:
                return running ? R.string.c8 : R.string.c7;
        }
    }

    /**
     * Each call creates its own SvgaLoader, and the callback applies the result only if animation
     * still equals pendingAnimation, so the latest bind wins.
     */
    public final void loadAnimation(String animation) {
        pendingAnimation = animation;
        SvgaLoader SvgaLoader = new SvgaLoader(itemView.getContext());
        SvgaLoader.loadAsset(animation, new SvgaLoader.SvgaLoadListener() {
            @Override
            public void onLoaded(SvgaVideoItem videoItem) {
                if (!TextUtils.equals(animation, pendingAnimation)) {
                    return;
                }
                getAnimView(FunctionViewHolder.this).setLoops(0);
                getAnimView(FunctionViewHolder.this).setVideoItem(videoItem);
                getAnimView(FunctionViewHolder.this).startAnimation();
            }

            @Override
            public void onError() {

            }
        });
    }
}
