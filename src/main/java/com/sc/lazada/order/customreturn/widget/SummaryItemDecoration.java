package com.sc.lazada.order.customreturn.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing between the summary tiles: each tile keeps the given space on every side.
 */
public class SummaryItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SummaryItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
