/*
 * Draws a slide-to-unlock hint of three chevrons followed by text, both painted through a linear
 * gradient that a ValueAnimator slides sideways. onMeasure sizes the view, computeLayout rebuilds
 * the paths, shader and text position on each size change, and onDraw applies the current shader
 * offset. beginHintAnimation starts a 1,600 ms sweep. When it ends while the hint is still active,
 * RestartHandler starts the next one 1,600 ms later, so the sweep repeats until stopAnimation or
 * release. The dimension fields are static, so each instance rewrites the same values in initView.
 */
package com.yy.richsdk.news.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.telrirel.safeassistant.DisplayUtils;
import com.telrirel.safeassistant.Styleables;

public class SlideUnlockHintView extends View {

    /**
     * Stops and colors for the gradient; outside its span, MIRROR tiling reflects them.
     */
    public static final float[] gradientPositions = {0.0F, 0.3F, 1.0F};
    public static final int[] gradientColors =
        {-436207616, 805306368, 805306368};

    /**
     * Pixel values from dp: stroke 1, chevron 10 by 18, text padding 8, default text size 20,
     * gradient margin 14.
     */
    public static int strokeWidth;
    public static int chevronWidth;
    public static int chevronHeight;
    public static int horizontalPadding;
    public static int defaultTextSize;
    public static int gradientPadding;

    public Path[] chevronPaths;
    public Paint paint;
    public Shader gradientShader;

    public int textX = 0;
    public int textY = 0;
    public int measuredHeight;
    public int measuredWidth;
    public int contentWidth;
    public RestartHandler handler;

    public Matrix shaderMatrix;
    public Rect textBounds;
    public Paint.FontMetrics fontMetrics;
    public String hintText;

    public ValueAnimator animator;
    public boolean isAnimating;

    public SlideUnlockHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Shifts the shader in proportion to progress; at progress 1 the offset is three times
     * (contentWidth + gradientPadding), so 200 + 42 gives 726 px. The matrix reaches the shader
     * only in drawGradientChevrons.
     */
    private void setGradientPositionByProgress(float progress) {
        float startX = (contentWidth + gradientPadding) * progress * 3;
        shaderMatrix.setTranslate(startX, 0.0f);
    }

    /**
     * Also drops any pending restart and clears the handler, which onAnimationEnd checks before
     * scheduling another run.
     */
    public void release() {
        isAnimating = false;
        handler.removeCallbacksAndMessages(null);
        animator.end();
        handler = null;
    }

    /**
     * Works from the measuredWidth and measuredHeight set in onMeasure; w and h serve only to skip
     * a zero size. contentStartX centers a block of text width plus padding, then moves left by
     * gradientPadding. Each chevron is an open V pointing right, chevronWidth wide, placed side by
     * side and centered vertically.
     */
    public final void computeLayout(int width, int height) {
        if (width == 0 && height == 0) {
            return;
        }

        int textWidth = textBounds.width();
        int totalWidth = chevronWidth + 3 * strokeWidth + textWidth;
        int contentStartX;

        if (totalWidth > 0) {
            contentWidth = textWidth + horizontalPadding;
            contentStartX = (measuredWidth - contentWidth) / 2 - gradientPadding;
        } else {
            contentWidth = 0;
            contentStartX = (measuredWidth - contentWidth) / 2 - gradientPadding;
        }

        int startY = (measuredHeight - chevronHeight) / 2;
        for (int i = 0; i < 3; i++) {
            Path path = new Path();
            int arrowStartX = contentStartX + chevronWidth * i;
            path.moveTo(arrowStartX, startY);
            path.lineTo(arrowStartX + chevronWidth, chevronHeight / 2 + startY);
            path.lineTo(arrowStartX, chevronHeight + startY);
            chevronPaths[i] = path;
        }

        // The gradient runs from contentWidth plus padding left of the start to the same distance
        // right of it. Because it is set on the shared paint, the text is drawn through it too.
        gradientShader = new LinearGradient(
            contentStartX - contentWidth - gradientPadding,
            0.0f,
            contentStartX + contentWidth + gradientPadding,
            0.0f,
            gradientColors,
            gradientPositions,
            Shader.TileMode.MIRROR);
        paint.setShader(gradientShader);

        // The text starts after the three chevrons plus padding. Without measured text, the
        // position stays at 0.
        if (textBounds.width() > 0 && textBounds.height() > 0) {
            textX = contentStartX + chevronWidth * 3 + horizontalPadding;
            // This baseline centers the font box vertically. Since top is negative, a height of 60
            // with top -20 and bottom 5 gives (60 - 5 + 20) / 2 = 37.
            textY = (int)((measuredHeight - fontMetrics.bottom - fontMetrics.top) / 2.0F);
        }
    }

