/*
 * Draws a filled white triangle pointing left, with its tip at the middle of the left edge and its
 * base along the right edge, inside a square view whose side is 10dp converted to pixels.
 */
package com.braritor.wifiassistant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.telrirel.safeassistant.DensityUtils;
import com.yilan.sdk.R;

public class SharpView extends View {

    public int size;
    public Path path;
    public Paint paint;
    public Context context;

    public SharpView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SharpView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public final void initView() {
        // Computed once here, and both onMeasure and onDraw read it, so the view's bounds and the
        // triangle always match.
        size = DensityUtils.dp2px(10.0F);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG); // 抗锯齿
        paint.setColor(ContextCompat.getColor(context, R.color.white));
        paint.setStyle(Paint.Style.FILL); // 设置填充
        path = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The same Path object is reused on every draw, so it must be cleared first or each draw
        // would add another triangle to it.
        path.reset();
        path.moveTo(0, size / 2f); // 此点为多边形的起点
        path.lineTo(size, 0);
        path.lineTo(size, size);
        path.close(); // 使这些点构成封闭的多边形
        canvas.drawPath(path, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Whatever the parent's specs ask for, the view always measures size by size pixels.
        setMeasuredDimension(size, size);
    }
}
