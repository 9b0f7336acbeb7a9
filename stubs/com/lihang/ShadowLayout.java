// Stand-in for ShadowLayout (com.lihang.ShadowLayout, lihangleo2's library on JitPack), not served by any registry:
// a FrameLayout that draws a soft shadow of the set colour around its bounds, behind its child.
package com.lihang;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int shadowColor = Color.GRAY;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 6 * context.getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        shadowPaint.setColor(shadowColor);
        shadowPaint.setShadowLayer(radius, 0, radius / 3, shadowColor);
        canvas.drawRoundRect(radius, radius, getWidth() - radius, getHeight() - radius, radius, radius, shadowPaint);
        super.onDraw(canvas);
    }
}
