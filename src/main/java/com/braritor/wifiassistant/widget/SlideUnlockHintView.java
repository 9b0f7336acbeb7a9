/*
 * Draws a row of three chevrons followed by a text label, and sweeps a mirrored linear gradient
 * across both to hint at a slide gesture. The text, its size and its colour come from styled
 * attributes in init. onMeasure sizes the view, then onSizeChanged places the chevrons, the text
 * and the gradient from those measured sizes. start runs a 1600 ms ValueAnimator that shifts the
 * gradient through matrix. When it ends, MessageHandler posts a restart 1600 ms later while
 * running stays true, and stop or reset break that loop.
 */
package com.braritor.wifiassistant.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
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

import com.telrirel.safeassistant.DensityUtils;
import com.telrirel.safeassistant.ResourceIds7;

public class SlideUnlockHintView extends View {

    /**
     * Stop offsets for gradientColors: dark at the start, fading to faint by 30 percent and
     * staying faint to the end.
     */
    public static final float[] gradientPositions = new float[]{0.0F, 0.3f, 1.0f};
    public static final int[] gradientColors = new int[]{0xe6000000, 0x30000000, 0x30000000};
    /**
     * These dimensions are static and every init call rewrites them, so all instances share the
     * last values computed.
     */
    public static int strokeWidth;
    public static int arrowStep;
    public static int arrowHeight;
    public static int textGap;
    public static int defaultTextSize;
    public static int arrowOffset;
    public Context context;
    public Paint paint;
    public Path[] arrows;
    public int measuredWidth;
    public int measuredHeight;
    public int textX = 0;
    public int textY = 0;
    public Matrix matrix;
    public Rect textBounds;
    public Shader gradient;
    public ValueAnimator animator;
    public boolean running;
    public MessageHandler handler;
    public int arrowsWidth;
    public Paint.FontMetrics fontMetrics;
    public String text;

    public SlideUnlockHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void setGradientPositionByProgress(float progress) {
        // E.g. arrowsWidth 120 and arrowOffset 28 give a shift of 0 at progress 0 and 444 pixels
        // at progress 1, three times their sum.
        matrix.setTranslate((arrowsWidth + arrowOffset) * progress * 3, 0);
    }

    public void start() {
        running = true;
        // stop sets handler to null, so a restart after stop needs a new one.
        if (handler == null) {
            handler = new MessageHandler();
        }
        // Calling start while the sweep is already running does not restart it.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public final void drawArrows(Canvas canvas) {
        gradient.setLocalMatrix(matrix);
        // The shader stays on the shared paint, so drawText, which runs next in onDraw, also
        // paints the text with the gradient.
        paint.setShader(gradient);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        for (Path arrow : arrows) {
            // The entries stay null until updateLayout first runs on a size change.
            if (arrow != null) {
                canvas.drawPath(arrow, paint);
            }
        }
    }

    public void stop() {
        // running is cleared before end() so the end listener schedules no restart. handler must
        // be non-null, so stop needs construction or a start since the last stop.
        running = false;
        handler.removeCallbacksAndMessages(null);
        animator.end();
        handler = null;
    }

    public final void drawText(Canvas canvas) {
        // A zero height means no text was measured in init, so there is nothing to draw.
        if (textBounds.height() == 0) return;
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(text, textX, textY, paint);
    }

