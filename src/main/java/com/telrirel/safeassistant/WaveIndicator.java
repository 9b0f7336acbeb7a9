/*
 * Draws a five-bar wave loading indicator. createAnimators starts five repeating animators, each
 * taking its bar's vertical scale from 1 to 0.4 and back over 1000 ms, with start delays of 100 to
 * 500 ms that stagger the bars. Every frame writes the bar's value into barScales and requests a
 * redraw, and draw reads those scales.
 */
package com.telrirel.safeassistant;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class WaveIndicator extends AnimatedIndicatorBase {
    public float[] barScales = {1, 1, 1, 1, 1};

    @Override
    public List<Animator> createAnimators() {
        List<Animator> animators = new ArrayList<>();
        long[] delays = new long[]{100, 200, 300, 400, 500};
        for (int i = 0; i < 5; i++) {
            final int index = i;
            // The animators are started here, before the list is returned to the caller.
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.4f, 1);
            scaleAnim.setDuration(1000);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setStartDelay(delays[i]);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    barScales[index] = (float) animation.getAnimatedValue();
                    // postInvalidate requests a redraw and can be called from any thread.
                    postInvalidate();
                }
            });
            scaleAnim.start();
            animators.add(scaleAnim);
        }
        return animators;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The width is split into 11 units, and bar i is centred at (2i + 1.5) units. For a width
        // of 110, the unit is 10, bar 0 spans x 10–20 and bar 4 spans x 90–100.
        float unitWidth = getWidth() / 11;
        float translateY = getHeight() / 2;
        for (int i = 0; i < 5; i++) {
            canvas.save();
            float translateX = unitWidth * (2 * i + 2);
            canvas.translate(translateX - unitWidth / 2, translateY);
            canvas.scale(1, barScales[i]);
            // The bar's half-height is height / 2.5, scaled around the vertical centre. With a
            // height of 100, a bar is 80 tall at scale 1 and 32 tall at scale 0.4.
            RectF rect = new RectF(-unitWidth / 2, -getHeight() / 2.5f, unitWidth / 2, getHeight() / 2.5f
            );
            canvas.drawRoundRect(rect, 5, 5, paint);
            canvas.restore();
        }
    }
}
