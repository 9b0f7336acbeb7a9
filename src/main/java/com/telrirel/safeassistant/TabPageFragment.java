package com.telrirel.safeassistant;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.braritor.wifiassistant.main.fragment.news.widget.NativeCPUView;

import java.util.ArrayList;
import java.util.List;

/**
 * One news tab: lists the Baidu news feed of the channel in the "tab_id" argument, opens an item on
 * click and loads the next page when the list is scrolled to its end. With no items the empty text
 * shows.
 */
public class TabPageFragment extends BaseFragment implements NativeCPUManager.CPUAdListener {
    public ListView listView;
    public View emptyView;
    public FeedAdapter adapter = new FeedAdapter();
    public NativeCPUManager cpuManager;
    public int channelId;
    public int pageIndex = 1;
    public boolean loading;

    @Override
    public int getLayoutId() {
        return R.layout.news_tab_page;
    }

    @Override
    public void initView(View view) {
        listView = view.findViewById(R.id.news_list);
        emptyView = view.findViewById(R.id.news_empty);
    }

    @Override
    public void init() {
        channelId = getArguments().getInt("tab_id");
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        cpuManager = new NativeCPUManager(getContext(), AppInfoHolder.appId, this);
        loadNextPage();
    }

    @Override
    public void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.getItem(position).handleClick(view);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadNextPage();
                }
            }
        });
    }

    public void loadNextPage() {
        if (!loading) {
            loading = true;
            cpuManager.loadAd(pageIndex, channelId, true);
        }
    }

    @Override
    public void onAdLoaded(List<IBasicCPUData> list) {
        loading = false;
        pageIndex++;
        adapter.addAll(list);
    }

    @Override
    public void onAdError(String msg, int errorCode) {
        loading = false;
    }

    /**
     * Feed items shown as NativeCPUViews.
     */
    public static class FeedAdapter extends BaseAdapter {
        public final List<IBasicCPUData> items = new ArrayList<>();

        public void addAll(List<IBasicCPUData> list) {
            items.addAll(list);
            notifyDataSetChanged();
        }

        public void clear() {
            items.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public IBasicCPUData getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NativeCPUView view = convertView instanceof NativeCPUView ? (NativeCPUView) convertView
                    : new NativeCPUView(parent.getContext(), null);
            view.setItemData(items.get(position));
            return view;
        }
    }
}
