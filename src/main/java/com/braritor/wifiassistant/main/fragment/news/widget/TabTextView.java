/*
 * Tab label whose text size and typeface follow its selected state. The constructor reads the
 * selected size from index 0 of ResourceIds7.attrIdsSecond, defaulting to 16sp converted to
 * pixels. It keeps the text size already applied by the TextView constructor as the normal size.
 * applyStyle re-applies the pair matching isSelected on every draw.
 */
package com.braritor.wifiassistant.main.fragment.news.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telrirel.safeassistant.ResourceIds7;

public class TabTextView extends TextView {
    public float normalTextSize;
    public float selectedTextSize;

    public TabTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabTextView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyle) {

        final TypedArray typedArray = context.obtainStyledAttributes(attrs,
                ResourceIds7.attrIdsSecond, defStyle, 0);

        selectedTextSize = typedArray.getDimension(0,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                        getResources().getDisplayMetrics()
                ));

        // Read after super has applied XML and style attributes but before any applyStyle call, so
        // it holds the unselected size.
        normalTextSize = getTextSize();

        typedArray.recycle();
    }

    public final void applyStyle() {
        if(isSelected()) {
            // Pixel units because both stored sizes are already in pixels.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
            setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Styling after super.onDraw means a changed size or typeface shows on a later layout and
        // draw, not in the frame just drawn.
        applyStyle();
    }
}
