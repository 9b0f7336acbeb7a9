/*
 * Draws an indeterminate progress indicator made of two rectangles, each a fifth of the drawable's
 * width and height. createAnimators starts looping 1600 ms animators that write per-box centers
 * and a shared scale and rotation into fields. draw reads those fields to place, turn and size
 * each box around its own center. The two boxes follow the same square path, starting from
 * opposite corners.
 */
package com.telrirel.safeassistant;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class DoubleRectIndeterminateDrawable extends AnimatedIndicatorBase {

    /**
     * Indexes 0 and 1 are the two boxes; each value is the canvas coordinate of that box's center.
     */
    public float[] translateX = new float[2];
    public float[] translateY = new float[2];
    public float scale = 1;
    public float rotation;

    @Override
    public List<Animator> createAnimators() {
        List<Animator> animators = new ArrayList<>();

        //盒子在横向的平移动画
        float HORIZONTAL_DURATION = 1600.0f;
        // Example for a 500x500 drawable: the limit is 100, so box 0's center moves through
        // (100,100), (400,100), (400,400), (100,400) and back, 400 ms per side. Box 1 starts at
        // (400,400) and runs (100,400), (100,100), (400,100), staying diagonally opposite.
        float TRANSLATE_X_MAX = getWidth() / 5;
        float TRANSLATE_Y_MAX = getHeight() / 5;
        for (int index = 0; index < 2; index++) {

            //Translate
            translateX[index] = TRANSLATE_X_MAX;
            ValueAnimator translateXAnim = ValueAnimator.ofFloat(TRANSLATE_X_MAX,
                    getWidth() - TRANSLATE_X_MAX,
                    getWidth() - TRANSLATE_X_MAX, TRANSLATE_X_MAX, TRANSLATE_X_MAX);

            if (index == 1) {
                translateXAnim = ValueAnimator.ofFloat(getWidth() - TRANSLATE_X_MAX, TRANSLATE_X_MAX, TRANSLATE_X_MAX, getWidth() - TRANSLATE_X_MAX, getWidth() - TRANSLATE_X_MAX);
            }
            translateXAnim.setInterpolator(new LinearInterpolator());
            translateXAnim.setDuration((long) HORIZONTAL_DURATION);
            translateXAnim.setRepeatCount(ValueAnimator.INFINITE);
            final int FINAL_INDEX = index;
            translateXAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    translateX[FINAL_INDEX] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            translateXAnim.start();

            //盒子在竖向的平移动画
            translateY[index] = TRANSLATE_Y_MAX;
            ValueAnimator translateYAnim = ValueAnimator.ofFloat(TRANSLATE_Y_MAX,
                    TRANSLATE_Y_MAX, getHeight()
                            - TRANSLATE_Y_MAX, getHeight() - TRANSLATE_Y_MAX, TRANSLATE_Y_MAX);
            if (index == 1) {
                translateYAnim = ValueAnimator.ofFloat(getHeight() - TRANSLATE_Y_MAX, getHeight() - TRANSLATE_Y_MAX, TRANSLATE_Y_MAX, TRANSLATE_Y_MAX, getHeight() - TRANSLATE_Y_MAX);
            }
            translateYAnim.setDuration((long) HORIZONTAL_DURATION);
            translateYAnim.setInterpolator(new LinearInterpolator());
            translateYAnim.setRepeatCount(ValueAnimator.INFINITE);
            final int FINAL_INDEX2 = index;
            translateYAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    translateY[FINAL_INDEX2] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            translateYAnim.start();

            animators.add(translateXAnim);
            animators.add(translateYAnim);
        }

        //盒子缩放动画
        float SCALE_MIN = 0.5f;
        float SCALE_MAX = 1f;
        float SCALE_DURATION = 1600.0f;
        // Shrinks to half size and back twice per 1600 ms cycle, 400 ms for each step.
        ValueAnimator scaleAnim = ValueAnimator.ofFloat(
                SCALE_MAX, SCALE_MIN, SCALE_MAX, SCALE_MIN, SCALE_MAX
        );
        scaleAnim.setDuration((long) SCALE_DURATION);
        scaleAnim.setInterpolator(new LinearInterpolator());
        scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
        scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scale = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        scaleAnim.start();

        //旋转动画
        float ROTATION_MIN = 0;
        float ROTATION_MAX = 540;
        float ROTATION_DURATION = 1600;
        // The keyframes 0, 180, 360, 540 and 720 are evenly spaced, so the boxes turn at a
        // constant two full turns per cycle. Since 720 and 0 are the same angle, each repeat
        // restarts without a visible jump.
        ValueAnimator rotationAnim = ValueAnimator.ofFloat(
                ROTATION_MIN, ROTATION_MAX / 3, ROTATION_MAX / 3 * 2, ROTATION_MAX, 720
        );
        rotationAnim.setDuration((long) ROTATION_DURATION);
        rotationAnim.setInterpolator(new LinearInterpolator());
        rotationAnim.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        rotationAnim.start();

        animators.add(scaleAnim);
        animators.add(rotationAnim);
        // Every animator in the list has already been started above.
        return animators;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        //创建开始于左上角结束与右下角的矩形
        float width = getWidth() / 5;
        float height = getHeight() / 5;

        // The transforms apply to the origin-centered rectangle in reverse order: it is scaled,
        // rotated, then moved to the box center, so scale and rotation pivot on that center. save
        // and restore keep one box's transforms from affecting the next.
        for (int index = 0; index < 2; index++) {
            canvas.save();
            canvas.translate(translateX[index], translateY[index]);
            canvas.rotate(rotation);
            canvas.scale(scale, scale);
            final RectF RECT = new RectF(-width / 2, -height / 2, width / 2, height / 2);
            canvas.drawRect(RECT, paint);
            canvas.restore();
        }
    }

}
