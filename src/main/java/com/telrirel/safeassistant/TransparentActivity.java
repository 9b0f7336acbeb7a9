package com.telrirel.safeassistant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * A see-through screen that hosts an ad cached in AdCacheManager under the key it is started
 * with: a loaded interstitial is shown here, any other ad is loaded here. It closes when the ad
 * reports closed (the close events the loaders post on EventBus2).
 */
public class TransparentActivity extends Activity {

    public TypedCallback<UnusedAdHelper> adClosed = new TypedCallback<UnusedAdHelper>() {
        @Override
        public void handle(UnusedAdHelper data) {
            finish();
        }
    };
    public TypedCallback<UnusedPlaceholder> adClosed2 = new TypedCallback<UnusedPlaceholder>() {
        @Override
        public void handle(UnusedPlaceholder data) {
            finish();
        }
    };

    public static void launch(Context context, String key) {
        Intent intent = new Intent(context, TransparentActivity.class);
        intent.putExtra("key", key);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AbstractBaseItem item = AdCacheManager.getInstance().getEntry(getIntent().getStringExtra("key"));
        if (item == null) {
            finish();
            return;
        }
        EventBus2.getInstance().register(adClosed);
        EventBus2.getInstance().register(adClosed2);
        if (item instanceof InterstitialAdManager && ((InterstitialAdManager) item).interstitialAd != null) {
            ((InterstitialAdManager) item).setActivity(this);
            ((InterstitialAdManager) item).execute();
        } else {
            item.loadAd(this);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus2.getInstance().unregister(adClosed);
        EventBus2.getInstance().unregister(adClosed2);
        super.onDestroy();
    }
}
