/*
 * Draws the tab strip decoration around its tab children: an indicator at the current tab,
 * optional top and bottom borders, and vertical dividers between tabs. The constructor reads
 * styled attributes into final fields and a default colorizer. onPageScrolled records the current
 * position and scroll offset, then invalidates. The draw path, onDraw or dispatchDraw as chosen by
 * drawOnTop, calls drawDecoration, which moves the indicator between the current and next tab
 * through the IndicationInterpolator. Colors come from a custom TabColorizer when one is set,
 * otherwise from the default SimpleTabColorizer, whose setters clear the custom one.
 */
package com.telrirel.safeassistant;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class TabIndicatorLayout extends LinearLayout {
    /**
     * Keeps the color's RGB and replaces its alpha; for example, opaque black with alpha 38
     * becomes black at 38/255 opacity.
     */
    public static int setColorAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public SmartTabLayout.TabColorizer customTabColorizer;
    /**
     * Fixed at 0.5, so dividers span the middle half of the strip's height.
     */
    public final float dividerHeightRatio;
    public final int dividerWidth;
    public final Paint dividerPaint;
    /**
     * Changes only when a scroll settles (offset exactly 0) on a different position.
     */
    public int selectedPosition;
    /**
     * Scroll fraction from onPageScrolled; any value above 0 moves the indicator toward the next
     * tab.
     */
    public float positionOffset;
    public final Paint indicatorPaint;
    public final int indicatorThickness;
    public final float indicatorCornerRadius;
    /**
     * -1 (the default, which is the match_parent value) spans the whole tab, 0 hides the
     * indicator, and any other value is a fixed pixel width centered on the tab.
     */
    public final int indicatorWidth;
    public final int indicatorGravity;
    public final int bottomBorderThickness;
    public final Paint borderPaint;
    public final int bottomBorderColor;
    public final int topBorderThickness;
    public final int topBorderColor;

    public final boolean useTabPadding;
    public final boolean distributeEvenly;
    public final boolean drawIndicatorFirst;
    public final boolean drawOnTop;
    /**
     * Tab index the indicator is drawn from; set on every onPageScrolled call.
     */
    public int currentPosition;
    /**
     * Reused on every draw so drawing allocates no new rectangle.
     */
    public final RectF indicatorRect = new RectF();
    public final SimpleTabColorizer defaultColorizer;
    public IndicationInterpolator indicatorInterpolator;

    /**
     * Only the context goes to super, so the attribute set is read here for this class's own
     * attributes and is not passed to LinearLayout. Defaults scale with density: at density 3 the
     * indicator is 24 px, the bottom border 6 px, the dividers 3 px and the top border 0 px.
     */
    public TabIndicatorLayout(Context context,
                              AttributeSet attributeSet) {
        super(context);
        // ViewGroups skip onDraw by default; without this, the decoration drawn from onDraw would
        // never appear.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        TypedValue typedValue = new TypedValue();
        // Border and divider defaults are the theme's foreground color at low alpha, 38/255 for
        // borders and 32/255 for dividers.
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, typedValue, true);
        int foregroundColor = typedValue.data;
        int defaultIndicatorThickness = (int) (8.0f * density);
        float defaultCornerRadius = 0.0f * density;
        int defaultTopBorderColor = setColorAlpha(foregroundColor, (byte) 38);
        int defaultTopBorderThickness = (int) defaultCornerRadius;
        int defaultBottomBorderColor = setColorAlpha(foregroundColor, (byte) 38);
        int defaultBottomBorderThickness = (int) (2.0f * density);
        int defaultDividerColor = setColorAlpha(foregroundColor, (byte) 32);
        int defaultDividerThickness = (int) (1.0f * density);
        TypedArray obtainStyledAttributes =
                context.obtainStyledAttributes(attributeSet, TabLayoutAttrs.STYLEABLE);
        boolean evenly = obtainStyledAttributes.getBoolean(TabLayoutAttrs.DISTRIBUTE_EVENLY, false);
        boolean tabPadding = obtainStyledAttributes.getBoolean(TabLayoutAttrs.USE_TAB_PADDING, false);
        boolean indicatorFirst = obtainStyledAttributes.getBoolean(TabLayoutAttrs.DRAW_INDICATOR_FIRST, false);
        int interpolationMode = obtainStyledAttributes.getInt(TabLayoutAttrs.INDICATOR_INTERPOLATION, 0);
        int gravity = obtainStyledAttributes.getInt(TabLayoutAttrs.INDICATOR_GRAVITY, 0);
        int indicatorColor = obtainStyledAttributes.getColor(TabLayoutAttrs.INDICATOR_COLOR, -13388315);
        int indicatorColorsId = obtainStyledAttributes.getResourceId(TabLayoutAttrs.INDICATOR_COLORS, -1);
        int thickness = obtainStyledAttributes.getDimensionPixelSize(TabLayoutAttrs.INDICATOR_THICKNESS,
                defaultIndicatorThickness);
        int layoutDimension = obtainStyledAttributes.getLayoutDimension(TabLayoutAttrs.INDICATOR_WIDTH, -1);
        float dimension = obtainStyledAttributes.getDimension(TabLayoutAttrs.INDICATOR_CORNER_RADIUS,
                defaultCornerRadius);
        int topColor = obtainStyledAttributes.getColor(TabLayoutAttrs.TOP_BORDER_COLOR, defaultTopBorderColor);
        int topThickness =
                obtainStyledAttributes.getDimensionPixelSize(TabLayoutAttrs.TOP_BORDER_THICKNESS,
                        defaultTopBorderThickness);
        int bottomColor = obtainStyledAttributes.getColor(TabLayoutAttrs.BOTTOM_BORDER_COLOR,
                defaultBottomBorderColor);
        int bottomThickness =
                obtainStyledAttributes.getDimensionPixelSize(TabLayoutAttrs.BOTTOM_BORDER_THICKNESS,
                        defaultBottomBorderThickness);
        int dividerColor = obtainStyledAttributes.getColor(TabLayoutAttrs.DIVIDER_COLOR, defaultDividerColor);
        int dividerColorsId = obtainStyledAttributes.getResourceId(TabLayoutAttrs.DIVIDER_COLORS, -1);
        int dividerThickness =
                obtainStyledAttributes.getDimensionPixelSize(TabLayoutAttrs.DIVIDER_THICKNESS,
                        defaultDividerThickness);
        boolean onTop = obtainStyledAttributes.getBoolean(TabLayoutAttrs.DRAW_ON_TOP, false);
        // Every attribute is read before this point; the array must not be used after it is
        // recycled.
        obtainStyledAttributes.recycle();
        // A colors resource replaces the single color when given; -1 means no resource was set.
        int[] indicatorColors = indicatorColorsId == -1 ? new int[]{indicatorColor}
                : getResources().getIntArray(indicatorColorsId);
        int[] dividerColors = dividerColorsId == -1 ? new int[]{dividerColor}
                : getResources().getIntArray(dividerColorsId);
        defaultColorizer = new SimpleTabColorizer();
        defaultColorizer.setSelectedColors(indicatorColors);
        defaultColorizer.setDividerColors(dividerColors);
        topBorderThickness = topThickness;
        topBorderColor = topColor;
        bottomBorderThickness = bottomThickness;
        bottomBorderColor = bottomColor;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, also used for the indicator and divider paints.
        borderPaint = new Paint(1);
        distributeEvenly = evenly;
        useTabPadding = tabPadding;
        drawIndicatorFirst = indicatorFirst;
        indicatorThickness = thickness;
        indicatorWidth = layoutDimension;
        indicatorPaint = new Paint(1);
        indicatorCornerRadius = dimension;
        indicatorGravity = gravity;
        dividerHeightRatio = 0.5f;
        dividerPaint = new Paint(1);
        Paint paint = dividerPaint;
        dividerWidth = dividerThickness;
        // Dividers are drawn as lines, so their width becomes the paint's stroke width.
        paint.setStrokeWidth(dividerWidth);
        drawOnTop = onTop;
        indicatorInterpolator = IndicationInterpolator.forMode(interpolationMode);
    }

    /**
     * With drawIndicatorFirst the borders are painted before the indicator, so the indicator
     * covers them where they overlap; otherwise the borders go over it. Dividers are painted last
     * in both cases.
     */
    public final void drawDecoration(Canvas canvas) {
        int height = getHeight();
        int width = getWidth();
        int childCount = getChildCount();
        SmartTabLayout.TabColorizer tabColorizer = getTabColorizer();
        boolean isRtl = TabViewUtils.isLayoutRtl(this);
        if (drawIndicatorFirst) {
            drawTopBorder(canvas, 0, width);
            drawBottomBorder(canvas, 0, width, height);
        }
        if (childCount > 0) {
            View childAt = getChildAt(currentPosition);
            int left = TabViewUtils.getStart(childAt, useTabPadding);
            int right = TabViewUtils.getEnd(childAt, useTabPadding);
            // In RTL the tab's start and end values are swapped before use, and the interpolation
            // below is mirrored to match.
            if (isRtl) {
                int start = left;
                left = right;
                right = start;
            }
            int color = tabColorizer.getIndicatorColor(currentPosition);
            float thickness = indicatorThickness;
            // Interpolates only while scrolling and when a next tab exists; at the last tab the
            // indicator keeps that tab's edges and color.
            if (positionOffset > 0.0f && currentPosition < getChildCount() - 1) {
                int nextColor = tabColorizer.getIndicatorColor(currentPosition + 1);
                if (color != nextColor) {
                    // The next tab's color is weighted by the offset, so at 0.25 the result is 25%
                    // next tab and 75% current.
                    color = blendColors(nextColor, color, positionOffset);
                }
                float leftOffset = indicatorInterpolator.getLeftEdge(positionOffset);
                float rightOffset = indicatorInterpolator.getRightEdge(positionOffset);
                float thicknessOffset = indicatorInterpolator.getThickness(positionOffset);
                View nextChild = getChildAt(currentPosition + 1);
                int nextStart = TabViewUtils.getStart(nextChild, useTabPadding);
                int nextEnd = TabViewUtils.getEnd(nextChild, useTabPadding);
                if (isRtl) {
                    // Mirrors the LTR case: the left edge heads for the next tab's end using the
                    // right-edge fraction, and the right edge heads for its start using the
                    // left-edge fraction.
                    left = (int) ((nextEnd * rightOffset) + ((1.0f - rightOffset) * left));
                    right = (int) ((nextStart * leftOffset) + ((1.0f - leftOffset) * right));
                } else {
                    // Each edge moves linearly by its own fraction; for example, left 0, nextStart
                    // 200 and leftOffset 0.5 give left 100.
                    left = (int) ((nextStart * leftOffset) + ((1.0f - leftOffset) * left));
                    right = (int) ((nextEnd * rightOffset) + ((1.0f - rightOffset) * right));
                }
                // Only the drawn bar's thickness is scaled; drawIndicator still places its center
                // using the configured indicatorThickness.
                thickness *= thicknessOffset;
            }
            drawIndicator(canvas, left, right, height, thickness, color);
        }
        if (!drawIndicatorFirst) {
            drawTopBorder(canvas, 0, width);
            drawBottomBorder(canvas, 0, getWidth(), height);
        }
        drawDividers(canvas, height, childCount);
    }

    public final void drawIndicator(Canvas canvas, int left, int right, int height, float thickness, int color) {
        // Nothing is drawn when the configured thickness is 0 or the width is 0, whatever
        // thickness the caller passes.
        if (indicatorThickness > 0 && indicatorWidth != 0) {
            int gravity = indicatorGravity;
            // 1: top, 2: center, otherwise bottom
            float center = gravity != 1 ? gravity != 2 ?
                    height - indicatorThickness / 2.0f : ((float) height) / 2.0f
                    : ((float) indicatorThickness) / 2.0f;
            // The passed thickness is spread evenly around the center; with bottom gravity, height
            // 48 and thickness 8, the center is 44 and the bar runs from 40 to 48.
            float halfThickness = thickness / 2.0f;
            float top = center - halfThickness;
            float bottom = center + halfThickness;
            indicatorPaint.setColor(color);
            if (indicatorWidth == -1) {
                indicatorRect.set((float) left, top, (float) right, bottom);
            } else {
                // A fixed width is centered by trimming equal insets: a tab from 0 to 200 with
                // width 80 gives inset 60 and a bar from 60 to 140. A tab narrower than the width
                // gives a negative inset, so the bar extends past the tab.
                float inset = (((float) (Math.abs(left - right) - indicatorWidth)) / 2.0f);
                indicatorRect.set(((float) left) + inset, top, ((float) right) - inset, bottom);
            }
            if (indicatorCornerRadius > 0.0f) {
                RectF rectF = indicatorRect;
                canvas.drawRoundRect(rectF, indicatorCornerRadius,
                        indicatorCornerRadius, indicatorPaint);
            } else {
                canvas.drawRect(indicatorRect, indicatorPaint);
            }
        }
    }

    public final void drawTopBorder(Canvas canvas, int left, int right) {
        // The default top thickness is 0, so the top border is skipped unless an attribute sets
        // it.
        if (topBorderThickness <= 0) {
            return;
        }
        borderPaint.setColor(topBorderColor);
        canvas.drawRect((float) left, 0.0f, (float) right, (float) topBorderThickness, borderPaint);
    }

    public final void drawBottomBorder(Canvas canvas, int left, int right, int height) {
        if (bottomBorderThickness <= 0) {
            return;
        }
        borderPaint.setColor(bottomBorderColor);
        // Fills the last bottomBorderThickness pixels of the strip's height across the given span.
        canvas.drawRect((float) left, (float) (height - bottomBorderThickness), (float) right, (float) height,
                borderPaint);
    }

    /**
     * Mixes each channel linearly: ratio 1 gives color1's RGB and 0 gives color2's. For example,
     * red 200 and 100 at ratio 0.25 gives 125. The result is always opaque, because Color.rgb sets
     * full alpha.
     */
    public static int blendColors(int color1, int color2, float ratio) {
        float inverseRatio = 1.0f - ratio;
        return Color.rgb((int) ((((float) Color.red(color1)) * ratio) + (((float) Color.red(color2)) * inverseRatio)), (int) ((((float) Color.green(color1)) * ratio) + (((float) Color.green(color2)) * inverseRatio)), (int) ((ratio * ((float) Color.blue(color1))) + (inverseRatio * ((float) Color.blue(color2)))));
    }

    /**
     * Draws tabCount - 1 lines, one after each tab except the last. Each line sits at the tab's
     * start edge plus its width with margin, or minus it in RTL. With 0 or 1 tabs nothing is
     * drawn.
     */
    public final void drawDividers(Canvas canvas, int height, int tabCount) {
        if (dividerWidth <= 0) {
            return;
        }
        // The ratio is clamped to 0..1 first; with height 48 and ratio 0.5, the divider is 24 tall
        // and runs from 12 to 36.
        int dividerHeight = (int) (((float) height) * Math.min(Math.max(0.0f, dividerHeightRatio), 1.0f));
        SmartTabLayout.TabColorizer tabColorizer = getTabColorizer();
        int dividerTop = (height - dividerHeight) / 2;
        int dividerBottom = dividerHeight + dividerTop;
        boolean isRtl = TabViewUtils.isLayoutRtl(this);
        int i = 0;
        while (i < tabCount - 1) {
            View childAt = getChildAt(i);
            int position = TabViewUtils.getStartEdge(childAt);
            int widthWithMargin = TabViewUtils.getWidthWithMargin(childAt);
            if (isRtl) {
                position -= widthWithMargin;
            } else {
                position += widthWithMargin;
            }
            dividerPaint.setColor(tabColorizer.getDividerColor(i));
            float x = (float) position;
            canvas.drawLine(x, (float) dividerTop, x, (float) dividerBottom, dividerPaint);
            i++;
        }
    }

    /**
     * A custom colorizer takes priority while set; the set*Colors methods clear it so the default
     * applies again.
     */
    public SmartTabLayout.TabColorizer getTabColorizer() {
        return customTabColorizer != null ? customTabColorizer : defaultColorizer;
    }

    public boolean isDistributeEvenly() {
        return distributeEvenly;
    }

    /**
     * Passing null returns drawing to the default colorizer.
     */
    public void setCustomTabColorizer(SmartTabLayout.TabColorizer tabColorizer) {
        customTabColorizer = tabColorizer;
        invalidate();
    }

    public void setDividerColors(int... iArr) {
        customTabColorizer = null;
        defaultColorizer.setDividerColors(iArr);
        invalidate();
    }

    public void setSelectedIndicatorColors(int... colors) {
        customTabColorizer = null;
        defaultColorizer.setSelectedColors(colors);
        invalidate();
    }

    public void setIndicationInterpolator(IndicationInterpolator interpolator) {
        indicatorInterpolator = interpolator;
        invalidate();
    }

    /**
     * Called on each scroll step. currentPosition and the offset drive the indicator, while
     * selectedPosition changes only when the offset is exactly 0.
     */
    public void onPageScrolled(int position, float f) {
        currentPosition = position;
        positionOffset = f;
        if (f == 0.0f && selectedPosition != position) {
            selectedPosition = position;
        }
        invalidate();
    }

    /**
     * Painting after the children draw puts the decoration over them when drawOnTop is set.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (drawOnTop) {
            drawDecoration(canvas);
        }
    }

    /**
     * onDraw runs before the children draw, so here the decoration sits beneath them.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (!drawOnTop) {
            drawDecoration(canvas);
        }
    }

    /**
     * Cycles through its arrays by position modulo length; with three colors, position 4 gets
     * index 1. An empty array makes the modulo throw ArithmeticException.
     */
    public static class SimpleTabColorizer implements SmartTabLayout.TabColorizer {
        public int[] selectedColors;
        public int[] dividerColors;

        public SimpleTabColorizer() {
        }

        @Override
        public final int getIndicatorColor(int position) {
            return selectedColors[position % selectedColors.length];
        }

        @Override
        public final int getDividerColor(int position) {
            return dividerColors[position % dividerColors.length];
        }

        public void setSelectedColors(int... colors) {
            selectedColors = colors;
        }

        public void setDividerColors(int... colors) {
            dividerColors = colors;
        }
    }
}
