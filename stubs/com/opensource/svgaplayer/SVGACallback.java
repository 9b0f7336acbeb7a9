// Stand-in for SVGAPlayer (com.opensource.svgaplayer), not served by any registry: the playback callback of SVGAImageView.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onFinished();

    void onStep(int frame, double percentage);
}
