/*
 * Overlay layout that fills its area with a background colour and erases a rounded rectangle from
 * it to leave a highlighted hole. Size, margins, corner radius and anchoring of the hole are read
 * from XML attributes once in the constructor. The rectangle is recomputed from the current width
 * and height on every draw.
 */
package com.global.seller.center.business.message.views;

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
 * 引导布局, 用于实现引导视图效果
 */
public class GuidanceLayout extends ConstraintLayout {
    public final int backgroundColor;
    public final int highlightWidth;
    public final int highlightHeight;
    public final int marginStart;
    public final int marginTop;
    public final int marginEnd;
    public final int marginBottom;

    public final Drawable highlightDrawable;
    public final int gravity;
    public final int cornerRadius;

    public final Paint paint;
    public static final RectF highlightRect = new RectF();

    public GuidanceLayout(@NonNull Context context) {
        this(context, null);
    }

    public GuidanceLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuidanceLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The typed array reads below address each attribute by its position in this array, so
        // reordering the array changes which value each field receives.
        int[] attInts = {
            R.attr.glBackgroundColor,
            R.attr.glHighlightDrawable,
            R.attr.glHighlightGravity,
            R.attr.glHighlightHeight,
            R.attr.glHighlightMarginBottom,
            R.attr.glHighlightMarginEnd,
            R.attr.glHighlightMarginStart,
            R.attr.glHighlightMarginTop,
            R.attr.glHighlightRoundCornerRadius,
            R.attr.glHighlightWidth
        };
        TypedArray typedArray = context.obtainStyledAttributes(
            attrs,
            attInts
        );

        backgroundColor = typedArray.getColor(0, 0xB2000000);
        highlightWidth = typedArray.getDimensionPixelSize(9, 0);
        highlightHeight = typedArray.getDimensionPixelSize(3, 0);
        marginStart = typedArray.getDimensionPixelSize(6, 0);
        marginTop = typedArray.getDimensionPixelSize(7, 0);
        marginEnd = typedArray.getDimensionPixelSize(5, 0);
        // The gravity read next defaults to 3, which sets neither bit 4 nor bit 8, so without the
        // attribute the highlight is anchored to the start and top margins.
        marginBottom = typedArray.getDimensionPixelSize(4, 0);
        // 位标记: 4 靠右, 8 靠下
        gravity = typedArray.getInt(2, 3);
        cornerRadius = typedArray.getDimensionPixelSize(8, 0);
        highlightDrawable = typedArray.getDrawable(1);

        typedArray.recycle();

        // ViewGroups skip onDraw by default; without this the overlay and highlight would never be
        // painted.
        setWillNotDraw(false);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR mode makes the drawn pixels transparent, which is how the rounded rectangle cuts
        // through the background colour.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * With bit 4 set, right sits marginEnd from the edge and left is clamped to marginStart. For
     * example, width 1000, marginEnd 20 and highlightWidth 200 give 780 to 980. Otherwise the
     * rectangle starts at marginStart and its right edge is clamped to marginEnd short of the
     * width. The vertical axis works the same way with bit 8 and the top and bottom margins.
     */
    public final void updateHighlightRect() {
        int w = getWidth(), h = getHeight();
        if ((gravity & 4) != 0) {
            highlightRect.right = w - marginEnd;
            highlightRect.left = highlightRect.right - highlightWidth;
            if (highlightRect.left < marginStart) {
                highlightRect.left = marginStart;
            }
        } else {
            highlightRect.left = marginStart;
            highlightRect.right = highlightRect.left + highlightWidth;
            if (highlightRect.right + marginEnd > w) {
                highlightRect.right = w - marginEnd;
            }
        }
        if ((gravity & 8) != 0) {
            highlightRect.bottom = h - marginBottom;
            highlightRect.top = highlightRect.bottom - highlightHeight;
            if (highlightRect.top < marginTop) {
                highlightRect.top = marginTop;
            }
        } else {
            highlightRect.top = marginTop;
            highlightRect.bottom = highlightRect.top + highlightHeight;
            if (highlightRect.bottom + marginBottom > h) {
                highlightRect.bottom = h - marginBottom;
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        updateHighlightRect();

        canvas.drawColor(backgroundColor);
        // Drawn after the fill so that it erases part of it; reversing the order would paint the
        // colour over the hole.
        canvas.drawRoundRect(highlightRect, cornerRadius, cornerRadius, paint);
    }

}
