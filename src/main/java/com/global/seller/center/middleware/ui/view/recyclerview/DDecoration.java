/*
 * Sets item spacing and paints dividers for RecyclerViews whose layout manager is a
 * LinearLayoutManager or GridLayoutManager. getItemOffsets gives every item top and left space,
 * and adds bottom or right space at the list's edges according to orientation and span count.
 * onDraw paints a bar under and to the right of each visible child. The bar thickness is the left
 * value given to the constructor.
 */
package com.global.seller.center.middleware.ui.view.recyclerview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DDecoration extends RecyclerView.ItemDecoration {

    private Paint dividerPaint;
    private int dividerSize;
    private int leftSpace;

    private int topSpace;

    private int rightSpace;

    private int bottomSpace;

    public DDecoration(int left, int top, int right, int bottom, int dividerColor) {
        this.leftSpace = left;
        this.topSpace = top;
        this.rightSpace = right;
        this.bottomSpace = bottom;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStyle(Paint.Style.FILL);
        // The divider thickness is the left spacing value.
        this.dividerSize = left;
    }

    public void setColor(int dividerColor) {
        dividerPaint.setColor(dividerColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast throws unless the layout manager is a LinearLayoutManager; GridLayoutManager
        // passes because it extends that class.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int itemCount = layoutManager.getItemCount();
        int spanCount = 1;
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        // Counts the items in the incomplete last row or column: 10 items across 3 spans give 1,
        // and 9 items give 0.
        int mod = itemCount % spanCount; // 末尾数量
        int childPosition = parent.getChildAdapterPosition(view);
        if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
            // 是否是最后一行，设置底部间距
            if (mod == 0 && childPosition > itemCount - spanCount - 1) {
                outRect.bottom = bottomSpace;
            }
            int row = (childPosition + 1) % spanCount;
            outRect.top = topSpace;
            outRect.left = leftSpace;
        } else {
            // 是否是最后一列，设置右侧间距
            if (mod == 0 && childPosition > itemCount - spanCount - 1) {
                outRect.right = rightSpace;
            } else if (mod != 0 && childPosition > itemCount - mod - 1) {
                outRect.right = rightSpace;
            }
            // 是否是底部
            if ((childPosition + 1) % spanCount == 0) {
                outRect.bottom = bottomSpace;
            }

            outRect.top = topSpace;
            outRect.left = leftSpace;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // Invisible children and CommonNoDividtemView rows get no divider.
            if (child.getVisibility() == View.INVISIBLE || child instanceof CommonNoDividtemView) {
                continue;
            }
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft();
            int right = child.getRight();
            // The bottom bar starts below the child's bottom margin, and it spans the child's
            // width.
            int beginTop = child.getBottom() + params.bottomMargin;
            int beginBottom = beginTop + dividerSize;
            c.drawRect(left, beginTop, right, beginBottom, dividerPaint);
            int beginLeft = child.getRight() + params.rightMargin;
            int beginRight = beginLeft + dividerSize;
            int top = child.getTop();
            // The right bar reaches dividerSize below the child so that it meets the bottom bar.
            // With dividerSize 2 and a child at (0,0,100,50) with no margins, the bars are
            // (0,50,100,52) and (100,0,102,52).
            int bottom = child.getBottom() + dividerSize;
            c.drawRect(beginLeft, top, beginRight, bottom, dividerPaint);
        }
    }

}
