/*
 * Dims its whole area with a translucent color and erases one rounded rectangle back to
 * transparent, forming a newcomer guidance overlay. Size, margins, gravity and radius come from
 * XML attributes, and subclasses or callers may overwrite the public fields later. Each onDraw
 * rebuilds the rectangle from the current size and those fields before painting. Children are
 * drawn after onDraw, so they stay above the dim layer.
 */
package com.global.seller.center.products_v2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.shop.sellercenter.R;

/**
 * @Desc 新手引导布局
 */
public class GuidanceLayout extends ConstraintLayout {
    /**
     * 背景色
     */
    public int mBackgroundColor;
    /**
     * 高亮的区域宽度
     */
    public int mHighlightWidth;
    /**
     * 高亮的区域高度
     */
    public int mHighlightHeight;
    /**
     * 高亮的区域外边框，左边的距离
     */
    public int mHighlightMarginStart;
    /**
     * 高亮的区域外边框，上方的距离
     */
    public int mHighlightMarginTop;
    /**
     * 高亮的区域外边框，右边的距离
     */
    public int mHighlightMarginEnd;
    /**
     * 高亮的区域外边框，底部的距离
     */
    public int mHighlightMarginBottom;
    /**
     * 高亮的区域的在布局的对齐方向
     */
    public int mHighlightGravity;
    /**
     * 高亮的View的圆角半径
     */
    public int mHighlightRoundCornerRadius;
    /**
     * 高亮的View
     */
    public Drawable mHighlightDrawable;

    /**
     * Shared by every instance and rebuilt at the start of each onDraw, so its contents describe
     * only the most recently drawn layout.
     */
    public static final RectF highlightRect = new RectF();

    /**
     * CLEAR mode makes the round rect wipe pixels already painted instead of adding color.
     */
    public final Paint highlightPaint;

    public GuidanceLayout(@NonNull Context context) {
        this(context, null);
    }

    public GuidanceLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuidanceLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The getters below read by position in this array, so indices 0 to 9 follow this order
        // and reordering it breaks every lookup.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                new int[]{
                        R.attr.glBackgroundColor,
                        R.attr.glHighlightDrawable,
                        R.attr.glHighlightGravity,
                        R.attr.glHighlightHeight,
                        R.attr.glHighlightMarginBottom,
                        R.attr.glHighlightMarginEnd,
                        R.attr.glHighlightMarginStart,
                        R.attr.glHighlightMarginTop,
                        R.attr.glHighlightRoundCornerRadius,
                        R.attr.glHighlightWidth});
        mBackgroundColor = typedArray.getColor(0, (int) 0xB2000000L);
        mHighlightWidth = typedArray.getDimensionPixelSize(9, 0);
        mHighlightHeight = typedArray.getDimensionPixelSize(3, 0);
        mHighlightMarginStart = typedArray.getDimensionPixelSize(6, 0);
        mHighlightMarginTop = typedArray.getDimensionPixelSize(7, 0);
        mHighlightMarginEnd = typedArray.getDimensionPixelSize(5, 0);
        mHighlightMarginBottom = typedArray.getDimensionPixelSize(4, 0);
        // This default sets none of the 0x10, 4 or 8 bits, so the highlight is start- and
        // top-aligned.
        mHighlightGravity = typedArray.getInt(2, 0x1 | 0x2);

        mHighlightRoundCornerRadius = typedArray.getDimensionPixelSize(8, 0);
        mHighlightDrawable = typedArray.getDrawable(1);
        typedArray.recycle();

        // ViewGroups skip onDraw by default; without this the dim layer and cutout would never
        // paint.
        setWillNotDraw(false);
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    // Gravity flags: 0x10 centers horizontally, 4 aligns to the end, 8 aligns to the bottom
    public final void updateHighlightRect() {
        int width = getWidth();
        int height = getHeight();

        if ((mHighlightGravity & 0x10) != 0) {
            // Centering example: width 1000, margins 20 and 20, and highlight 600 give offset
            // (1000-40-600)/2 = 180, so left is 200 and right is 800. If the highlight is wider
            // than the room between the margins, offset clamps to 0 and the rectangle spans margin
            // to margin.
            float offset = 1.0f * (width - mHighlightMarginStart - mHighlightMarginEnd - mHighlightWidth) / 2;
            if (offset < 0) {
                offset = 0;
            }
            highlightRect.left = offset + mHighlightMarginStart;
            highlightRect.right = width - mHighlightMarginEnd - offset;
        } else if ((mHighlightGravity & 4) != 0) {
            // End alignment puts the right edge on the end margin, and the left edge is pulled
            // back to the start margin if it would cross it.
            highlightRect.right = width - mHighlightMarginEnd;
            highlightRect.left = highlightRect.right - mHighlightWidth;
            if (highlightRect.left < mHighlightMarginStart) {
                highlightRect.left = mHighlightMarginStart;
            }
        } else {
            highlightRect.left = mHighlightMarginStart;
            highlightRect.right = highlightRect.left + mHighlightWidth;
            if (highlightRect.right + mHighlightMarginEnd > width) {
                highlightRect.right = width - mHighlightMarginEnd;
            }
        }

        if ((mHighlightGravity & 8) != 0) {
            // Example: height 800, bottom margin 50 and highlight 200 give bottom 750 and top 550;
            // top is clamped to the top margin when the highlight is too tall.
            highlightRect.bottom = height - mHighlightMarginBottom;
            highlightRect.top = highlightRect.bottom - mHighlightHeight;
            if (highlightRect.top < mHighlightMarginTop) {
                highlightRect.top = mHighlightMarginTop;
            }
        } else {
            highlightRect.top = mHighlightMarginTop;
            highlightRect.bottom = highlightRect.top + mHighlightHeight;
            if (highlightRect.bottom + mHighlightMarginBottom > height) {
                highlightRect.bottom = height - mHighlightMarginBottom;
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Must run before drawRoundRect because the shared rectangle may hold another instance's
        // bounds, and recomputing each frame picks up size changes and field edits.
        updateHighlightRect();

        canvas.drawColor(mBackgroundColor);
        canvas.drawRoundRect(highlightRect, mHighlightRoundCornerRadius, mHighlightRoundCornerRadius, highlightPaint);
    }
}
