/*
 * Spaces items in a two-column StaggeredGridLayoutManager list. Each item gets space below it, and
 * half of space goes on the inner side of each column: right for even span indexes, left for odd
 * ones.
 */
package com.global.seller.center.home.advisor.widget.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class DashboardDetailCardSpanItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public DashboardDetailCardSpanItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.bottom = space;
        // This works only with StaggeredGridLayoutManager params; any other layout manager makes
        // the cast throw.
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        if (params != null && params.getSpanIndex() != -1) {
            if (params.getSpanIndex() % 2 == 0) {
                outRect.right = space / 2;
            } else {
                outRect.left = space / 2;
            }
        }
    }
}
