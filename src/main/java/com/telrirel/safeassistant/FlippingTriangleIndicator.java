/*
 * Loading indicator that draws a filled triangle and flips its target view in 3D. createAnimators
 * builds one endless linear animator over rotationX and rotationY. drawIndicator draws the
 * triangle with the paint supplied by AnimatedIndicatorBase.
 */
package com.telrirel.safeassistant;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

//翻转的三角形,三角形由Path组成
public class FlippingTriangleIndicator extends AnimatedIndicatorBase {

    @Override
    public List<Animator> createAnimators() {
        List<Animator> result = new ArrayList<>();
        //rotationX五个关键帧,绕X轴旋转
        PropertyValuesHolder rotateX0 = PropertyValuesHolder.ofFloat("rotationX", 0f, 180f, 180f, 0f, 0f);
        // The five keyframes split 2.5 s into 625 ms steps, and in each step one axis turns 180°:
        // X out, Y out, X back, Y back. Both axes end at 0, so the loop restarts without a jump.
        PropertyValuesHolder rotateY0 = PropertyValuesHolder.ofFloat("rotationY", 0f, 0f, 180f, 180f, 0f);
        ObjectAnimator rotate = ObjectAnimator.ofPropertyValuesHolder(getTarget(), rotateY0, rotateX0);
        rotate.setInterpolator(new LinearInterpolator());
        // -1 is ValueAnimator.INFINITE, so the flip repeats until it is cancelled.
        rotate.setRepeatCount(-1);
        rotate.setDuration(2500);
        // The animator is already running when the list is returned.
        rotate.start();
        result.add(rotate);
        return result;
    }

    @Override
    public void drawIndicator(Canvas canvas, Paint paint) {
        Path path = new Path();
        // Each vertex is inset by one fifth: a 100×100 indicator gives (20,80), (80,80) and the
        // apex (50,20).
        path.moveTo(getIndicatorWidth() / 5, getIndicatorHeight() * 4 / 5);
        path.lineTo(getIndicatorWidth() * 4 / 5, getIndicatorHeight() * 4 / 5);
        path.lineTo(getIndicatorWidth() / 2, getIndicatorHeight() / 5);
        path.close();
        canvas.drawPath(path, paint);
    }
}
