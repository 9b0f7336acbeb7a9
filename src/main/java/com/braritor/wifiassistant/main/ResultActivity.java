/*
 * Shows the completion screen for a finished feature. The feature type comes from the launching
 * intent, and a matching result card is inflated into the result container. After the card is
 * added, the task and interstitial that SvgaActivity asked AdPreloader to preload are taken from
 * the shared cache, used once and removed. handleIntent runs from initListeners and depends on the
 * views that initView finds. Back, from the arrow or the system, first finishes the feature and
 * animation screens that are still open, then either opens MainActivity or does the default back.
 */
package com.braritor.wifiassistant.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrirel.safeassistant.AbstractTask;
import com.telrirel.safeassistant.ActivityTracker;
import com.telrirel.safeassistant.AdPreloader;
import com.telrirel.safeassistant.AssistantUtils;
import com.telrirel.safeassistant.BaseActivity3;
import com.telrirel.safeassistant.EventTracker;
import com.telrirel.safeassistant.FeatureType2;
import com.telrirel.safeassistant.InterstitialAd2;
import com.telrirel.safeassistant.IntentLauncher;
import com.telrirel.safeassistant.PrefUtils;
import com.telrirel.safeassistant.R;
import com.braritor.wifiassistant.booster.SuperBoosterActivity;
import com.braritor.wifiassistant.hardwareoptimization.HardwareOptimizationActivity;
import com.braritor.wifiassistant.safescan.SafeScanActivity;
import com.braritor.wifiassistant.speedmeasure.SpeedMeasureActivity;
import com.braritor.wifiassistant.wifi.devices.WiFiDevicesActivity;

import java.util.List;

public class ResultActivity extends BaseActivity3 {

    /**
     * Read in handleIntent. SvgaActivity.startResultActivity never sets it, so on that path it
     * defaults to false and back behaves normally.
     */
    public static final String EXTRA_KEY_IS_START_FROM_INTENT = "start";

    /**
     * When true, onBackPressed launches MainActivity instead of calling super.onBackPressed.
     */
    public boolean isStartFromSelf;
    /**
     * Holder that dispatchCallbacks hands to the preloaded interstitial for display.
     */
    public FrameLayout mPendingContainer;
    public ImageView mBackIv;
    /**
     * Each show*Result method inflates with attachToRoot false and then adds its card here, so a
     * second call would add a second card below the first.
     */
    public LinearLayout mLlResultContainer;

    @Override
    public int getLayoutId() {
        return R.layout.af;
    }

    @Override
    public void initView() {
        mBackIv = findViewById(R.id.jj);
        mLlResultContainer = findViewById(R.id.mz);
        mPendingContainer = findViewById(R.id.c2);
    }

    @Override
    public void initData() {
        // The arrow routes through onBackPressed so it gets the same cleanup and MainActivity
        // redirect as the system back key.
        mBackIv.setOnClickListener(v -> onBackClicked(v));
    }

    @Override
    public void initListeners() {
        handleIntent();
    }

    @Override
    public void onBackPressed() {
        // The earlier screens are finished before navigating, so they are not left under
        // MainActivity or revealed again by the default back.
        finishOldActivities();
        if (isStartFromSelf){
            IntentLauncher.startActivity(this, MainActivity.class, true);
        } else {
            super.onBackPressed();
        }
    }

    private void onBackClicked(View v){
        onBackPressed();
    }

    public final void handleIntent(){
        Intent intent = getIntent();
        // With no intent, no card is shown and the preloaded ad slots are not consumed.
        if (null == intent) {
            return;
        }

        isStartFromSelf = intent.getBooleanExtra(EXTRA_KEY_IS_START_FROM_INTENT, false);
        // Read under SvgaActivity's key because SvgaActivity.startResultActivity writes the type
        // there.
        FeatureType2 type = (FeatureType2) intent.getSerializableExtra(SvgaActivity.EXTRA_KEY_RESULT_TYPE);
        showResult(type,intent);
    }

    public final void showResult(FeatureType2 type, Intent intent){
        // A type with no case here adds no card, but the ad slots are still dispatched afterwards.
        switch (type){
            case BATTERY_COOL:
                showBatteryResult(intent);
                break;
            case SAFE_SCAN:
                showSafeScanResult(intent);
                break;
            case SUPER_BOOSTER:
                showSuperBoosterResult(intent);
                break;
            case SPEED_MEASURE:
                showSpeedResult(intent);
                break;
            case SUPER_CLEAN:
                showSuperCleanResult(intent);
                break;
            case HARDWARE_OPTIMIZATION:
                showHardwareResult(intent);
                break;
            default:
                break;
        }
        // ad slots preloaded for the result page
        dispatchCallbacks(600004, 600024);
    }

    public final void showSafeScanResult(Intent intent){
        // Defaults to 0 when the extra is absent, so the title then reports zero devices.
        int total = intent.getIntExtra("devices_num", 0);
        EventTracker.track("fn_index_safecheck_finish", false);
        View contentView = LayoutInflater.from(this).inflate(R.layout.ew,mLlResultContainer, false);
        TextView title = contentView.findViewById(R.id.vr);
        title.setText(getString(R.string.ek, total));
        TextView detail = contentView.findViewById(R.id.ws);
        // setFlags replaces the paint's whole flag set with the underline flag alone rather than
        // adding it to the existing flags.
        detail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The launching intent is captured so a tap reads its "devices_list" extra at click time.
        detail.setOnClickListener(v -> openDevicesList(intent, v));
        mLlResultContainer.addView(contentView);
    }

