/*
 * Draws a horizontal rounded bar whose filled part shows currentProgress as a share of
 * totalProgress. Two colours come from styled attributes, with resource colours as defaults. Each
 * onDraw renders the whole bar into a fresh bitmap. Inside that bitmap, the progress paint uses
 * SRC_IN, so the fill appears only where the rounded background already has pixels and takes its
 * rounded left corners.
 */
package com.braritor.wifiassistant.trafficstatistics.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.telrirel.safeassistant.DensityUtils;
import com.telrirel.safeassistant.R;
import com.telrirel.safeassistant.ResourceIds7;

/**
 * 流量进度控件
 */
public class TrafficProgressView extends View {
    public int backgroundColor;
    public Paint backgroundPaint;
    public double currentProgress;
    public Context context;
    public int progressColor;
    public Paint progressPaint;
    public float radius;
    public double totalProgress;
    public int viewHeight;
    public int viewWidth;

    public TrafficProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrafficProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // readAttributes must run before initPaints, because the paints copy backgroundColor and
        // progressColor when they are created.
        readAttributes(attrs);
        initPaints();
    }

    public final void initPaints() {
        this.radius = DensityUtils.dp2px(10.0f);
        this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        this.backgroundPaint.setColor(this.backgroundColor);
        this.progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.progressPaint.setStyle(Paint.Style.FILL);
        this.progressPaint.setColor(this.progressColor);
        this.progressPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    public final void readAttributes(AttributeSet attrs) {
        // Index 0 of ResourceIds7.attrIdsThird gives the background colour and index 1 the
        // progress colour; the TypedArray is recycled once both are read.
        TypedArray typedArray = this.context.obtainStyledAttributes(attrs, ResourceIds7.attrIdsThird);
        this.backgroundColor = typedArray.getColor(0, ContextCompat.getColor(this.context, R.color.c1));
        this.progressColor = typedArray.getColor(1, ContextCompat.getColor(this.context, R.color.b3));
        typedArray.recycle();
    }

    public final Bitmap renderBar() {
        // createBitmap needs positive sizes, so this throws IllegalArgumentException if the view
        // measured 0 wide or high.
        Bitmap bg = Bitmap.createBitmap(this.viewWidth, this.viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bg);
        canvas.drawRoundRect(new RectF(0.0f, 0.0f, (float) this.viewWidth, (float) this.viewHeight), this.radius, this.radius, this.backgroundPaint);
        // The fill ends at currentProgress * viewWidth / totalProgress; with width 600, total 1000
        // and current 250, it ends at 150 px. A totalProgress of 0 makes the ratio infinite.
        double ratio = ((double) this.viewWidth) / this.totalProgress;
        canvas.drawRect(new RectF(0.0f, 0.0f, (float) (this.currentProgress * ratio), (float) this.viewHeight), this.progressPaint);
        return bg;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(renderBar(), 0.0f, 0.0f, null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses getMinimumWidth and getMinimumHeight rather than the suggested minimums, and stores
        // the result for renderBar.
        this.viewWidth = getDefaultSize(getMinimumWidth(), widthMeasureSpec);
        this.viewHeight = getDefaultSize(getMinimumHeight(), heightMeasureSpec);
    }

    /**
     * This invalidates while setTotalProgress does not, so setting the total first and the current
     * value last gives one redraw that sees both.
     */
    public void setCurrentProgress(double currentProgress) {
        this.currentProgress = currentProgress;
        invalidate();
    }

    public void setTotalProgress(double totalProgress) {
        this.totalProgress = totalProgress;
    }
}
