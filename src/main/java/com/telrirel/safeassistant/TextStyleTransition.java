/*
 * Scroll listener that blends an item's text color and size by its scroll offset. Callers
 * configure it through the chained setColorRange and setSizeRange before scrolling starts.
 */
package com.telrirel.safeassistant;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class TextStyleTransition implements ScrollIndicator.OnItemScrollListener {
    public ColorEvaluator colorEvaluator;
    public boolean sizeInPixels = false;

    /**
     * At the default of -1, sizes fail the positive check in onItemScrolled, so text size stays
     * untouched until setSizeRange gives both sizes positive values.
     */
    public float startSize = -1, endSize = -1, sizeDelta = -1;

    // Blends text color and size by the scroll offset of the item
    @Override
    public void onItemScrolled(View item, int position, float itemOffset) {
        TextView textView = findTextView(item, position);

        if (colorEvaluator != null) {
            // The offset is scaled to the evaluator's 100-step range and truncated, so 0.37
            // becomes step 37.
            textView.setTextColor(colorEvaluator.
                    evaluate((int) (itemOffset * 100)));
        }

        if (endSize > 0 && startSize > 0) {
            if (sizeInPixels) {
                // The size is interpolated from endSize toward startSize: with start 18 and end
                // 14, delta is 4 and offset 0.5 gives 16. sizeInPixels selects pixel units;
                // otherwise setTextSize uses its default scaled units.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, endSize + sizeDelta
                        * itemOffset);
            } else {
                textView.setTextSize(endSize + sizeDelta * itemOffset);
            }
        }
    }


    public TextView findTextView(View item, int position) {
        // This is a direct cast, so the scrolled item must itself be a TextView or a
        // ClassCastException follows.
        return (TextView) item;
    }


    public final TextStyleTransition setColorRange(int startColor, int endColor) {
        // The evaluator is built with the end color first and the start color second, using the
        // same 100-step range as onItemScrolled.
        colorEvaluator = new ColorEvaluator(endColor, startColor, 100);
        return this;
    }




    public final TextStyleTransition setSizeRange(float startSize, float endSize) {
        // Each call resets the unit flag to false, so sizes are treated as scaled units unless
        // sizeInPixels is set again afterwards.
        this.sizeInPixels = false;
        this.startSize = startSize;
        this.endSize = endSize;
        this.sizeDelta = startSize - endSize;
        return this;
    }
}
