/*
 * Shows an about screen with a title and version label and keeps a test screen behind a tap
 * counter. Taps on easterEggView raise tapCount, and past fifteen taps a flag is stored through
 * PrefUtils. Taps on the version label read that flag each time and open ToolListActivity only
 * when it is true, so the unlock does not rest on tapCount itself.
 */
package com.braritor.wifiassistant.about;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrirel.safeassistant.BaseActivity3;
import com.telrirel.safeassistant.PrefUtils;
import com.telrirel.safeassistant.PreferenceKeys;
import com.telrirel.safeassistant.R;
import com.telrirel.safeassistant.ToolListActivity;

public class AboutActivity extends BaseActivity3 {
	public TextView titleView;
	public ImageView backButton;
	public TextView versionView;
	public TextView easterEggView;
	/**
	 * Counts taps for this activity instance only and starts at zero each time the screen is
	 * created.
	 */
	public int tapCount;

	@Override
	public int getLayoutId() {
		return R.layout.a2;
	}

	@Override
	public void initData() {
		// 后退
		backButton.setOnClickListener(v -> closeActivity(v));
		// 设置彩蛋的逻辑
		easterEggView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tapCount++;
				// Because the test is greater than 15, the sixteenth tap sets the flag and every
				// later tap writes it again.
				if (tapCount > 15) {
					// 点击次数大于15次 开启测试界面入口
					PrefUtils.putBoolean(PreferenceKeys.testOpen, true);
				}
			}
		});
		// 入口开启后，点击版本号打开测试界面
		versionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean show = PrefUtils.getBoolean(PreferenceKeys.testOpen, false);
				if (show) {
					Intent intent = new Intent(AboutActivity.this, ToolListActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	private void closeActivity(View v) {
		finish();
	}

	@Override
	public void initListeners() {
		titleView.setText(R.string.a2);
		versionView.setText("1.0.7");
	}

	@Override
	public void initView() {
		backButton = findViewById(R.id.jj);
		titleView = findViewById(com.yilan.sdk.ui.R.id.tv_title);
		versionView = findViewById(R.id.x9);
		easterEggView = findViewById(R.id.wz);
	}
}