    /**
     * Without attributes there is no hint text, and the paint uses 20 dp black. Text bounds are
     * measured once with the final text size. They stay empty when the text is null or empty,
     * which later skips drawing the text and narrows the measured width.
     */
    public final void initView(Context context, AttributeSet attrs) {
        handler = new RestartHandler();

        strokeWidth = DisplayUtils.dp2px(1.0F);
        chevronWidth = DisplayUtils.dp2px(10.0F);
        chevronHeight = DisplayUtils.dp2px(18.0F);
        horizontalPadding = DisplayUtils.dp2px(8.0F);
        defaultTextSize = DisplayUtils.dp2px(20.0F);
        gradientPadding = DisplayUtils.dp2px(14.0F);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        shaderMatrix = new Matrix();
        chevronPaths = new Path[3];

        // Each frame of the 0 to 1 run moves the shader offset and redraws; frames are skipped
        // until computeLayout has built the shader.
        animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.setDuration(1500 + 100);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (gradientShader == null) {
                    return;
                }

                float progress = (Float)animation.getAnimatedValue();
                setGradientPositionByProgress(progress);
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Schedule the next run while the hint is still active
                if (handler != null && isAnimating) {
                    handler.sendEmptyMessageDelayed(1, 1500 + 100);
                }
            }
        });

        textBounds = new Rect();
        // FILL while the text is measured; because chevrons and text share this paint, each draw
        // switches it between STROKE and FILL.
        paint.setStyle(Paint.Style.FILL);

        if (attrs == null) {
            paint.setTextSize(DisplayUtils.dp2px(20.0F));
            paint.setColor(Color.BLACK);
        } else {
            TypedArray array = context.obtainStyledAttributes(attrs, Styleables.slideUnlockHintView);
            hintText = array.getString(Styleables.slideUnlockHintViewText);
            float textSize = array.getDimension(Styleables.slideUnlockHintViewTextSize, defaultTextSize);
            int textColor = array.getColor(Styleables.slideUnlockHintViewTextColor, Color.BLACK);
            array.recycle();

            paint.setTextSize(textSize);
            paint.setColor(textColor);
        }

        fontMetrics = paint.getFontMetrics();
        if (!TextUtils.isEmpty(hintText)) {
            paint.getTextBounds(hintText, 0, hintText.length(), textBounds);
        }
    }

    /**
     * Applies the animated offset and restores the stroke settings before drawing the chevrons.
     * Null entries are skipped, which covers draws before computeLayout has filled the array.
     */
    public final void drawGradientChevrons(Canvas canvas) {
        gradientShader.setLocalMatrix(shaderMatrix);
        paint.setShader(gradientShader);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);

        for (Path path : chevronPaths) {
            if (path != null) {
                canvas.drawPath(path, paint);
            }
        }
    }

    /**
     * isAnimating is cleared before end() so that the end listener schedules no further run. The
     * offset is then reset, and the reset shows on the next draw.
     */
    public void stopAnimation() {
        isAnimating = false;
        handler.removeCallbacksAndMessages(null);
        if (animator != null) {
            animator.end();
        }
        setGradientPositionByProgress(0);
    }

    /**
     * A run already in progress is left alone, so repeated calls don't restart a sweep partway.
     */
    public void beginHintAnimation() {
        isAnimating = true;
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    /**
     * A zero text height means no hint text was measured, so nothing is drawn.
     */
    public final void drawHintText(Canvas canvas) {
        if (textBounds.height() == 0) {
            return;
        }

        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(hintText, textX, textY, paint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGradientChevrons(canvas);
        drawHintText(canvas);
    }

    /**
     * An exact size is used as given; otherwise the size comes from the content, and the offered
     * size is not consulted. Width is text + horizontalPadding + 2 × max(gradientPadding, 3 ×
     * chevronWidth − gradientPadding) + stroke, which in dp is text + 8 + 2 × 16 + 1. Height is
     * the taller of a chevron and the text.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = width;
        } else {
            int textWidth = textBounds.width();
            int chevronsWidth = 3 * chevronWidth;
            if (chevronsWidth + textWidth > 0) {
                measuredWidth = textWidth + horizontalPadding + 2 * Math.max(gradientPadding, chevronsWidth - gradientPadding) + strokeWidth;
            } else {
                measuredWidth = 0;
            }
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = height;
        } else {
            measuredHeight = Math.max(chevronHeight, textBounds.height());
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computeLayout(w, h);
    }

    /**
     * Bound to the looper of the thread that creates the view; message 1, sent from
     * onAnimationEnd, starts the next sweep.
     */
    public class RestartHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                beginHintAnimation();
            }
        }
    }
}
