/*
 * A CoordinatorLayout behavior that places a child directly below a view it depends on, with the
 * dependency chosen by the subclass. onMeasureChild sizes a match-parent or wrap-content child to
 * the available height plus the dependency's height, less the dependency's measured height unless
 * overlap is enabled. layoutChild then places it below the dependency's bottom by its gravity and
 * shifts it up by an overlap scaled from overlapHeight. Both fall back to the base behavior when
 * findDependency returns null.
 */
package com.telrirel.safeassistant;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.math.MathUtils;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.List;

public abstract class DependentOffsetBehavior extends BaseOffsetBehavior<View> {
    /**
     * Reused scratch rectangles so a layout pass allocates nothing; their contents only mean
     * something during one layoutChild call.
     */
    public final Rect childBounds = new Rect();
    public final Rect gravityBounds = new Rect();


    public DependentOffsetBehavior() {
    }


    public DependentOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Gap from the dependency's bottom to the child's top as laid out, before the overlap shift;
     * zero without a dependency.
     */
    public int currentOffset = 0;
    /**
     * Largest upward shift in pixels; zero turns off the overlap shift in computeOverlapOffset.
     */
    public int overlapHeight;

    /**
     * Picks the view from the child's dependency list to sit under, or null to use the base layout
     * and measurement.
     */
    @Nullable
    public abstract View findDependency(List<View> dependencies);


    /**
     * Fraction applied to overlapHeight; computeOverlapOffset clamps the product, so any ratio is
     * accepted.
     */
    public abstract float getOverlapRatio(View dependency);


    /**
     * When true, onMeasureChild keeps the dependency's height in the child's height and translates
     * the child up by that height instead.
     */
    public boolean isOverlapEnabled() {
        return false;
    }


    /**
     * NO_GRAVITY becomes start and top so GravityCompat.apply has an anchor on both axes.
     */
    public static int resolveGravity(int gravity) {
        return gravity == Gravity.NO_GRAVITY ? GravityCompat.START | Gravity.TOP : gravity;
    }

    public final int getCurrentOffset() {
        return currentOffset;
    }


    public final int computeOverlapOffset(View dependency) {
        if (overlapHeight != 0) {
            float overlapRatio = getOverlapRatio(dependency);
            // Example: ratio 0.5 with overlapHeight 200 gives 100; ratio 1.5 gives 300, clamped to
            // 200; a negative ratio gives 0.
            return MathUtils.clamp((int) (overlapRatio * overlapHeight), 0, overlapHeight);
        }
        return 0;
    }


    public final int getOverlapHeight() {
        return overlapHeight;
    }

    /**
     * Height added to the available height during measurement; overriding it changes the child's
     * measured height without touching layout.
     */
    public int getViewHeight(@NonNull View child) {
        return child.getMeasuredHeight();
    }


    public final void setOverlapHeight(int overlapHeight) {
        this.overlapHeight = overlapHeight;
    }

    @Override
    public void layoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        final View dependency = findDependency(parent.getDependencies(child));
        if (dependency != null) {
            final CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            final Rect available = childBounds;

            // The area starts at the dependency's bottom plus the top margin, and its bottom is
            // also pushed down by the dependency's bottom, so it can extend past the parent's
            // bottom edge.
            available.set(parent.getPaddingLeft() + lp.leftMargin, dependency.getBottom() + lp.topMargin,
                    parent.getWidth() - parent.getPaddingRight() - lp.rightMargin,
                    parent.getHeight() + dependency.getBottom() - parent.getPaddingBottom() - lp.bottomMargin);

            final WindowInsetsCompat parentInsets = parent.getLastWindowInsets();
            if (parentInsets != null
                    && ViewCompat.getFitsSystemWindows(parent)
                    && !ViewCompat.getFitsSystemWindows(child)) {
                // If we're set to handle insets but this child isn't, then it has been measured as
                // if there are no insets. We need to lay it out to match horizontally.
                // Top and bottom are already handled in the logic above
                available.left += parentInsets.getSystemWindowInsetLeft();
                available.right -= parentInsets.getSystemWindowInsetRight();
            }

            final Rect out = gravityBounds;
            // Fits a box of the child's measured size into the area by gravity; with top gravity,
            // out.top is the dependency's bottom plus the top margin.
            GravityCompat.apply(
                    resolveGravity(lp.gravity),
                    child.getMeasuredWidth(),
                    child.getMeasuredHeight(),
                    available,
                    out,
                    layoutDirection);

            final int overlap = computeOverlapOffset(dependency);

            // The overlap moves the whole frame up without changing its height, and currentOffset
            // below excludes it.
            child.layout(out.left, out.top - overlap, out.right, out.bottom - overlap);
            // Update our current offset with the offset that was actually applied
            currentOffset = out.top - dependency.getBottom();
        } else {
            // If we don't have a dependency, let super handle it
            super.layoutChild(parent, child, layoutDirection);
            currentOffset = 0;
        }
    }

    @Override
    public boolean onMeasureChild(
            @NonNull CoordinatorLayout parent,
            @NonNull View child,
            int parentWidthMeasureSpec,
            int widthUsed,
            int parentHeightMeasureSpec,
            int heightUsed) {
        // Fixed heights return false so CoordinatorLayout measures those children its usual way.
        final int childHeightSpec = child.getLayoutParams().height;
        if (childHeightSpec == ViewGroup.LayoutParams.MATCH_PARENT
                || childHeightSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            final List<View> dependencies = parent.getDependencies(child);
            final View dependency = findDependency(dependencies);
            if (dependency != null) {
                int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
                // A size of zero from the spec falls back to the parent's current height.
                if (availableHeight > 0) {
                    // If the available height is known, make sure it accounts for
                    // any insets set up by the parent
                    if (ViewCompat.getFitsSystemWindows(dependency)) {
                        final WindowInsetsCompat parentInsets = parent.getLastWindowInsets();
                        if (parentInsets != null) {
                            availableHeight +=
                                    parentInsets.getSystemWindowInsetTop()
                                            + parentInsets.getSystemWindowInsetBottom();
                        }
                    }
                } else {
                    // If it isn't, use the parent's height
                    availableHeight = parent.getHeight();
                }

                // Example: available 1000 and a dependency measuring 200 give 1000 + 200 - 200 =
                // 1000 without overlap, or 1200 with overlap plus a translation of -200.
                int height = availableHeight + getViewHeight(dependency);
                int dependencyHeight = dependency.getMeasuredHeight();
                if (isOverlapEnabled()) {
                    child.setTranslationY(-dependencyHeight);
                } else {
                    height -= dependencyHeight;
                }

                // Now measure the child using the calculated height
                parent.onMeasureChild(
                        child,
                        parentWidthMeasureSpec,
                        widthUsed,
                        View.MeasureSpec.makeMeasureSpec(
                                height,
                                childHeightSpec == ViewGroup.LayoutParams.MATCH_PARENT
                                        ? View.MeasureSpec.EXACTLY
                                        : View.MeasureSpec.AT_MOST),
                        heightUsed);
                // True tells CoordinatorLayout this child is measured, so it skips its own
                // measurement.
                return true;
            }
        }
        return false;
    }
}
