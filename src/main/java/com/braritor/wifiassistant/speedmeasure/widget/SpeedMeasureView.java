/*
 * Draws a fixed-size speed gauge whose 300-degree dial runs clockwise from the lower left (120
 * degrees in canvas terms) round to the lower right, with a gradient arc and a triangular needle
 * showing the current speed. A caller passes a speed to setSpeed, which maps it through
 * getSweepAngle onto the dial's uneven scale and animates sweepAngle toward that angle. Each
 * animation frame stores the new angle and invalidates the view. onDraw then paints a freshly
 * built bitmap of the static dial, then the progress arc up to sweepAngle, then the needle bitmap
 * rotated by the same angle, so arc and needle stay in step. All geometry and paints are fixed
 * once in initView, which the constructor calls.
 */
package com.braritor.wifiassistant.speedmeasure.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.BounceInterpolator;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.telrirel.safeassistant.DensityUtils;
import com.telrirel.safeassistant.R;

public class SpeedMeasureView extends View {
    //0到100区间刻度
    public static final String[] SPEED_LABELS = new String[]{"0", "0.25", "0.5", "1", "2", "5", "10", "20", "40", "60", "100"};
    public Context context;
    /**
     * Both equal half the fixed view size, so every circle, arc, tick and rotation is placed
     * around this point.
     */
    public float centerX;
    public float centerY;
    //画布宽度
    public int viewWidth;
    //画布高度
    public int viewHeight;

    //外圈圆弧（速度表圆弧）和刻度半径
    public int dialRadius;
    //速率显示圆弧路径半径
    public int progressRadius;
    //圆弧宽度
    public int arcStrokeWidth;
    //外圈小圆半径
    public int bgCircleRadius;
    //内圈小圆半径
    public int innerCircleRadius;
    //刻度长度
    public int tickLength;
    //刻度宽度
    public int tickStrokeWidth;
    //文字大小
    public int textSize;
    //文字到刻度的距离
    public int labelGap;

    public Paint outerRingPaint;//外圈圆弧paint
    public Paint tickPaint; //刻度paint
    public Paint textPaint; //文字paint
    public Paint innerCirclePaint; //内圆paint
    public Paint gaugeArcPaint; //速率表圆弧
    public Paint progressPaint; //速度进展弧
    public Paint ringFillPaint; //外圈小圆paint

    /**
     * Radius of the needle's round base and distance from the center to its tip, in pixels.
     */
    public int needleBaseRadius;
    public int needleLength;
    public Paint needlePaint;
    /**
     * Reused for every needle draw and reset before each use.
     */
    public Path needlePath;
    /**
     * Animates from the previous angle to the target; each setSpeed call replaces it after
     * stopping any running one.
     */
    public ValueAnimator speedAnimator;
    public float sweepAngle = 0;//进展角度
    /**
     * Last value passed to setSpeed, read by getSweepAngle; its units follow the labels.
     */
    public double speed;


