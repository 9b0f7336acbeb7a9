/*
 * Plays a one-shot SVGA animation from assets when a feature finishes, then opens ResultActivity
 * for the same feature type. initListeners takes the asset name from the "svga_name" extra, or
 * uses "finish.svga" when that extra is absent. It also reads the feature type, sets the header
 * title, and asks AdPreloader to fill the two slots that ResultActivity.dispatchCallbacks later
 * takes from the cache. When the single loop ends, SvgaCallback.onPlayEnd starts the result page
 * using the type stored in mFeatureType2.
 */
package com.braritor.wifiassistant.main;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.telrirel.safeassistant.AdPreloader;
import com.telrirel.safeassistant.BaseActivity3;
import com.telrirel.safeassistant.FeatureType2;
import com.telrirel.safeassistant.IntentLauncher;
import com.telrirel.safeassistant.R;
import com.telrirel.safeassistant.SvgaLoader;
import com.telrirel.safeassistant.SvgaPlayCallback;
import com.telrirel.safeassistant.SvgaVideoItem;

public class SvgaActivity extends BaseActivity3 {
    /**
     * ResultActivity reads the feature type under this same key.
     */
    public static final  String EXTRA_KEY_RESULT_TYPE = "result_type";

    public SVGAImageView svgaImageView;
    /**
     * Set in initListeners and read later by onPlayEnd. It stays null when the activity was
     * started without an intent.
     */
    public FeatureType2 mFeatureType2;
    public ImageView backBtn;
    public TextView title;

    private void onBackClicked(View v){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.an;
    }

    @Override
    public void initView() {
        backBtn = findViewById(R.id.jj);
        title = findViewById(com.yilan.sdk.ui.R.id.tv_title);
        svgaImageView = findViewById(R.id.k4);
    }

    @Override
    public void initData() {
        backBtn.setOnClickListener(v -> onBackClicked(v));
    }

    @Override
    public void initListeners() {
        Intent intent = getIntent();
        // Without an intent, no animation plays and no ads are preloaded, so onPlayEnd never runs
        // and ResultActivity is never opened.
        if (null != intent){
            if (!intent.hasExtra("svga_name")){
                playSvga("finish.svga");
            } else {
                String name = intent.getStringExtra("svga_name");
                playSvga(name);
            }

            mFeatureType2 = (FeatureType2) intent.getSerializableExtra(EXTRA_KEY_RESULT_TYPE);
            setTitleByType(mFeatureType2);
            // ad slots preloaded for the result page
            AdPreloader.preloadAds(this, 600004, 600024);
        }
    }

    /**
     * Each call builds a new loader. The callback and the single loop are set before
     * startAnimation so the end of that one pass reaches onPlayEnd. onError is empty, so if
     * loading fails the result page is not opened from here.
     */
    public final void playSvga(String name){
        SvgaLoader loader = new SvgaLoader(this);
        loader.loadAsset(name, new SvgaLoader.SvgaLoadListener() {
            @Override
            public void onLoaded(SvgaVideoItem mVideoItem) {
                svgaImageView.setVideoItem(mVideoItem);
                svgaImageView.setCallback(new SvgaCallback());
                svgaImageView.setLoops(1);
                svgaImageView.startAnimation();
            }

            @Override
            public void onError() {

            }
        });
    }

    public class SvgaCallback implements SvgaPlayCallback {
        public SvgaCallback() {
        }

        @Override
        public void onPlayStart() {
        }

        @Override
        public void onPlayEnd() {
            // If the user left with back while the animation played, the result page is not opened
            // over a closing screen.
            if (isFinishing()){
                return;
            }
            startResultActivity(mFeatureType2);
        }

        @Override
        public void onProgress(int currentFrame, double percentage) {

        }
    }

    public final void startResultActivity(FeatureType2 type) {
        Intent intent = new Intent(this, ResultActivity.class);
        // The feature type travels as a serializable extra, and ResultActivity casts it back to
        // FeatureType2.
        intent.putExtra(EXTRA_KEY_RESULT_TYPE, type);
        IntentLauncher.startIntent(this, intent, false);
    }

    public final void setTitleByType(FeatureType2 type) {
        // Only three types set a title; the others keep whatever title the layout defines.
        switch (type) {
            case SUPER_BOOSTER:
                break;
            case SPEED_MEASURE:
                break;
            case SAFE_SCAN:
                break;
            case SUPER_CLEAN:
                title.setText(R.string.a_);
                break;
            case BATTERY_COOL:
                title.setText(R.string.a3);
                break;
            case HARDWARE_OPTIMIZATION:
                title.setText(R.string.a4);
                break;
            default:
                break;
        }
    }
}
