/*
 * Adds spacing around grid cells for a GridLayoutManager. Every cell gets the top and left gaps,
 * and only cells on the far right or bottom edge also get the right or bottom gap, worked out
 * separately for vertical and horizontal orientation.
 */
package com.global.seller.center.home.widgets.store_management;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格间距设定
 */
public class PluginItemDecoration extends RecyclerView.ItemDecoration {

    public int bottom;// 下gap
    public int left;// 左gap
    public int top;// 上gap
    public int right;// 右gap

    public PluginItemDecoration(int left, int top, int right, int bottom) {
        this.bottom = bottom;
        this.left = left;
        this.top = top;
        this.right = right;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast is unchecked, so the RecyclerView must use a GridLayoutManager.
        GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();

        // Despite its name, this holds the item count, while spanColumn holds the span count.
        int spanCount = gridLayoutManager.getItemCount();//总数
        int spanColumn = gridLayoutManager.getSpanCount(); //列数
        int remainSpan = spanCount % spanColumn; //余数

        int position = parent.getChildAdapterPosition(view);//当前位置
        if (gridLayoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
            // The bottom gap is added only when the items fill the last row exactly: with 6 items
            // and 3 spans, positions 3 to 5 get it; with 7 items, no cell gets one.
            if (remainSpan == 0) {
                if (position > spanCount - spanColumn - 1) {//当有除数余剩，不进行处理底部gap
                    outRect.bottom = bottom;
                }
            }
            // The right gap goes on the last cell of each row, which is positions 2, 5 and 8 with
            // 3 spans.
            if ((position + 1) % spanColumn == 0) {
                outRect.right = right;
            }
            outRect.top = top;
            outRect.left = left;
        } else {
            // The cells of the last column get the right gap. For example, with 7 items and
            // spanColumn 3, only position 6 gets it.
            int lastColumnSize = remainSpan == 0 ? spanColumn : remainSpan;
            if (position > spanCount - lastColumnSize - 1) {
                outRect.right = right;
            }
            if ((position + 1) % spanColumn == 0) {
                outRect.bottom = bottom;
            }
            outRect.top = top;
            outRect.left = left;
        }


    }

}
