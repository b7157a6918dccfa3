/*
 * Converts a dp margin to pixels once, then gives every item except the first a top offset of that
 * size, so the gap falls only between neighbouring items.
 */
package com.global.seller.center.globalui.recyclerview.itemdecoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the given margin (in dp) between a list's items.
 */
public class MarginItemDecoration extends RecyclerView.ItemDecoration {

    private final int marginPx;

    public MarginItemDecoration(Context context, int marginDp) {
        // Rounds to the nearest pixel: 5 dp at density 2.75 is 13.75, plus 0.5 gives 14.25, which
        // the cast turns into 14.
        marginPx = (int) (marginDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = marginPx;
        }
    }
}
