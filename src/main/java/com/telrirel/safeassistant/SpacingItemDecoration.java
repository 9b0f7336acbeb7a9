/*
 * Adds half of a dp-based spacing around each RecyclerView item. Layout positions 0 to 2 get no
 * top inset, and every other position gets half the spacing on all four sides.
 */
package com.telrirel.safeassistant;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
  public int spacing;
  public int halfSpacing;

  public SpacingItemDecoration(int space) {
    this.spacing = DensityUtils.dp2px(space);
    // This is integer division, so an odd pixel count rounds down: if dp2px returns 25,
    // halfSpacing is 12.
    this.halfSpacing = spacing / 2;
  }

  @Override public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
      @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    // A position of RecyclerView.NO_POSITION (-1) falls into the last branch and also gets a top
    // inset.
    int itemPosition = parent.getChildLayoutPosition(view);
    if (itemPosition == 1 || itemPosition == 2) {
      outRect.set(halfSpacing, 0, halfSpacing, halfSpacing);
    } else if (itemPosition == 0) {
      outRect.set(halfSpacing, 0, halfSpacing, halfSpacing);
    } else {
      outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
  }
}
