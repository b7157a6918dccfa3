/*
 * Dims its whole area with a translucent colour and erases a rounded rectangle out of the dim,
 * leaving a clear window over whatever lies beneath. The colour, size, margins, gravity bits and
 * corner radius are read once from XML attributes. Each onDraw recomputes the window from the
 * current width and height through updateHighlightRect, then fills the canvas and erases the
 * window. highlightRect is static, so all instances share it, and it is recomputed just before
 * each draw.
 */
package com.sc.lazada.addproduct.view;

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
    public static final RectF highlightRect = new RectF();

    public final Paint highlightPaint;
    public Drawable mHighlightDrawable;
    public int mHighlightRoundCornerRadius;
    public int mHighlightGravity;
    public int mHighlightMarginBottom;
    public int mHighlightMarginEnd;
    public int mHighlightMarginTop;
    public int mHighlightMarginStart;
    public int mHighlightHeight;
    public int mBackgroundColor;
    public int mHighlightWidth;

    public GuidanceLayout(@NonNull Context context) {
        this(context, null);
    }

    public GuidanceLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuidanceLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The index passed to each getter below is that attribute's position in this array. For
        // example, 0 is glBackgroundColor and 9 is glHighlightWidth.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{
                R.attr.glBackgroundColor,
                R.attr.glHighlightDrawable,
                R.attr.glHighlightGravity,
                R.attr.glHighlightHeight,
                R.attr.glHighlightMarginBottom,
                R.attr.glHighlightMarginEnd,
                R.attr.glHighlightMarginStart,
                R.attr.glHighlightMarginTop,
                R.attr.glHighlightRoundCornerRadius,
                R.attr.glHighlightWidth,
        });
        // The default is black with alpha 0xB2 (178 of 255).
        mBackgroundColor = array.getColor(0, 0xb2000000);
        mHighlightWidth = array.getDimensionPixelSize(9,0);
        mHighlightHeight = array.getDimensionPixelSize(3,0);
        mHighlightMarginStart = array.getDimensionPixelSize(6,0);
        mHighlightMarginTop = array.getDimensionPixelSize(7,0);
        mHighlightMarginEnd = array.getDimensionPixelSize(5,0);
        mHighlightMarginBottom = array.getDimensionPixelSize(4,0);
        // The default 3 sets none of the bits 0x10, 4 or 8 tested in updateHighlightRect, so the
        // window lands at the top left.
        mHighlightGravity = array.getInt(2, 3);
        mHighlightRoundCornerRadius = array.getDimensionPixelSize(8,0);
        mHighlightDrawable = array.getDrawable(1);
        array.recycle();

        // ViewGroups skip onDraw by default. Without this line neither the dim nor the window
        // would be drawn.
        setWillNotDraw(false);

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR makes the round rect erase pixels to transparent instead of painting over them. The
        // layer of its own keeps the erase off the window beneath, whose content shows through.
        highlightPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    /**
     * The window is kept inside the margins on each axis. Centred example: width 1000, start 20,
     * end 40, window 200 gives center (1000-20-40-200)/2 = 370, so left 390 and right 1000-40-370
     * = 590. When the margins plus the window exceed the width, center is clamped to 0 and the
     * window fills the space between the margins.
     */
    public final void updateHighlightRect() {
        int width = getWidth();
        int height = getHeight();
        // 0x10: 水平居中, 4: 靠右, 否则靠左
        if ((mHighlightGravity & 0x10) != 0) {
            float center = (width - mHighlightMarginStart - mHighlightMarginEnd -
                    mHighlightWidth) * 1.0f / 2;
            if (center < 0) {
                center = 0;
            }
            highlightRect.left = center + mHighlightMarginStart;
            highlightRect.right = width - mHighlightMarginEnd - center;
        } else if ((mHighlightGravity & 4) != 0) {
            highlightRect.right = width - mHighlightMarginEnd;
            highlightRect.left = highlightRect.right - mHighlightWidth;
            if (highlightRect.left < mHighlightMarginStart) {
                highlightRect.left = mHighlightMarginStart;
            }
        } else {
            // Left-aligned: the right edge is pulled back so it never passes width minus the end
            // margin.
            highlightRect.left = mHighlightMarginStart;
            highlightRect.right = highlightRect.left + mHighlightWidth;
            if (highlightRect.right + mHighlightMarginEnd > width) {
                highlightRect.right = width - mHighlightMarginEnd;
            }
        }
        // 垂直方向, 8: 靠下
        if ((mHighlightGravity & 8) != 0) {
            // Bottom-aligned works the same way vertically: the top edge is clamped to the top
            // margin when the height runs out.
            highlightRect.bottom = height - mHighlightMarginBottom;
            highlightRect.top = highlightRect.bottom - mHighlightHeight;
            if (highlightRect.top < mHighlightMarginTop) {
                highlightRect.top = mHighlightMarginTop;
            }
        } else {
            //top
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
        // The rectangle is recomputed on every draw because the view size can change and the
        // static rectangle may have been overwritten by another instance.
        updateHighlightRect();
        // The dim must be drawn before the erase. In the opposite order the window would be
        // painted over.
        canvas.drawColor(mBackgroundColor);
        canvas.drawRoundRect(highlightRect, mHighlightRoundCornerRadius, mHighlightRoundCornerRadius, highlightPaint);
    }

}
