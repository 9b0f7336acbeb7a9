// Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not served by any registry: called members only; a load delivers a plain ad.
package com.bytedance.msdk.api.fullVideo;

import com.bytedance.msdk.api.AdError;

public interface TTFullVideoAdLoadCallback {
    void onFullVideoLoadFail(AdError adError);

    void onFullVideoAdLoad();

    void onFullVideoCached();
}
