/*
 * Hosts a YLLittleVideoFragment inside this page and counts how many distinct videos begin
 * playing. The child is created in initView, then attached and paired with a player callback in
 * addFragmentToContainer. Resume, pause, hidden and visibility changes are passed on to it here.
 * Each new video URL increments playCount, and from the fifth one on every further new video calls
 * requestRewardTask. Pausing the page or cancelling that request resets the count to zero, and
 * onDestroy unregisters the callback.
 */
package com.telrirel.safeassistant;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.yilan.sdk.common.ui.BaseV4Fragment;
import com.yilan.sdk.player.ylplayer.callback.OnPlayerCallBack;
import com.yilan.sdk.ui.configs.LittleVideoConfig;
import com.yilan.sdk.ui.little.YLLittleVideoFragment;

public class LittleVideoPageFragment extends BaseFragment {
    /**
     * The number of distinct videos started since the last reset. onStart compares it with the
     * threshold.
     */
    public int playCount = 0;
    public OnPlayerCallBack playerCallBack = new OnPlayerCallBack() {

        @Override // com.yilan.sdk.player.ylplayer.callback.OnPlayerCallBack
        public void onStart(String str, String str2, String str3) {
            // Only a URL different from the previous one counts, so re-reports of the same video
            // do not raise playCount. lastVideoUrl starts null, so the first start counts.
            if (!str2.equals(lastVideoUrl)) {
                lastVideoUrl = str2;
                EventTracker.track("fn_lock_fedd_slip_vedio", true);
                playCount++;
                // Example: new URLs A to E bring playCount to 5 and trigger the first request. A
                // sixth new URL makes it 6 and requests again, because reaching the threshold does
                // not reset the count.
                if (playCount >= 5) {
                    requestRewardTask();
                }
            }
        }

        @Override // com.yilan.sdk.player.ylplayer.callback.OnPlayerCallBack
        public void onPause(String str, String str2, String str3) {
        }

        @Override // com.yilan.sdk.player.ylplayer.callback.OnPlayerCallBack
        public void onResume(String str, String str2, String str3) {
        }

        @Override // com.yilan.sdk.player.ylplayer.callback.OnPlayerCallBack
        public void onStop(String str, String str2, String str3) {
        }

        @Override // com.yilan.sdk.player.ylplayer.callback.OnPlayerCallBack
        public void onError(String str, String str2, String str3) {
        }

        @Override // com.yilan.sdk.player.ylplayer.callback.OnPlayerCallBack
        public void onComplete(String str, String str2, String str3) {
            // Finishing a video advances the feed. The check covers the case where no child
            // fragment exists yet.
            YLLittleVideoFragment yLLittleVideoFragment = videoFragment;
            if (yLLittleVideoFragment != null) {
                yLLittleVideoFragment.playNextVideo();
            }
        }

        @Override // com.yilan.sdk.player.ylplayer.callback.OnPlayerCallBack
        public void onStuckStart(String str, String str2, String str3) {
        }

        @Override // com.yilan.sdk.player.ylplayer.callback.OnPlayerCallBack
        public void onStuckEnd(String str, String str2, String str3) {
        }

        @Override // com.yilan.sdk.player.ylplayer.callback.OnPlayerCallBack
        public void onLoopComplete(String str, String str2, String str3, int i) {
        }
    };
    /**
     * The URL of the last counted video. It is null until the first onStart.
     */
    public String lastVideoUrl;
    public YLLittleVideoFragment videoFragment;

    @Override
    public int getLayoutId() {
        return R.layout.bo;
    }

    @Override
    public void initView(View view) {
        // The child is only created here. It is attached later in addFragmentToContainer, so the
        // lifecycle forwarding below can run before it is in a container.
        YLLittleVideoFragment.preloadVideo();
        this.videoFragment = YLLittleVideoFragment.newInstance();
    }

    @Override // com.telrirel.safeassistant.BaseFragment
    public void addFragmentToContainer() {
        // Without an attached activity there is no fragment manager, so the child is not added and
        // the player callback is not registered either.
        if (getActivity() != null) {
            FragmentTransaction beginTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            // commit is asynchronous, so the child is only queued, not yet attached, when this
            // method returns.
            beginTransaction.add(R.id.hf, this.videoFragment);
            beginTransaction.commit();
            // Registration follows the commit. onDestroy undoes it.
            LittleVideoConfig.getInstance().registerPlayerCallBack(this.playerCallBack);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        YLLittleVideoFragment yLLittleVideoFragment = this.videoFragment;
        if (yLLittleVideoFragment != null) {
            yLLittleVideoFragment.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page restarts the count, so the threshold has to be reached within one
        // visible stretch.
        this.playCount = 0;
        YLLittleVideoFragment yLLittleVideoFragment = this.videoFragment;
        if (yLLittleVideoFragment != null) {
            yLLittleVideoFragment.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in addFragmentToContainer. The call takes no argument, so
        // the config decides which callback it drops.
        LittleVideoConfig.getInstance().unRegisterPlayerCallback();
    }

    @Override
    public void onHiddenChanged(boolean z) {
        super.onHiddenChanged(z);
        // The child is a separate fragment, so hidden and visibility changes reach it only through
        // these manual forwards.
        BaseV4Fragment baseV4Fragment = this.videoFragment;
        if (baseV4Fragment != null) {
            baseV4Fragment.onHiddenChanged(z);
        }
    }

    @Override
    public void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
        BaseV4Fragment baseV4Fragment = this.videoFragment;
        if (baseV4Fragment != null) {
            baseV4Fragment.setUserVisibleHint(z);
        }
    }

    public final void requestRewardTask() {
        // Passes the id to AdLoader2 unchanged. Only cancel, failure and progress events are
        // handled in the callback.
        AdLoader2.loadAd(getActivity(), 600021, new DownloadCallbackAdapter() {

            @Override // com.telrirel.safeassistant.DownloadCallbackAdapter
            public void onCancel() {
                super.onCancel();
                // Cancelling resets the count, so five more new videos are needed before the next
                // request.
                LittleVideoPageFragment.this.playCount = 0;
            }

            @Override // com.telrirel.safeassistant.DownloadCallbackAdapter
            public void onFailed(AbstractBaseItem item) {
                // On failure, an item that is an AbstractTask is executed. Any other item type is
                // ignored.
                if (item instanceof AbstractTask) {
                    ((AbstractTask) item).execute();
                }
            }

            @Override // com.telrirel.safeassistant.DownloadCallbackAdapter
            public void onProgress(int i) {
                // Only defers to the base behaviour.
                super.onProgress(i);
            }
        });
    }
}
