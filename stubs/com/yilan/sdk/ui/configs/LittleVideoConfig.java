// Stand-in for the Yilan video SDK (com.yilan.sdk), not served by any registry: holds the player
// callback the app registers for the short-video feed.
package com.yilan.sdk.ui.configs;

import com.yilan.sdk.player.ylplayer.callback.OnPlayerCallBack;

public class LittleVideoConfig {
    public static final LittleVideoConfig instance = new LittleVideoConfig();
    public OnPlayerCallBack playerCallBack;

    public static LittleVideoConfig getInstance() {
        return instance;
    }

    public void registerPlayerCallBack(OnPlayerCallBack callBack) {
        playerCallBack = callBack;
    }

    public void unRegisterPlayerCallback() {
        playerCallBack = null;
    }

    public OnPlayerCallBack getPlayerCallBack() {
        return playerCallBack;
    }
}
