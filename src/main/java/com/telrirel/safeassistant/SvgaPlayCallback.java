package com.telrirel.safeassistant;

import com.opensource.svgaplayer.SVGACallback;

/**
 * SVGAImageView's callback under the app's names: the end of the last loop is onPlayEnd, each frame onProgress.
 */
public interface SvgaPlayCallback extends SVGACallback {
    void onPlayStart();

    void onPlayEnd();

    void onProgress(int currentFrame, double percentage);

    @Override
    default void onFinished() {
        onPlayEnd();
    }

    @Override
    default void onStep(int frame, double percentage) {
        onProgress(frame, percentage);
    }
}
