/*
 * Fills the layout with its background color and cuts a transparent rounded rectangle out of it.
 * Size, margins, gravity and corner radius come either from custom attributes read in the
 * constructor or from the setters. On each onDraw, updateHighlightRect turns these values and the
 * current size into the shared highlightRect. That rectangle is then drawn with the clearing paint
 * inside the view's own hardware layer.
 */
package com.global.seller.center.globalui.base.view;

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

public class GuidanceLayout extends ConstraintLayout {
    public int mBackgroundColor;
    public int mHighlightWidth;
    public int mHighlightHeight;
    public int mHighlightMarginStart;
    public int mHighlightMarginTop;
    public int mHighlightMarginEnd;
    public int mHighlightMarginBottom;
    public int mHighlightGravity;
    public int mHighlightRoundCornerRadius;
    public Drawable mHighlightDrawable;

    /**
     * Static, so every GuidanceLayout shares one rectangle; onDraw recomputes it just before
     * drawing, so it only reflects the layout that drew last.
     */
    public final static RectF highlightRect = new RectF();
    public final Paint highlightPaint;

    public GuidanceLayout(@NonNull Context context) {
        this(context, null);
    }

    public GuidanceLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuidanceLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The reads below use positions in this array, not attribute ids: 0 color, 1 drawable, 2
        // gravity, 3 height, 4 to 7 bottom, end, start and top margins, 8 radius, 9 width.
        // Reordering the array means updating every index.
        TypedArray array = context.obtainStyledAttributes(attrs,
                new int[]{ R.attr.glBackgroundColor,
                    R.attr.glHighlightDrawable,
                    R.attr.glHighlightGravity,
                    R.attr.glHighlightHeight,
                    R.attr.glHighlightMarginBottom,
                    R.attr.glHighlightMarginEnd,
                    R.attr.glHighlightMarginStart,
                    R.attr.glHighlightMarginTop,
                    R.attr.glHighlightRoundCornerRadius,
                    R.attr.glHighlightWidth
                });
        mBackgroundColor = array.getColor(0, 0xB2000000);
        mHighlightWidth = array.getDimensionPixelSize(9, 0);
        mHighlightHeight = array.getDimensionPixelSize(3, 0);
        mHighlightMarginStart = array.getDimensionPixelSize(6, 0);
        mHighlightMarginTop = array.getDimensionPixelSize(7, 0);
        mHighlightMarginEnd = array.getDimensionPixelSize(5, 0);
        mHighlightMarginBottom = array.getDimensionPixelSize(4, 0);
        // The default 0x3 sets none of the 0x10, 0x4 or 0x8 bits that updateHighlightRect tests,
        // so an unset gravity puts the hole at the start and top margins.
        mHighlightGravity = array.getInt(2, 0x3);
        mHighlightRoundCornerRadius = array.getDimensionPixelSize(8, 0);
        mHighlightDrawable = array.getDrawable(1);
        array.recycle();
        // A ViewGroup skips onDraw by default; without this call the overlay would never be drawn.
        setWillNotDraw(false);
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR turns every pixel the shape covers transparent, which is what cuts the hole in the
        // dimmed color. The layer of its own keeps the clear off the window beneath, whose content
        // shows through the hole.
        highlightPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    /**
     * The background and super.onDraw come first, and children are drawn after onDraw returns, so
     * the dim color and hole sit above the background but under every child view.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateHighlightRect();
        canvas.drawColor(mBackgroundColor);
        canvas.drawRoundRect(highlightRect, mHighlightRoundCornerRadius, mHighlightRoundCornerRadius, highlightPaint);
    }

    // Gravity flags from the glHighlightGravity attribute: 0x10 center horizontal, 0x4 end, 0x8 bottom
    public final void updateHighlightRect() {
        int width = getWidth();
        int height = getHeight();
        // With 0x10 the hole is centered in the room between the margins. For example, width 1000,
        // start 20, end 40 and hole 300 give an offset of (1000-20-40-300)/2 = 320, so the hole
        // spans 340 to 640. A hole wider than the room gets offset 0 and fills from margin to
        // margin. This test runs first, so it wins over 0x4.
        if ((mHighlightGravity & 0x10) != 0) {
            float left = (width - mHighlightMarginStart - mHighlightMarginEnd - mHighlightWidth) * 1.0f / 2;
            if (left < 0) {
                left = 0;
            }
            highlightRect.left = mHighlightMarginStart + left;
            highlightRect.right = width - mHighlightMarginEnd - left;
        } else if ((mHighlightGravity & 4) != 0) {
            highlightRect.right = width - mHighlightMarginEnd;
            highlightRect.left = highlightRect.right - mHighlightWidth;
            if (highlightRect.left < mHighlightMarginStart) {
                highlightRect.left = mHighlightMarginStart;
            }
        } else {
            // Start placement mirrors this: the left edge sits on the start margin, and the right
            // edge is pulled back to width minus the end margin if the hole would pass it.
            highlightRect.left = mHighlightMarginStart;
            highlightRect.right = highlightRect.left + mHighlightWidth;
            if (highlightRect.right + mHighlightMarginEnd > width) {
                highlightRect.right = width - mHighlightMarginEnd;
            }
        }

        // Vertical placement has no centered case. For example, with 0x8, height 500, bottom
        // margin 30 and hole 200 give a bottom of 470 and a top of 270, with the top clamped to
        // the top margin.
        if ((mHighlightGravity & 8) != 0) {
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

    /**
     * The setters only store values; the new placement is computed the next time onDraw runs.
     */
    public void setHighlightGravity(int highlightGravity) {
        mHighlightGravity = highlightGravity;
    }

    public void setHighlightHeight(int highlightHeight) {
        mHighlightHeight = highlightHeight;
    }

    public void setHighlightMargin(int start, int top, int end, int bottom) {
        mHighlightMarginStart = start;
        mHighlightMarginTop = top;
        mHighlightMarginEnd = end;
        mHighlightMarginBottom = bottom;
    }

    public void setHighlightRoundCornerRadius(int highlightRoundCornerRadius) {
        mHighlightRoundCornerRadius = highlightRoundCornerRadius;
    }

    public void setHighlightWidth(int highlightWidth) {
        mHighlightWidth = highlightWidth;
    }
}
