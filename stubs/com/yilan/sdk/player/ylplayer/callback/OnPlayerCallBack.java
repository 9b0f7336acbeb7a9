// Stand-in for the Yilan video SDK (com.yilan.sdk), not served by any registry: the player events an
// app can register; each gets the video id, the video url and the video title.
package com.yilan.sdk.player.ylplayer.callback;

public interface OnPlayerCallBack {
    void onStart(String videoId, String url, String title);

    void onPause(String videoId, String url, String title);

    void onResume(String videoId, String url, String title);

    void onStop(String videoId, String url, String title);

    void onError(String videoId, String url, String title);

    void onComplete(String videoId, String url, String title);

    void onStuckStart(String videoId, String url, String title);

    void onStuckEnd(String videoId, String url, String title);

    void onLoopComplete(String videoId, String url, String title, int loops);
}
