/*
 * ImageView that, when clip is on, clips its drawing to a rounded rectangle the size of the view,
 * using eight corner radii. The path is rebuilt from the current width and height in every onDraw,
 * so a size change needs no extra call.
 */
package com.telrirel.safeassistant;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

public class RoundClipImageView extends ImageView {

    public Path clipPath = new Path();
    public RectF clipRect = new RectF();
    public boolean clip;
    public float[] radius;

    protected RoundClipImageView() {
        super(null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (clip) {
            clipPath.reset();
            clipRect.set(0, 0, getWidth(), getHeight());
            if (radius != null) {
                clipPath.addRoundRect(clipRect, radius, Path.Direction.CW);
            }
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }

    public void setClip(boolean clip) {
        this.clip = clip;
    }

    public void setRadius(float[] radius) {
        // A null array, or one whose length is not eight, is ignored and the previous radii stay;
        // Path.addRoundRect reads the eight values as x/y pairs, one pair per corner.
        if (radius != null && radius.length == 8) {
            this.radius = radius;
        }
    }

    public void setRoundRadius(int radius) {
        // Zero or negative values change nothing; 12, for example, becomes eight values of 12,
        // giving every corner the same rounding.
        if (radius > 0) {
            float[] r = new float[8];
            r[0] = radius;
            r[1] = radius;
            r[2] = radius;
            r[3] = radius;
            // 底部两个的弧度
            r[4] = radius;
            r[5] = radius;
            r[6] = radius;
            r[7] = radius;

            setRadius(r);
        }
    }
}
