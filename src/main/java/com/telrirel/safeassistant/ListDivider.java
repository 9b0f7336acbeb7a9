/*
 * Paints a thin colored bar along the bottom of each visible list row except the last one.
 */
package com.telrirel.safeassistant;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class ListDivider extends RecyclerView.ItemDecoration {
    public Paint paint;
    public int dividerHeight;

    public ListDivider(float dividerHeightDP) {
        // The height is converted from dp to pixels once, here, rather than on every draw.
        this.dividerHeight = DensityUtils.dp2px(dividerHeightDP);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
        super.onDraw(c, recyclerView, state);
        // A new anti-aliased Paint is created and colored on every draw pass.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(recyclerView.getContext(), R.color.bx));
        // 遍历列表项子视图，绘制分隔线（不包括最后一项）
        int childCount = recyclerView.getChildCount();
        // The loop stops at childCount - 1, so the last attached child gets no bar even if more
        // items follow off screen.
        for (int i = 0; i < childCount - 1; ++i) {
            View view = recyclerView.getChildAt(i);//只绘制在子视图底部
            // The bar sits inside the child's own bottom edge, from x = 0 to the child's width.
            // With a bottom of 200 and a dividerHeight of 3, it spans 197 to 200.
            float top = view.getBottom() - dividerHeight;
            float bottom = view.getBottom();
            c.drawRect(0, top, view.getWidth(), bottom, paint);
        }
    }
}
