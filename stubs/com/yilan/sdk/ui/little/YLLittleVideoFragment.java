// Stand-in for the Yilan video SDK (com.yilan.sdk), not served by any registry: the short-video feed
// as a plain list of video items. The chosen item "plays": resuming or showing the feed, tapping an
// item or playNextVideo() start it and report it to the registered player callback.
package com.yilan.sdk.ui.little;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.yilan.sdk.common.ui.BaseV4Fragment;
import com.yilan.sdk.player.ylplayer.callback.OnPlayerCallBack;
import com.yilan.sdk.ui.configs.LittleVideoConfig;

import java.util.ArrayList;
import java.util.List;

public class YLLittleVideoFragment extends BaseV4Fragment {
    public static final List<String> videos = new ArrayList<>();
    public ListView listView;
    public int current;
    public boolean playing;

    public static void preloadVideo() {
        if (videos.isEmpty()) {
            for (int i = 1; i <= 20; i++) {
                videos.add("Video " + i);
            }
        }
    }

    public static YLLittleVideoFragment newInstance() {
        return new YLLittleVideoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        preloadVideo();
        listView = new ListView(inflater.getContext());
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, videos));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                play(position);
            }
        });
        return listView;
    }

    public void play(int position) {
        current = position;
        playing = false;
        if (listView != null) {
            listView.setSelection(position);
        }
        start();
    }

    public void playNextVideo() {
        if (current + 1 < videos.size()) {
            play(current + 1);
        }
    }

    public void start() {
        OnPlayerCallBack callBack = LittleVideoConfig.getInstance().getPlayerCallBack();
        if (!playing && isResumed() && !isHidden() && getUserVisibleHint() && callBack != null) {
            playing = true;
            callBack.onStart("v" + (current + 1), "yl://video/" + (current + 1), videos.get(current));
        }
    }

    public void stop() {
        OnPlayerCallBack callBack = LittleVideoConfig.getInstance().getPlayerCallBack();
        if (playing && callBack != null) {
            callBack.onPause("v" + (current + 1), "yl://video/" + (current + 1), videos.get(current));
        }
        playing = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        start();
    }

    @Override
    public void onPause() {
        super.onPause();
        stop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) stop(); else start();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) start(); else stop();
    }
}
