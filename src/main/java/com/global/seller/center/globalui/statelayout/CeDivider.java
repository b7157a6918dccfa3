/*
 * Draws a single stroke along the view's longer axis: the middle stretch in the divider color, and
 * the start and end margins in a separate margin color. Orientation comes from the view's own
 * size. At least as wide as tall draws horizontally, otherwise vertically, with the stroke width
 * equal to the shorter side so the line fills it. Margins and colors come from XML attributes and
 * can be changed later, each change triggering a redraw.
 */
package com.global.seller.center.globalui.statelayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.shop.sellercenter.R;

/**
 * Divider with margin support.
 * <p>
 * e.g.
 * <pre>
 * ------------|---------------|-------------
 *  margin        divider           margin
 * </pre>
 */
public class CeDivider extends View {
    public Paint paint = new Paint();

    public int marginStart;
    public int marginEnd;
    public int dividerColor;
    public int marginColor;

    public CeDivider(Context context) {
        this(context, null);
    }

    public CeDivider(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CeDivider(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read below by position in this array: 0 margin color, 1 margin end, 2
        // margin start, 3 divider color. Reordering the array means changing those indices too.
        int[] attributes = {
                R.attr.margin_color,
                R.attr.margin_end,
                R.attr.margin_start,
                R.attr.qui_divider_color};

        TypedArray a = context.obtainStyledAttributes(attrs, attributes);
        marginStart = a.getDimensionPixelSize(2, 0);
        marginEnd = a.getDimensionPixelSize(1, 0);
        dividerColor = a.getColor(3, Color.parseColor("#dcdde3"));
        marginColor = a.getColor(0, Color.WHITE);
        a.recycle();
    }

    public final void drawSegment(Canvas canvas, int color, int x1, int y1, int x2, int y2) {
        paint.setColor(color);
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a 300 x 2 px view with both margins 16 uses stroke 2 at y 1. The divider runs
        // from x 16 to 284, and the margin color covers 0–16 and 284–300.
        if (getWidth() >= getHeight()) {
            paint.setStrokeWidth(getHeight());
            int y = getHeight() / 2;
            drawSegment(canvas, dividerColor, marginStart, y, getWidth() - marginEnd, y);

            // draw margin, default color white, x before marginStart, y only one point
            drawSegment(canvas, marginColor, 0, y, marginStart, y);

            // draw margin, default color white, x behind margin,  y only one point
            drawSegment(canvas, marginColor, getWidth() - marginEnd, y, getWidth(), y);
        } else {
            // The vertical case mirrors the horizontal one: margins are measured from the top and
            // bottom, and the stroke is as wide as the view.
            paint.setStrokeWidth(getWidth());
            int x = getWidth() / 2;
            drawSegment(canvas, dividerColor, x, marginStart, x, getHeight() - marginEnd);
            drawSegment(canvas, marginColor, x, 0, x, marginStart);
            drawSegment(canvas, marginColor, x, getHeight() - marginEnd, x, getHeight());
        }
    }

    /**
     * Recolors the divider line rather than setting a view background; the margins keep
     * marginColor.
     */
    @Override
    public void setBackgroundColor(int color) {
        this.dividerColor = color;
        invalidate();
    }

    public void setMargin(int marginStart, int marginEnd) {
        this.marginStart = marginStart;
        this.marginEnd = marginEnd;
        invalidate();
    }
}
