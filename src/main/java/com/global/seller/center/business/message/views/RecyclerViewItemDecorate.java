package com.global.seller.center.business.message.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts a gap between the items of a horizontal row; the list's own padding spaces its ends.
 */
public class RecyclerViewItemDecorate extends RecyclerView.ItemDecoration {

    private final int space;

    public RecyclerViewItemDecorate(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        boolean last = adapter == null || position == adapter.getItemCount() - 1;
        outRect.set(0, 0, last ? 0 : space, 0);
    }
}
