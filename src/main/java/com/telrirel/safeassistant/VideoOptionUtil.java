package com.telrirel.safeassistant;

import com.bytedance.msdk.api.TTVideoOption;

/**
 * The GroMore video option of the app's full-screen and interstitial ads: muted.
 */
public class VideoOptionUtil {

    public static TTVideoOption getVideoOption() {
        return new TTVideoOption(true);
    }
}
