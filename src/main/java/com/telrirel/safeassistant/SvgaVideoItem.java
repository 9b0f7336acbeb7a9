package com.telrirel.safeassistant;

import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * A parsed SVGA movie, ready for SVGAImageView.setVideoItem.
 */
public class SvgaVideoItem extends SVGAVideoEntity {
    public SvgaVideoItem(SVGAVideoEntity entity) {
        super(entity.getFrames(), entity.getFPS());
    }
}
