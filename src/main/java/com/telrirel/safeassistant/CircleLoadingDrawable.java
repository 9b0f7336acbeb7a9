/*
 * Draws an animated loading ring of eight dots. createAnimators starts two endless 1000 ms
 * animators per dot, each with a staggered start delay. One animator shrinks the dot to 40% scale
 * and back, and the other fades its alpha from 255 to 77 and back. Both write into the shared
 * scales and alphas arrays and request a redraw. drawDots reads those arrays to place, scale and
 * fade each dot on a circle.
 */
package com.telrirel.safeassistant;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class CircleLoadingDrawable extends AnimatedIndicatorBase {

    /**
     * Per-dot scale and alpha, indexed 0..7 by position around the ring, written by the animators
     * and read in drawDots.
     */
    public float[] scales = new float[]{1, 1, 1, 1, 1, 1, 1, 1};
    public int[] alphas = new int[]{255, 255, 255, 255, 255, 255, 255, 255};

    @Override
    public List<Animator> createAnimators() {
        List<Animator> animators = new ArrayList<>();
        int[] delays = new int[]{0, 120, 240, 360, 480, 600, 720, 780, 840};
        for (int i = 0; i < 8; i++) {
            final int index = i;

            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.4f, 1);
            scaleAnim.setDuration(1000);
            scaleAnim.setRepeatCount(-1);
            // The start delay applies only before the first cycle, so each dot keeps a fixed phase
            // offset afterwards; for example, dot 1 trails dot 0 by 120 ms.
            scaleAnim.setStartDelay(delays[i]);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scales[index] = (float) animation.getAnimatedValue();
                    requestRedraw();
                }
            });
            scaleAnim.start();

            ValueAnimator alphaAnim = ValueAnimator.ofInt(255, 77, 255);
            alphaAnim.setDuration(1000);
            alphaAnim.setRepeatCount(-1);
            alphaAnim.setStartDelay(delays[i]);
            alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override public void onAnimationUpdate(ValueAnimator animation) {
                    alphas[index] = (int) animation.getAnimatedValue();
                    requestRedraw();
                }
            });
            alphaAnim.start();

            animators.add(scaleAnim);
            animators.add(alphaAnim);
        }
        return animators;
    }

    @Override
    public void drawDots(Canvas canvas, Paint paint) {
        // The integer width is divided before the float conversion. A width of 100 gives a dot
        // radius of 10 and an orbit radius of 40, so the dots fit across the width, and dot 2 at
        // angle PI/2 sits at (50, 90) for a height of 100.
        float radius = getIndicatorWidth() / 10;
        for (int i = 0; i < 8; i++) {
            // Save and restore so each dot's translate and scale start from the untransformed
            // canvas.
            canvas.save();
            OrbitPoint point = getOrbitPoint(getIndicatorWidth(), getIndicatorHeight(),
                    getIndicatorWidth() / 2 - radius, Math.PI / 4 * i);
            canvas.translate(point.pointX, point.pointY);
            canvas.scale(scales[i], scales[i]);
            paint.setAlpha(alphas[i]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    public final class OrbitPoint{
        public float pointX;
        public float pointY;
        public OrbitPoint(float pointX, float pointY) {
            this.pointX = pointX;
            this.pointY = pointY;
        }
    }
    /**
     * get circle orbit the point of x and y coordinates
     */
    public OrbitPoint getOrbitPoint(int viewWidth, int viewHeight, float radius, double angle){
        float pointX = (float) (viewWidth / 2 + radius * Math.cos(angle));
        float pointY = (float) (viewHeight / 2 + radius * Math.sin(angle));
        return new OrbitPoint(pointX, pointY);
    }
}
