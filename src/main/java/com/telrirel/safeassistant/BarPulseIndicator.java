/*
 * Animates four rounded bars that shrink and regrow independently. createAnimators starts one
 * endless animator per bar, and each animator writes its bar's scale into the shared scales array
 * and requests a redraw; draw then reads those scales. Only indices 0 to 3 of the five-element
 * array are used.
 */
package com.telrirel.safeassistant;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class BarPulseIndicator extends AnimatedIndicatorBase {
    public float[] scales = new float[]{1, 1, 1, 1, 1};

    @Override
    public List<Animator> createAnimators() {
        List<Animator> animators = new ArrayList<>();
        long[] delays = new long[]{1260, 430, 1010, 730};
        long[] delaysFirst = new long[]{770, 290, 280, 740};
        for (int i = 0; i < 4; i++) {
            final int index = i;
            // Each bar's scale runs 1 to 0.4 and back to 1 over its own duration, repeating
            // forever after its own start delay, so the bars stay out of step.
            ValueAnimator anim = ValueAnimator.ofFloat(1f, 0.4f, 1f);
            anim.setDuration(delays[index]);
            anim.setRepeatCount(-1);
            anim.setStartDelay(delaysFirst[index]);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scales[index] = (float) animation.getAnimatedValue();
                    requestRedraw();
                }
            });
            anim.start();
            animators.add(anim);
        }

        return animators;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The width is split into ninths, with bar i centred at (2i + 1.5) ninths. For a width of
        // 90, bars 10 wide sit at x = 15, 35, 55 and 75, centred vertically.
        float width = getIndicatorWidth() / 9;
        float height = getIndicatorHeight() / 2;
        for (int i = 0; i < 4; i++) {
            canvas.save();
            // Translating before scaling makes each bar shrink about its own centre rather than
            // the canvas origin.
            canvas.translate((i + 1) * 2 * width - width / 2, height);
            canvas.scale(scales[i], scales[i]);
            // The bar spans 0.8 of the indicator height before scaling.
            RectF r = new RectF(-width / 2, -getIndicatorHeight() / 2.5f, width / 2, getIndicatorHeight() / 2.5f);
            canvas.drawRoundRect(r, 5, 5, paint);
            canvas.restore();
        }
    }
}
