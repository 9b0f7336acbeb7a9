/*
 * A tab label that changes its look with its selected state: bold default typeface at
 * selectedTextSize when selected, and normal sans-serif at the text size from its XML attributes
 * otherwise.
 */
package com.yy.richsdk.news.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telrirel.safeassistant.Styleables;

public class TabTextView extends TextView {

    public float defaultTextSize;
    public float selectedTextSize;

    public TabTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
    }

    /**
     * Sizes are set in pixels because both stored sizes are already pixel dimensions.
     */
    public final void updateTextStyle() {
        if (isSelected()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
            setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
            setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        }
    }

    /**
     * selectedTextSize comes from the styleable attribute, defaulting to 16 sp converted to
     * pixels. defaultTextSize is the size TextView already applied from its own attributes, read
     * before any selected style is set.
     */
    public final void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray array = context.obtainStyledAttributes(
            attrs,
            Styleables.tabTextView,
            defStyleAttr,
            0);

        float defaultSelectedTextSize =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                16.0f,
                getResources().getDisplayMetrics());

        selectedTextSize = array.getDimension(
            Styleables.tabTextViewSelectedTextSize,
            defaultSelectedTextSize);
        defaultTextSize = getTextSize();
        array.recycle();
    }

    /**
     * The style is applied after each draw, so a selection change shows from the following draw
     * on.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateTextStyle();
    }
}
