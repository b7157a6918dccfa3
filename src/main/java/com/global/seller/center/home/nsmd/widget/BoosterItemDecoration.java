/*
 * Adds grid spacing: every item gets bottomSpace below it, and in a two-column grid the even span
 * index gets half the horizontal gap on its right while the odd one gets half on its left. The
 * cells end up leftAndRightSpace apart, e.g. 20 gives 10 plus 10.
 */
package com.global.seller.center.home.nsmd.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class BoosterItemDecoration extends RecyclerView.ItemDecoration {
    private int bottomSpace;
    private int leftAndRightSpace;

    public BoosterItemDecoration(int bottomSpace, int leftAndRightSpace) {
        this.bottomSpace = bottomSpace;
        this.leftAndRightSpace = leftAndRightSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = bottomSpace;
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        if (layoutParams == null || layoutParams.getSpanIndex() == -1) {
            return;
        }
        if (layoutParams.getSpanIndex() % 2 == 0) {
            outRect.right = leftAndRightSpace / 2;
        } else {
            outRect.left = leftAndRightSpace / 2;
        }
    }
}
