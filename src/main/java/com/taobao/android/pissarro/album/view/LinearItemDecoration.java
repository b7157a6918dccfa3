/*
 * Adds even spacing around every item of a LinearLayoutManager list, plus one extra gap after the
 * last item so the end is spaced like the start.
 */
package com.taobao.android.pissarro.album.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearItemDecoration extends RecyclerView.ItemDecoration {

  public int horizontalSpacing;

  public int verticalSpacing;

  public LinearItemDecoration(int horizontalSpacing, int verticalSpacing) {
    this.horizontalSpacing = horizontalSpacing;
    this.verticalSpacing = verticalSpacing;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
      RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);

    // The cast requires a LinearLayoutManager or a subclass such as GridLayoutManager; any other
    // manager throws ClassCastException.
    LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
    boolean vertical = layoutManager.getOrientation() == LinearLayoutManager.VERTICAL;
    // Vertical example with spacing 8: each item gets 8 above, so items sit 8 apart and the first
    // is 8 from the top; only the last item also gets 8 below.
    if (vertical) {
      if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
        outRect.bottom = verticalSpacing;
      }
      outRect.top = verticalSpacing;
      outRect.left = horizontalSpacing;
      outRect.right = horizontalSpacing;
    } else {
      if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
        outRect.right = horizontalSpacing;
      }
      outRect.top = verticalSpacing;
      outRect.left = horizontalSpacing;
      outRect.bottom = verticalSpacing;
    }
  }
}
