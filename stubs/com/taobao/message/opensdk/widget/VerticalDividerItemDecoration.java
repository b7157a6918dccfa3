// Stand-in for the messaging SDK (outside code that no registry serves): spacing between the rows of
// a vertical list, with the given divider height and side margins.
package com.taobao.message.opensdk.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public class VerticalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private int dividerHeight;
    private int dividerColor;
    private int marginLeft;
    private int marginRight;

    public VerticalDividerItemDecoration(Context context) {
    }

    public void setDivider(int height, int color) {
        this.dividerHeight = height;
        this.dividerColor = color;
    }

    public void setMargin(int left, int right) {
        this.marginLeft = left;
        this.marginRight = right;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, dividerHeight);
    }
}