    public final void showHardwareResult(Intent intent) {
        EventTracker.track("fn_index_hardware_finish", false);
        View contentView = LayoutInflater.from(this).inflate(R.layout.er,mLlResultContainer, false);
        TextView title = contentView.findViewById(R.id.w3);
        // Reads the value stored under "hardware_optimization" and falls back to "10%" when
        // nothing is stored; the string is formatted into the title.
        String size = PrefUtils.getString("hardware_optimization", "10%");
        title.setText(getString(R.string.c2, size));
        mLlResultContainer.addView(contentView);
    }

    public final void showSpeedResult(Intent intent) {
        EventTracker.track("fn_index_speed_finish", false);
        View contentView = LayoutInflater.from(this).inflate(R.layout.ex,mLlResultContainer, false);
        final TextView tvTitle = contentView.findViewById(com.yilan.sdk.ui.R.id.tv_title);
        // Null when the extra is missing; the title then formats a null argument.
        String speed = intent.getStringExtra("speed");
        tvTitle.setText(getString(R.string.es, speed));

        TextView tvDownInfo = contentView.findViewById(R.id.vl);
        try {
            // The first element returned by parseSpeedUnit is parsed as a double. A null speed, a
            // non-numeric value or any other exception is caught, the down-info line keeps its
            // layout text, and the card is still added.
            double rate = Double.parseDouble(AssistantUtils.parseSpeedUnit(speed)[0]);
            tvDownInfo.setText(getString(R.string.et,
                    AssistantUtils.formatMbps(rate)));
        } catch ( Exception e) {
            e.printStackTrace();
        }
        mLlResultContainer.addView(contentView);
    }

    public final void showSuperBoosterResult(Intent intent){
        EventTracker.track("fn_index_superacc_finish", false);
        View contentView = LayoutInflater.from(this).inflate(R.layout.eo,mLlResultContainer, false);
        TextView title = contentView.findViewById(R.id.vm);
        // Falls back to "10%" when nothing is stored under "booster_network".
        String size = PrefUtils.getString("booster_network", "10%");
        title.setText(getString(R.string.f8, size));
        mLlResultContainer.addView(contentView);
    }

    public final void showSuperCleanResult(Intent intent){
        View contentView = LayoutInflater.from(this).inflate(R.layout.ep, mLlResultContainer, false);
        TextView title = contentView.findViewById(R.id.vn);
        // Falls back to 0 when "clean_app_num" has never been stored.
        int num = PrefUtils.getInt("clean_app_num", 0);
        title.setText(getString(R.string.fb, num));
        mLlResultContainer.addView(contentView);
    }

    public final void showBatteryResult(Intent intent){
        // The battery card has no dynamic fields, so it is added as inflated.
        View contentView = LayoutInflater.from(this).inflate(R.layout.eq,mLlResultContainer, false);
        mLlResultContainer.addView(contentView);
    }


    private void openDevicesList(Intent intent, View v){
        // A raw List is cast from the serializable extra. It is null when the extra is absent and
        // is passed on to WiFiDevicesActivity.start unchanged.
        List devices = (List) intent.getSerializableExtra("devices_list");
        WiFiDevicesActivity.start(this, devices);
    }

    public final void finishOldActivities(){
        // Each lookup may return null. Null activities and activities already finishing are
        // skipped, so a repeated call finishes only what is still running.
        Activity svga = ActivityTracker.findActivity(SvgaActivity.class);
        Activity speed = ActivityTracker.findActivity(SpeedMeasureActivity.class);
        Activity booster = ActivityTracker.findActivity(SuperBoosterActivity.class);
        Activity safe = ActivityTracker.findActivity(SafeScanActivity.class);
        Activity hardware = ActivityTracker.findActivity(HardwareOptimizationActivity.class);
        if (null != svga && !svga.isFinishing()){
            svga.finish();
        }
        if (null != booster && !booster.isFinishing()){
            booster.finish();
        }
        if (null != safe && !safe.isFinishing()){
            safe.finish();
        }
        if (null != hardware && !hardware.isFinishing()){
            hardware.finish();
        }
        if (null != speed && !speed.isFinishing()){
            speed.finish();
        }
    }

    // Runs the preloaded task and shows the preloaded ad, removing both from the cache.
    public void dispatchCallbacks(int callbackAdRes, int adRes){

        // The cache is keyed by int. The casts assume the first key holds an AbstractTask and the
        // second an InterstitialAd2, and they throw ClassCastException otherwise.
        AbstractTask callback = (AbstractTask) AdPreloader.cache.get(callbackAdRes);
        InterstitialAd2 ad = (InterstitialAd2) AdPreloader.cache.get(adRes);

        if (null != callback){
            callback.execute();
            // Each entry is removed after use, so a second visit finds nothing unless SvgaActivity
            // preloads again.
            AdPreloader.cache.remove(callbackAdRes);
        }

        if (null !=  ad){
            // The ad is shown inside mPendingContainer, then its cache entry is dropped.
            ad.show(mPendingContainer);
            AdPreloader.cache.remove(adRes);
        }
    }
}
