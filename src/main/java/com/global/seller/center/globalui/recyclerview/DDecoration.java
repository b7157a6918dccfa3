/*
 * Item decoration for linear or grid layouts that sets spacing around items and paints divider
 * strips into the gaps. getItemOffsets gives every item top and left spacing. It adds bottom
 * spacing to the last row in vertical layouts, and right spacing to the last column and bottom
 * spacing to each span's last slot in horizontal ones. onDraw paints a strip under and to the
 * right of each child, with the left spacing as the thickness.
 */
package com.global.seller.center.globalui.recyclerview;

import com.global.seller.center.middleware.ui.view.recyclerview.CommonNoDividtemView;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DDecoration extends RecyclerView.ItemDecoration {
    public int topSpacing;
    public int leftSpacing;
    public int rightSpacing;
    public int bottomSpacing;
    public Paint dividerPaint;
    public int dividerThickness;

    public DDecoration(int left, int top, int right, int bottom, int dividerColor) {
        bottomSpacing = bottom;
        leftSpacing = left;
        topSpacing = top;
        rightSpacing = right;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStyle(Paint.Style.FILL);
        // Divider thickness equals the left spacing, so the painted strips fill the gap that the
        // left offset leaves.
        dividerThickness = leftSpacing;
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast requires a LinearLayoutManager, which GridLayoutManager extends; any other
        // manager throws ClassCastException.
        LinearLayoutManager manager = (LinearLayoutManager) parent.getLayoutManager();
        int count = manager.getItemCount();
        int span = 1;
        if (manager instanceof GridLayoutManager) {
            span = ((GridLayoutManager) manager).getSpanCount();
        }
        // mod is the size of a partial last row or column, for example 10 items with span 3 gives
        // 1. With 9 items it gives 0, so positions above 5 (6, 7 and 8) get bottom spacing in a
        // vertical layout.
        int mod = count % span;
        int pos = parent.getChildAdapterPosition(view);
        if (manager.getOrientation() == LinearLayoutManager.VERTICAL) {
            // 条目数整除列数时，最后一行设置底部间距
            if (mod == 0 && pos > count - span - 1) {
                outRect.bottom = bottomSpacing;
            }
            if ((pos + 1) % span == 0) { // 由于处理了底部，这里就不需要再处理底部
            }
            outRect.top = topSpacing;
            outRect.left = leftSpacing;
        } else {
            // Both branches give right spacing to the last column: positions above count-span-1
            // when mod is 0, otherwise above count-mod-1. For 10 items and span 3, that is 9.
            if (mod == 0 && pos > count - span - 1) {
                outRect.right = rightSpacing;
            } else if (mod != 0 && pos > count - mod - 1) {
                outRect.right = rightSpacing;
            }
            // In a horizontal grid, spans stack vertically, so with span 3 positions 2, 5 and 8
            // sit at the bottom of their columns.
            if ((pos + 1) % span == 0) {
                outRect.bottom = bottomSpacing;
            }
            outRect.top = topSpacing;
            outRect.left = leftSpacing;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) { // 绘制目前的间距
        super.onDraw(c, parent, state);
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (child.getVisibility() == View.INVISIBLE) {
                continue;
            }
            // Children of type CommonNoDividtemView get no painted divider, though they keep their
            // offsets.
            if (child instanceof CommonNoDividtemView) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft();
            int right = child.getRight();
            // The horizontal strip starts below the child's bottom margin and spans the child's
            // width.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + dividerThickness;
            c.drawRect(left, top, right, bottom, dividerPaint);
            top = child.getTop();
            // The vertical strip runs past the child's bottom by one thickness to close the
            // corner. For a child spanning 0 to 100 with thickness 8, the horizontal strip covers
            // 100 to 108 and the vertical strip covers 0 to 108.
            bottom = child.getBottom() + dividerThickness;
            left = child.getRight() + params.rightMargin;
            right = left + dividerThickness;
            c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }

}