    public SpeedMeasureView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedMeasureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public final void initView() {
        // Size is fixed here and forced in onMeasure, so every radius below must fit inside half
        // of it (150 dp), e.g. labels begin 122.5 + 5 + 3 = 130.5 dp from the center.
        viewWidth = viewHeight = DensityUtils.dp2px(300f);
        centerX = centerY = viewWidth / 2f;
        dialRadius = DensityUtils.dp2px(122.5f);
        progressRadius = DensityUtils.dp2px(100f);
        arcStrokeWidth = DensityUtils.dp2px(17f);
        bgCircleRadius = DensityUtils.dp2px(59.5f);
        innerCircleRadius = DensityUtils.dp2px(50f);
        tickLength = DensityUtils.dp2px(5f);
        tickStrokeWidth = DensityUtils.dp2px(1f);
        textSize = DensityUtils.sp2px(11f);
        labelGap = DensityUtils.dp2px(3f);

        needleBaseRadius = DensityUtils.dp2px(40f);
        needleLength = DensityUtils.dp2px(75f);

        outerRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerRingPaint.setStyle(Paint.Style.STROKE);//空心
        outerRingPaint.setColor(ContextCompat.getColor(context, R.color.bn));

        gaugeArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gaugeArcPaint.setStyle(Paint.Style.STROKE);//空心
        gaugeArcPaint.setStrokeWidth(arcStrokeWidth);
        gaugeArcPaint.setColor(ContextCompat.getColor(context, R.color.bz));

        ringFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringFillPaint.setStyle(Paint.Style.FILL);//实心
        ringFillPaint.setColor(ContextCompat.getColor(context, R.color.b8));

        innerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerCirclePaint.setStyle(Paint.Style.FILL);//实心
        innerCirclePaint.setColor(ContextCompat.getColor(context, R.color.b9));

        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setColor(ContextCompat.getColor(context, R.color.bn));
        tickPaint.setStrokeWidth(tickStrokeWidth);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(ContextCompat.getColor(context, R.color.bn));

        // A SweepGradient starts at 0 degrees (3 o'clock) and runs clockwise like canvas arcs, so
        // rotating it 120 degrees about the center puts the first color at the zero mark where the
        // progress arc begins.
        int[] mColorsLoad = new int[]{ContextCompat.getColor(context, R.color.b6), ContextCompat.getColor(context, R.color.c9)};
        SweepGradient sweepGradientLoad = new SweepGradient(centerX, centerY, mColorsLoad, null);
        Matrix drawArcMatrix = new Matrix();
        drawArcMatrix.setRotate(120, centerX, centerY);
        sweepGradientLoad.setLocalMatrix(drawArcMatrix);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setShader(sweepGradientLoad);
        progressPaint.setDither(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(arcStrokeWidth);

        needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        needlePaint.setColor(ContextCompat.getColor(context, R.color.b6));
        needlePaint.setStyle(Paint.Style.FILL);
        needlePath = new Path();
    }

    private void updateSweepAngle(ValueAnimator animator) {
        // The animator was built with ofFloat, so the value is a Float; invalidate schedules
        // onDraw, which reads this field for both the arc and the needle.
        sweepAngle = (float) animator.getAnimatedValue();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Static parts go first so the progress arc, sharing the gauge arc's radius and stroke
        // width, covers it, and the needle lands on top of both.
        Bitmap bitmap = createGaugeBitmap();
        canvas.drawBitmap(bitmap, 0, 0, null);


        drawProgressArc(canvas);

        drawNeedle(canvas);
    }

    /**
     * 绘制指针
     *
     * @param canvas
     */
    public final void drawNeedle(Canvas canvas) {
        Matrix rotateMatrix = new Matrix();
        // The needle bitmap points at 120 degrees, the zero mark, so rotating it clockwise by
        // sweepAngle about the center aims it where the progress arc ends.
        rotateMatrix.setRotate(sweepAngle, centerX, centerY);
        canvas.drawBitmap(createNeedleBitmap(), rotateMatrix, null);
    }


    /**
     * 创建指针图
     * @return
     */
    public final Bitmap createNeedleBitmap() {
        // A full-view bitmap lets drawNeedle pivot on the same center the rest of the view uses.
        Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawNeedleBase(canvas);
        drawNeedleShape(canvas);
        return bitmap;
    }

    public final void drawNeedleShape(Canvas canvas) {
        // The tip lies needleLength out along 120 degrees; the two base corners lie on the base
        // circle 12 degrees either side (132 and 108 degrees), so the triangle's wide edge is a
        // chord inside the base disc.
        float startX = (float) (centerX + needleLength * Math.cos(Math.toRadians(120)));
        float startY = (float) (centerY + needleLength * Math.sin(Math.toRadians(120)));
        float leftX = (float) (centerX + needleBaseRadius * Math.cos(Math.toRadians(120 + 12)));
        float rightX = (float) (centerX + needleBaseRadius * Math.cos(Math.toRadians(120 - 12)));
        float leftY = (float) (centerY + needleBaseRadius * Math.sin(Math.toRadians(120 + 12)));
        float rightY = (float) (centerY + needleBaseRadius * Math.sin(Math.toRadians(120 - 12)));
        needlePath.reset();
        needlePath.moveTo(startX, startY);
        needlePath.lineTo(leftX, leftY);
        needlePath.lineTo(rightX, rightY);
        needlePath.close();
        canvas.drawPath(needlePath, needlePaint);
    }

    public final void drawNeedleBase(Canvas canvas) {
        RectF baseRect = new RectF(centerX - needleBaseRadius, centerY - needleBaseRadius, centerX + needleBaseRadius, centerY + needleBaseRadius);
        // Same paint as the triangle, so the needle and its base read as one shape.
        canvas.drawOval(baseRect, needlePaint);
    }

    public final Bitmap createGaugeBitmap() {
        // The bg circle must precede the smaller inner circle so the inner one shows as a disc
        // inside a ring of the bg color; ticks and labels lie beyond the dial radius and nothing
        // overlaps them.
        Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawDialArc(canvas);
        drawGaugeArc(canvas);
        drawBgCircle(canvas);
        drawInnerCircle(canvas);
        drawTicks(canvas);
        drawLabels(canvas);
        return bitmap;
    }


    public final void drawGaugeArc(Canvas canvas) {
        RectF rectF = new RectF(centerX - progressRadius, centerY - progressRadius, centerX + progressRadius, centerY + progressRadius);
        // Track for the whole dial, from 120 to 420 (that is 60) degrees, leaving a 60-degree gap
        // centered on straight down.
        canvas.drawArc(rectF, 120, 300, false, gaugeArcPaint);
    }

    public final void drawProgressArc(Canvas canvas) {
        RectF rectF = new RectF(centerX - progressRadius, centerY - progressRadius, centerX + progressRadius, centerY + progressRadius);
        getSweepAngle();
        // Uses the animated sweepAngle rather than the target, so the arc grows frame by frame
        // with the needle.
        canvas.drawArc(rectF, 120, this.sweepAngle, false, progressPaint);
    }

    public final void drawDialArc(Canvas canvas) {
        RectF rectF = new RectF(centerX - dialRadius, centerY - dialRadius, centerX + dialRadius, centerY + dialRadius);
        // Outer ring with the default hairline stroke; the ticks start on this radius and point
        // outward.
        canvas.drawArc(rectF, 120, 300, false, outerRingPaint);
    }

    /**
     * 每个刻度区间占30度，0到0.5之间按每0.25占30度计算，超过100时返回300
     *
     * @return 进展角度
     */
    private float getSweepAngle() {
        // Each piece is linear between neighbouring labels. Example: speed 3 falls in the 2 to 5
        // piece, giving (3 - 2) * 10 + 120 = 130 degrees; speed 40 gives (40 - 20) * 1.5 + 210 =
        // 240, landing on the "40" label; 100 gives 40 * 0.75 + 270 = 300.
        double maxAngle = 300;
        double px;
        if (0 <= speed && speed <= 0.5) {
            px = speed * 120;
        } else if (speed <= 1) {
            px = (speed - 0.5) * 60 + 60;
        } else if (speed <= 2) {
            px = (speed - 1) * 30 + 90;
        } else if (speed <= 5) {
            px = (speed - 2) * 10 + 120;
        } else if (speed <= 10) {
            px = (speed - 5) * 6 + 150;
        } else if (speed <= 20) {
            px = (speed - 10) * 3 + 180;
        } else if (speed <= 60) {
            px = (speed - 20) * 1.5 + 210;
        } else if (speed <= 100) {
            px = (speed - 60) * 0.75 + 270;
        } else {
            return (float) maxAngle;
        }
        return (float) px;
    }

    /**
     * 绘制外圈小圆
     * @param canvas
     */
    public final void drawBgCircle(Canvas canvas) {
        RectF bgRectF = new RectF(centerX - bgCircleRadius, centerY - bgCircleRadius, centerX + bgCircleRadius, centerY + bgCircleRadius);
        canvas.drawOval(bgRectF, ringFillPaint);
    }

    /**
     * 绘制内圈小圆
     * @param canvas
     */
    public final void drawInnerCircle(Canvas canvas) {
        RectF rectF = new RectF(centerX - innerCircleRadius, centerY - innerCircleRadius, centerX + innerCircleRadius, centerY + innerCircleRadius);
        canvas.drawOval(rectF, innerCirclePaint);
    }

    /**
     * 绘制刻度
     *
     * @param canvas
     */
    public final void drawTicks(Canvas canvas) {
        // Twelve 30-degree steps minus 90 (straight down, inside the dial's gap) leave eleven
        // ticks: 0, 30, 60 and 120 to 330, the label angles 120 to 420 taken modulo 360.
        for (int angle = 0; angle < 360; angle += 30) {
            if (angle != 90) {
                //startX、startY为刻度线开始坐标 stopX、stopY为刻度线结束坐标
                float startX = (float) (centerX + dialRadius * Math.cos(Math.toRadians(angle)));
                float startY = (float) (centerY + dialRadius * Math.sin(Math.toRadians(angle)));

                float stopX = (float) (centerX + (dialRadius + tickLength) * Math.cos(Math.toRadians(angle)));
                float stopY = (float) (centerY + (dialRadius + tickLength) * Math.sin(Math.toRadians(angle)));

                canvas.drawLine(startX, startY, stopX, stopY, tickPaint);
            }
        }
    }

    /**
     * 绘制刻度文字
     *
     * @param canvas
     */
    public final void drawLabels(Canvas canvas) {
        // Thirty is added before each label, so labels take 120, 150 and so on up to 420; angles
        // past 360 keep their sum form, which the switch below relies on to tell 390 and 420
        // apart.
        int start = 90;
        for (String label : SPEED_LABELS) {
            start += 30;
            if (start == 90) {
                continue;
            }
            Rect bounds = new Rect();
            textPaint.getTextBounds(label, 0, label.length(), bounds);

            float textX = (float) (centerX + (dialRadius + tickLength + labelGap) * Math.cos(Math.toRadians(start)));
            float textY = (float) (centerY + (dialRadius + tickLength + labelGap) * Math.sin(Math.toRadians(start)));
            // drawText anchors at the baseline's left end, so each case shifts the text to sit
            // outside the dial: subtracting the width makes left-side labels end at the anchor,
            // subtracting exactCenterY (negative for text above the baseline) centers it
            // vertically, and adding the height drops bottom labels below the anchor.
            switch (start) {
                case 330:
                case 360:
                case 390:
                    //在右侧
                    canvas.drawText(label, textX, textY - bounds.exactCenterY(), textPaint);
                    break;
                case 120:
                case 420:
                    //在左下、右下
                    canvas.drawText(label, textX - bounds.centerX(), textY + bounds.height(), textPaint);
                    break;
                case 180:
                    //在左
                    canvas.drawText(label, textX - bounds.width(), textY - bounds.exactCenterY(), textPaint);
                    break;
                case 240:
                    canvas.drawText(label, textX - bounds.width(), textY, textPaint);
                    break;
                case 270:
                    canvas.drawText(label, textX - bounds.exactCenterX(), textY, textPaint);
                    break;
                case 300:
                    canvas.drawText(label, textX, textY, textPaint);
                    break;
                case 210:
                    canvas.drawText(label, textX - bounds.width() - labelGap, textY - bounds.exactCenterY(), textPaint);
                    break;
                case 150:
                    canvas.drawText(label, textX - bounds.width(), textY - bounds.exactCenterY(), textPaint);
                    break;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The requested specs are ignored and the fixed size from initView is always reported.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public void setSpeed(double speed) {
        this.speed = speed;
        // Stopping first keeps two animators from both writing sweepAngle; the new one starts from
        // the current sweepAngle, so a change mid-animation continues from where the needle is.
        stopAnimation();
        speedAnimator = ValueAnimator.ofFloat(this.sweepAngle, getSweepAngle());
        // The needle reaches the target and rebounds against it a few times before settling.
        speedAnimator.setInterpolator(new BounceInterpolator());
        speedAnimator.addUpdateListener(animator -> updateSweepAngle(animator));
        speedAnimator.start();
    }

    public void reset() {
        // setSpeed(0) starts an animation from the current angle back to zero; the assignments
        // below change the fields at once, and that animator writes sweepAngle again on its next
        // frame.
        setSpeed(0);
        sweepAngle = 0;
        speed = 0;
    }

    public void stopAnimation() {
        // Listeners are removed before cancel so no further callbacks reach this view and
        // sweepAngle keeps its current value; an animator that is not running is left as is.
        if(speedAnimator != null && speedAnimator.isRunning()) {
            speedAnimator.removeAllListeners();
            speedAnimator.removeAllUpdateListeners();
            speedAnimator.cancel();
        }
    }
}
