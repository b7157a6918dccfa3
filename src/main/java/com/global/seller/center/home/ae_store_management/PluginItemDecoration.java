/*
 * Adds outer margins around a grid and gaps between its cells, and skips a given number of header
 * items at the start of the adapter. getItemOffsets reads the span count and orientation from the
 * parent's GridLayoutManager on every call, so the parent must use one or the cast fails.
 */
package com.global.seller.center.home.ae_store_management;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PluginItemDecoration extends RecyclerView.ItemDecoration {
    private int left;
    private int top;
    private int right;
    private int bottom;
    private int rowSpacing;
    private int columnSpacing;
    /**
     * Leading adapter positions that are not grid cells. Every position is shifted down by this
     * count.
     */
    private int headerCount;
    private int footerCount;

    public PluginItemDecoration(int left, int top, int right, int bottom, int rowSpacing,
                                   int columnSpacing, int headerCount, int footerCount) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.rowSpacing = rowSpacing;
        this.columnSpacing = columnSpacing;
        this.headerCount = headerCount;
        this.footerCount = footerCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        // The number of real grid cells, once header and footer items are excluded.
        int count = manager.getItemCount() - headerCount - footerCount;
        //得到列数
        int span = manager.getSpanCount();
        // How many cells the last line holds when it is only partly filled. A value of 0 means the
        // last line is full.
        int isEnough = count % span;
        int position = parent.getChildAdapterPosition(view) - headerCount;

        // Header positions become negative after the shift and keep the default offsets.
        if (position < 0) {
            super.getItemOffsets(outRect, view, parent, state);
            return;
        }

        if (manager.getOrientation() == GridLayoutManager.VERTICAL) {
            // Cells in the first column get the outer left margin, and all other cells get the
            // column gap.
            if (position % span == 0) {
                outRect.left = left;
            } else {
                outRect.left = columnSpacing;
            }
            outRect.right = 0;
            // Only a cell that fills the last column of its row gets the right margin. With span 3
            // and 7 cells, position 6 does not, because 7 % 3 is not 0.
            if ((position + 1) % span == 0) {
                outRect.right = right;
            }

            if (position < span) {
                outRect.top = top;
            } else {

                outRect.top = rowSpacing;
            }

            outRect.bottom = 0;

            //得到行数
            int row = (int) Math.ceil(count * 1.0f / span);
            int minePosition = position / span;
            if (minePosition == row - 1) {
                //最后一行
                outRect.bottom = bottom;
            }

        } else {
            // The cells of the last column get the outer right margin. For example,
            // with count 7 and span 3, only position 6 gets it.
            if (isEnough == 0 && position > count - span - 1) {
                outRect.right = right;
            } else if (isEnough != 0 && position > count - isEnough - 1) {
                outRect.right = right;
            }
            // In a horizontal grid, a cell whose position is one less than a multiple of span sits
            // in the bottom row. Only those cells get the outer bottom margin.
            if ((position + 1) % span == 0) {
                outRect.bottom = bottom;
            }
            // In this orientation every cell gets the outer top and left margins.
            outRect.top = top;
            outRect.left = left;
        }
    }
}
