package com.telrirel.safeassistant;

import android.content.Context;

import java.util.List;

/**
 * Runs one placement's loads: counts the request, then tries the slot's AdConfigs in turn through
 * AdDispatcher until one loads, and tells the caller's callback what happens to the ad.
 */
public class AdHandler {

    public int type;
    public AdPlacement placement;

    public AdHandler(int type, AdPlacement placement) {
        this.type = type;
        this.placement = placement;
    }

    public void load(Context context, DownloadCallbackAdapter callback) {
        String name = String.valueOf(placement.getId());
        AdCountRecorder.setStoredTime(name, System.currentTimeMillis());
        AdCountRecorder.setCount(name, AdCountRecorder.getCount(name) + 1);
        loadNext(context, ConfigManager.getAdConfigs(placement.getId()), 0, callback);
    }

    public void loadNext(final Context context, final List<AdConfig> configs, final int index, final DownloadCallbackAdapter callback) {
        if (index >= configs.size()) {
            callback.onProgress(-1);
            return;
        }
        final AbstractBaseItem item = AdDispatcher.getInstance().dispatch(configs.get(index));
        if (item == null) {
            loadNext(context, configs, index + 1, callback);
            return;
        }
        item.setListener(new AdListener() {
            @Override
            public void onLoadStart() {
                callback.onStart();
            }

            @Override
            public void onAdLoaded() {
                callback.onFailed(item);
                onEvent(item);
            }

            @Override
            public void onAdError(int code) {
                item.release();
                if (index + 1 < configs.size()) {
                    loadNext(context, configs, index + 1, callback);
                } else {
                    callback.onProgress(code);
                }
            }

            @Override
            public void onAdShow() {
                callback.onComplete();
            }

            @Override
            public void onAdClick() {
                callback.onPause();
            }

            @Override
            public void onAdClose() {
                onClose();
                callback.onCancel();
            }

            @Override
            public void onReward() {
                callback.onRetry();
            }
        });
        item.loadAd(context);
    }

    public void onEvent(AbstractBaseItem item) {
    }

    public void onClose() {
    }
}
