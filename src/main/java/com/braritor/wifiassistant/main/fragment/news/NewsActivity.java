package com.braritor.wifiassistant.main.fragment.news;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.braritor.wifiassistant.main.fragment.news.widget.TabTextView;
import com.braritor.wifiassistant.widget.SlideBackLayout;
import com.braritor.wifiassistant.widget.SlideUnlockHintView;
import com.telrirel.safeassistant.AppInfoHolder;
import com.telrirel.safeassistant.BaseActivity3;
import com.telrirel.safeassistant.R;
import com.telrirel.safeassistant.TabPageFragment;

import java.util.List;

/**
 * The news screen shown over the lock screen: channel tabs over the news feed of the selected
 * channel, and a slide-to-unlock hint. Sliding the feed to the right closes it.
 */
public class NewsActivity extends BaseActivity3 implements NativeCPUManager.CPUAdListener {
    public SlideBackLayout slideBackLayout;
    public SlideUnlockHintView unlockHintView;
    public LinearLayout tabContainer;
    public ListView listView;
    public TabPageFragment.FeedAdapter adapter = new TabPageFragment.FeedAdapter();
    public NativeCPUManager cpuManager;
    public int[] channelIds;
    public int channelId;

    @Override
    public int getLayoutId() {
        return R.layout.news_activity;
    }

    @Override
    public void initView() {
        slideBackLayout = findViewById(R.id.news_slide_back);
        unlockHintView = findViewById(R.id.news_unlock_hint);
        tabContainer = findViewById(R.id.news_tabs);
        listView = findViewById(R.id.news_list);
        listView.setAdapter(adapter);
        listView.setEmptyView(findViewById(R.id.news_empty));
        String[] titles = getResources().getStringArray(R.array.b);
        channelIds = getResources().getIntArray(R.array.a);
        for (int i = 0; i < titles.length && i < channelIds.length; i++) {
            final int index = i;
            TabTextView tab = new TabTextView(this, null);
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 0, 24, 0);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            tabContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void initListeners() {
        slideBackLayout.setTouchView(listView);
        slideBackLayout.setOnSlidingFinishListener(new SlideBackLayout.OnSlidingFinishListener() {
            @Override
            public void onSlidingFinish() {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.getItem(position).handleClick(view);
            }
        });
    }

    @Override
    public void initData() {
        cpuManager = new NativeCPUManager(this, AppInfoHolder.appId, this);
        selectTab(0);
    }

    public void selectTab(int index) {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            tabContainer.getChildAt(i).setSelected(i == index);
        }
        channelId = channelIds[index];
        adapter.clear();
        cpuManager.loadAd(1, channelId, true);
    }

    @Override
    public void onAdLoaded(List<IBasicCPUData> list) {
        adapter.addAll(list);
    }

    @Override
    public void onAdError(String msg, int errorCode) {
    }

    @Override
    public void onResume() {
        super.onResume();
        unlockHintView.start();
    }

    @Override
    public void onLeave() {
        unlockHintView.reset();
    }

    @Override
    public void onRelease() {
        unlockHintView.stop();
    }
}
