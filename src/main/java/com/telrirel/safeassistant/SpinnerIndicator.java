/*
 * Animates a spinner with two endless one-second linear animators. They write the base class's
 * animatedFraction, from 0 to 1, and animatedAlpha, from 0 to 255, and request a redraw on every
 * frame. Drawing sets a stroke of width 3 and leaves the shape to IndicatorBase.draw.
 */
package com.telrirel.safeassistant;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class SpinnerIndicator extends IndicatorBase {

    @Override
    public List<Animator> createAnimators() {
        List<Animator> animators = new ArrayList<>();
        ValueAnimator rotateAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        rotateAnimator.setInterpolator(new LinearInterpolator());

        rotateAnimator.setDuration(1000);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                animatedFraction = (float) valueAnimator.getAnimatedValue();
                requestRedraw();
            }
        });
        // Each animator starts here, before being returned, so motion begins as soon as
        // createAnimators is called.
        rotateAnimator.start();

        ValueAnimator alphaAnimator = ValueAnimator.ofInt(0, 255);
        alphaAnimator.setInterpolator(new LinearInterpolator());

        alphaAnimator.setDuration(1000);
        // Both cycles last 1000 ms and restart from the beginning, so alpha jumps from 255 back to
        // 0 each second.
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                animatedAlpha = (int) valueAnimator.getAnimatedValue();
                requestRedraw();
            }
        });
        alphaAnimator.start();
        animators.add(rotateAnimator);
        animators.add(alphaAnimator);
        return animators;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The stroke style is set before delegating, so the base drawing uses outlines.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        super.draw(canvas, paint);
    }
}
