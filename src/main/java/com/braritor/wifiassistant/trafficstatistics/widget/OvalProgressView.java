/*
 * Draws a ring-shaped progress indicator. onMeasure derives the centre and a radius of half the
 * shorter side. onDraw paints a full circle in the background colour, then a round-capped arc over
 * it. The arc starts at 90 degrees, the bottom of the circle, since Android angles run clockwise
 * from three o'clock. It sweeps the share currentProgress/totalProgress of 360 degrees.
 */
package com.braritor.wifiassistant.trafficstatistics.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.telrirel.safeassistant.DensityUtils;
import com.telrirel.safeassistant.R;

/**
 * 圆形进度条
 */
public class OvalProgressView extends View {

    public Paint backgroundPaint;
    public Paint progressPaint;
    public int viewWidth;
    public int viewHeight;
    public float radius;
    /**
     * Sets both stroke widths and also how far the drawn circle is inset from radius.
     */
    public float strokeWidth;
    public float centerX;
    public float centerY;
    public double currentProgress;
    public double totalProgress;

    public OvalProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OvalProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    public final void drawBackground(Canvas canvas) {
        // The rect is inset by strokeWidth on each side, and the stroke is centred on the path, so
        // half a stroke of margin remains. For example, a 300x200 view with strokeWidth 20 has
        // radius 100 and a rect from (70,20) to (230,180); the painted band covers radii 70 to 90.
        canvas.drawArc(new RectF(this.centerX - this.radius + this.strokeWidth, this.centerY - this.radius + this.strokeWidth, this.centerX + this.radius - this.strokeWidth, this.centerY + this.radius - this.strokeWidth), 0.0f, 360.0f, false, this.backgroundPaint);
    }

    public final void drawProgress(Canvas canvas) {
        RectF rectF = new RectF(this.centerX - this.radius + this.strokeWidth, this.centerY - this.radius + this.strokeWidth, this.centerX + this.radius - this.strokeWidth, this.centerY + this.radius - this.strokeWidth);
        // With totalProgress 1000 and currentProgress 250, the sweep is 90 degrees. With
        // totalProgress 0, the default until set, the division gives infinity, or NaN when
        // currentProgress is also 0. A sweep of 360 or more draws the whole oval.
        double degree = 360.0d / this.totalProgress * this.currentProgress;
        canvas.drawArc(rectF, 90.0f, (float) degree, false, this.progressPaint);
    }

    public final void initPaints(Context context) {
        this.strokeWidth = DensityUtils.dp2px(27.0f);
        this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.backgroundPaint.setColor(ContextCompat.getColor(context, R.color.b7));
        this.backgroundPaint.setStyle(Paint.Style.STROKE);
        this.backgroundPaint.setStrokeWidth(this.strokeWidth);
        this.progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.progressPaint.setColor(ContextCompat.getColor(context, R.color.b6));
        this.progressPaint.setStrokeWidth(this.strokeWidth);
        this.progressPaint.setStyle(Paint.Style.STROKE);
        // The round cap rounds both ends of the open progress arc; the background is a closed
        // circle and needs none.
        this.progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawProgress(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super.onMeasure already sets the measured size; the same default rule is applied again
        // here to keep the numbers for drawing.
        this.viewWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        this.viewHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        this.centerX = this.viewWidth / 2.0f;
        this.centerY = this.viewHeight / 2.0f;
        // Taking half of the smaller side keeps the ring inside both dimensions.
        if (this.viewWidth > this.viewHeight) {
            this.radius = this.viewHeight / 2.0f;
        } else {
            this.radius = this.viewWidth / 2.0f;
        }
    }

    /**
     * setCurrentProgress does not call invalidate(), so a new value shows only at the next redraw.
     */
    public void setCurrentProgress(double currentProgress) {
        this.currentProgress = currentProgress;
    }

    /**
     * Unlike setCurrentProgress, this invalidates, so callers set the current value first, as
     * TrafficResultActivity does.
     */
    public void setTotalProgress(double totalProgress) {
        this.totalProgress = totalProgress;
        invalidate();
    }
}
