/*
 * Draws separators between RecyclerView children and reserves matching space for them. Each
 * constructor reads the theme's list divider drawable. Depending on the constructor, it then adds
 * a solid fill paint with a chosen thickness or replaces the drawable with a given resource.
 * onDraw paints whichever of drawable and paint exist into the gap that getItemOffsets reserves.
 * VERTICAL places a bar dividerHeight wide to the right of each child, HORIZONTAL a line
 * dividerHeight tall under it, and drawLastItem can leave the final item without both the
 * separator and the gap.
 */
package com.sc.lazada.order.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    public static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    /**
     * Thickness in pixels, used both for the gap in getItemOffsets and for the drawn separator, so
     * changing it changes both together.
     */
    public int dividerHeight = 1;

    public boolean drawLastItem = true;

    public Drawable divider;
    public Paint paint;
    public int orientation;

    public RecycleViewDivider(Context context, int orientation) {
        // Any value other than the two LinearLayoutManager constants is rejected here, so the
        // two-way branches in onDraw and getItemOffsets cover every stored orientation.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;

        // Reads android.R.attr.listDivider from the context theme; the TypedArray is recycled
        // right after the single read.
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
    }

    /**
     * @param color 分割线的颜色值
     * @param size  分割线的高度
     */
    public RecycleViewDivider(Context context, int orientation, int size, int color) {
        this(context, orientation);
        dividerHeight = size;
        // The theme drawable from the first constructor stays set, so both are drawn, with this
        // rect painted over the drawable in the same bounds.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * @param id 分割线图片ID
     */
    public RecycleViewDivider(Context context, int orientation, int id) {
        this(context, orientation);
        divider = context.getResources().getDrawable(id);
        // The thickness comes from the drawable itself; a drawable 2px tall yields a 2px gap and a
        // 2px line.
        dividerHeight = divider.getIntrinsicHeight();
    }

    /**
     * Read on every draw and offset pass, so a change shows once the list lays out and draws
     * again.
     */
    public void setDrawLastItem(boolean drawLast) {
        drawLastItem = drawLast;
    }

    public void setDividerHeight(int dHeight) {
        dividerHeight = dHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public final void drawHorizontal(Canvas c, RecyclerView parent) {
        // Lines run across the parent's width between its left and right padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        // Only children currently attached are visited, so separators are drawn for the rows on
        // screen alone.
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {

            final View child = parent.getChildAt(i);

            // 如果不绘制最后一条item的下划线，跳过
            if (!drawLastItem && parent.getChildLayoutPosition(child) == parent.getAdapter().getItemCount() - 1) {
                continue;
            }

            // The line starts below the child's bottom margin, in the space getItemOffsets adds. A
            // child ending at y=100 with a 4px margin and a 1px height gets a line from y=104 to
            // 105.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    public final void drawVertical(Canvas c, RecyclerView parent) {
        // Bars span the parent's height between its top and bottom padding.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {

            final View child = parent.getChildAt(i);

            // 如果不绘制最后一条item的分割线，跳过
            if (!drawLastItem && parent.getChildLayoutPosition(child) == parent.getAdapter().getItemCount() - 1) {
                continue;
            }

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bar begins right of the child's right margin and is dividerHeight wide, so the
            // field acts as a width here.
            final int left = child.getRight() + layoutParams.rightMargin;
            final int right = left + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The adapter position is compared with the last adapter index. With 10 items, position 9
        // gets no offset when drawLastItem is false. Drawing skips the same item.
        int childPosition = parent.getChildLayoutPosition(view);
        int itemCount = state.getItemCount() - 1;
        if (!drawLastItem && childPosition == itemCount) {
            outRect.set(0, 0, 0, 0);
        } else {
            // Offsets follow the drawing: HORIZONTAL reserves space below each item, VERTICAL to
            // its right, each dividerHeight pixels.
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                outRect.set(0, 0, 0, dividerHeight);
            } else {
                outRect.set(0, 0, dividerHeight, 0);
            }
        }
    }
}
