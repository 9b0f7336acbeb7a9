/*
 * Shows one of two bundled text assets, the user agreement or the privacy text, in a WebView.
 * start puts an int under "link_type", and loadLinkType reads it back with 0 as the default. Both
 * the title and the asset file name are then chosen from linkType: 0 selects the agreement, and
 * any other value selects the privacy text. loadLinkType has to run before the title is set and
 * before loadPage, or both would see the default 0.
 */
package com.braritor.wifiassistant.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telrirel.safeassistant.BaseActivity3;
import com.telrirel.safeassistant.IntentLauncher;
import com.telrirel.safeassistant.R;

public class WebActivity extends BaseActivity3 {
	public WebView webView;
	public int linkType;
	public ImageView backButton;
	public TextView titleView;

	@Override
	public int getLayoutId() {
		return R.layout.as;
	}

	@Override
	public void initData() {
		// 后退
		backButton.setOnClickListener(v -> closeActivity(v));
	}

	private void closeActivity(View v) {
		finish();
	}

	@Override
	public void initListeners() {
		loadLinkType();
		titleView.setText(getString(linkType == 0 ? R.string.ft : R.string.eg));
		loadPage();
	}

	public final void loadLinkType() {
		Intent intent = getIntent();
		if (intent != null) {
			this.linkType = intent.getIntExtra("link_type", 0);
		}
	}

	public final void loadPage() {
		StringBuilder sb = new StringBuilder();
		sb.append("file:///android_asset/");
		sb.append(linkType == 0 ? "user_agreement.txt" : "privacy.txt");

		String url = sb.toString();
		webView.loadUrl(url);
	}

	@Override
	public void initView() {
		webView = findViewById(R.id.y_);
		backButton = findViewById(R.id.jj);
		titleView = findViewById(com.yilan.sdk.ui.R.id.tv_title);
	}

	/**
	 * Callers open this screen through here, passing 0 for the agreement or any other int for the
	 * privacy text.
	 */
	public static void start(Context context, int linkType) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("link_type", linkType);
		IntentLauncher.launch(context, intent);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
