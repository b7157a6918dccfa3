package com.zalnotra.msg.ui.component.quickreplypanel;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces a horizontal row of quick replies: the padding before the first item and after each.
 */
public class QuickReplyItemDecoration extends RecyclerView.ItemDecoration {
    private final int padding;

    public QuickReplyItemDecoration(int padding) {
        this.padding = padding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = parent.getChildAdapterPosition(view) == 0 ? padding : 0;
        outRect.right = padding;
    }
}