    public final void init(Context context, AttributeSet attrs) {
        this.context = context;
        handler = new MessageHandler();
        strokeWidth = DensityUtils.dp2px(1.0f);
        arrowStep = DensityUtils.dp2px(10.0f);
        arrowHeight = DensityUtils.dp2px(18.0f);
        textGap = DensityUtils.dp2px(8);
        defaultTextSize = DensityUtils.dp2px(20);
        arrowOffset = DensityUtils.dp2px(14);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        matrix = new Matrix();
        arrows = new Path[3];
        animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.setDuration(1600);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (gradient == null) return;
                float animatedFraction = (Float) animation.getAnimatedValue();
                setGradientPositionByProgress(animatedFraction);
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // restart the sweep after a pause while still running
                if (handler != null && running) {
                    handler.sendEmptyMessageDelayed(1, 1600L);
                }
            }
        });
        textBounds = new Rect();
        paint.setStyle(Paint.Style.FILL);
        if (attrs == null) {
            paint.setTextSize(DensityUtils.dp2px(20));
            paint.setColor(0xff000000);
        } else {
            // Index 0 is read as the text, 1 as the colour with opaque black as fallback, and 2 as
            // the size with 20dp as fallback.
            TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds7.attrIdsFirst);
            text = a.getString(0);
            float textSize = a.getDimension(2, defaultTextSize);
            int textColor = a.getColor(1, 0xff000000);
            a.recycle();
            paint.setTextSize(textSize);
            paint.setColor(textColor);
        }
        // Read after the text size is set, because updateLayout uses it to place the baseline.
        fontMetrics = paint.getFontMetrics();
        if (!TextUtils.isEmpty(text)) {
            paint.getTextBounds(text, 0, text.length(), textBounds);
        }
    }

    public void reset() {
        // Works like stop but keeps handler and tolerates nulls; it moves the gradient back to its
        // start but requests no redraw.
        running = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (animator != null) {
            animator.end();
        }
        setGradientPositionByProgress(0.0f);
    }

    public final void updateLayout(int w, int h) {
        // Positions come from measuredWidth and measuredHeight; w and h only rule out an empty
        // size.
        if (w == 0 && h == 0) return;
        int textWidth = textBounds.width();
        int totalWidth = arrowStep + strokeWidth * 3 + textWidth;
        if (totalWidth > 0) {
            arrowsWidth = textWidth + textGap;
        } else {
            arrowsWidth = 0;
        }
        // Centres the block of arrows and text, then shifts it left by arrowOffset, e.g.
        // measuredWidth 400, arrowsWidth 120 and arrowOffset 28 give an x of 112.
        int x = (measuredWidth - arrowsWidth) / 2 - arrowOffset;
        int y = (measuredHeight - arrowHeight) / 2;

        for (int i = 0; i < 3; i++) {
            Path arrow = new Path();
            // Each chevron starts arrowStep to the right of the one before, and its tip sits
            // arrowStep further right at half height.
            float arrowX = x + arrowStep * i;
            arrow.moveTo(arrowX, y);
            arrow.lineTo(arrowX + arrowStep, y + arrowHeight / 2);
            arrow.lineTo(arrowX, y + arrowHeight);
            arrows[i] = arrow;
        }

        // The gradient reaches arrowsWidth plus arrowOffset to each side of x, and MIRROR reflects
        // it beyond that, so the shifted shader still covers the view.
        gradient = new LinearGradient(x - arrowsWidth - arrowOffset, 0, x + arrowsWidth + arrowOffset, 0, gradientColors, gradientPositions, Shader.TileMode.MIRROR);
        paint.setShader(gradient);
        if (textBounds.width() > 0 && textBounds.height() > 0) {
            // The text starts after the three chevron steps plus textGap; the baseline formula
            // subtracts top, which is negative, and bottom so the glyphs sit centred vertically.
            textX = x + arrowStep * 3 + textGap;
            textY = (int) ((measuredHeight - fontMetrics.bottom - fontMetrics.top) / 2f);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawArrows(canvas);
        drawText(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Outside EXACTLY mode, the width covers textWidth + textGap plus room for the arrows on
        // both sides of the shifted, centred drawing.
        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            int textWidth = textBounds.width();
            int totalWidth = arrowStep * 3 + textWidth;
            if (totalWidth > 0) {
                measuredWidth = textWidth + textGap + 2 * Math.max(arrowOffset, arrowStep * 3 - arrowOffset) + strokeWidth;
            } else {
                measuredWidth = 0;
            }
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            // Without an exact height, the view is as tall as the taller of a chevron and the
            // text.
            measuredHeight = Math.max(arrowHeight, textBounds.height());
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds the paths and the gradient each time the size changes.
        updateLayout(w, h);
    }

    public class MessageHandler extends Handler {
        public MessageHandler() {}

        @Override
        public void handleMessage(Message msg) {
            // Message 1 is the delayed restart posted by the end listener; a Handler built with no
            // arguments runs on the Looper of the thread that created it.
            if (msg.what == 1) {
                start();
            }
        }
    }
}
