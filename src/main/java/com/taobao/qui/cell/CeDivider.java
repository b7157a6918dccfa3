/*
 * View that draws a single line along its longer axis, using the view's full thickness. The first
 * marginStart and last marginEnd pixels are painted in marginColor, and the rest in dividerColor.
 * Margins and colors come from attributes and can be changed with setMargin and
 * setBackgroundColor, which both redraw. One shared Paint is recolored for each segment.
 */
package com.taobao.qui.cell;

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
 * 分割线
 */

public class CeDivider extends View {

    public int marginColor;
    public int marginStart;
    public int marginEnd;
    public int dividerColor;

    public Paint paint = new Paint();

    public CeDivider(Context context) {
        this(context, null);
    }

    public CeDivider(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CeDivider(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Indices read below follow this array: 0 margin color, 1 margin end, 2 margin start, 3
        // divider color.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{R.attr.margin_color, R.attr.margin_end, R.attr.margin_start, R.attr.qui_divider_color});
        marginStart = typedArray.getDimensionPixelSize(2, 0);
        marginEnd = typedArray.getDimensionPixelSize(1, 0);
        dividerColor = typedArray.getColor(3, Color.parseColor("#dcdde3"));
        marginColor = typedArray.getColor(0, Color.WHITE);
        typedArray.recycle();
    }

    public final void drawLine(Canvas canvas, int color, int startX, int startY, int endX, int endY) {
        paint.setColor(color);
        canvas.drawLine(startX, startY, endX, endY, paint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Orientation follows shape: a view at least as wide as it is tall is drawn horizontally.
        // E.g. a 300x1 view draws a 1px stroke at y = 0 across its width.
        if (getWidth() >= getHeight()) {
            // Stroke width equals the thickness and the line runs through the middle, so it fills
            // the view from edge to edge.
            paint.setStrokeWidth(getHeight());
            int y = getHeight() / 2;
            drawLine(canvas, dividerColor, marginStart, y, getWidth() - marginEnd, y);
            // Margin segments cover 0..marginStart and width-marginEnd..width. E.g. width 300,
            // start 16, end 0 gives the divider 16..300, a margin 0..16, and a zero-length end
            // segment.
            drawLine(canvas, marginColor, 0, y, marginStart, y);
            drawLine(canvas, marginColor, getWidth() - marginEnd, y, getWidth(), y);
        } else {
            paint.setStrokeWidth(getWidth());
            int x = getWidth() / 2;
            drawLine(canvas, dividerColor, x, marginStart, x, getHeight() - marginEnd);
            drawLine(canvas, marginColor, x, 0, x, marginStart);
            drawLine(canvas, marginColor, x, getHeight() - marginEnd, x, getHeight());
        }
    }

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
