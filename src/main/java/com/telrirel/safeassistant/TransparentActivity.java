package com.telrirel.safeassistant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * A see-through screen that hosts an ad cached in AdCacheManager under the key it is started
 * with, for ads that were asked for without a live Activity.
 */
public class TransparentActivity extends Activity {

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
        item.loadAd(this);
    }
}
