/*
 * Spaces items in a two-column GridLayoutManager list. Every item gets space below it. The gap
 * between columns is split so that an even span index gets space/2 on its right and an odd one
 * gets space/2 on its left. For example, space 24 gives 12 plus 12, a 24-pixel gap. Integer
 * division means space 25 also gives 12 plus 12.
 */
package com.global.seller.center.home.advisor.widget.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.home.advisor.data.DashboardData;

import java.util.List;

public class AdvisorCardSpanItemDecoration extends RecyclerView.ItemDecoration {

    private List<DashboardData> dataList;
    private int space;

    public AdvisorCardSpanItemDecoration(int space, List<DashboardData> data) {
        this.space = space;
        this.dataList = data;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.bottom = space;
        // The cast requires the RecyclerView to use GridLayoutManager, because other layout params
        // throw ClassCastException here.
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        // A span index of -1 means no span has been assigned yet, so that item gets only the
        // bottom space.
        if (params != null && params.getSpanIndex() != -1) {
            if (params.getSpanIndex() % 2 == 0) {
                outRect.right = space / 2;
            } else {
                outRect.left = space / 2;
            }
        }
    }
}
