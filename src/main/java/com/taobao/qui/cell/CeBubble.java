/*
 * Custom view that draws an unread badge. With text it draws a pill, two half-circle arcs joined
 * by straight edges, with the text centered in it; without text it draws a plain dot of
 * circleSize. Attributes set the colors, dot size, text size and an initial unread count.
 * onMeasure sizes the view from the current text through measureBubble, and onDraw paints using
 * the width and height stored there, so a measure pass must run after any text change. The setters
 * change text or hideUnread and then call requestLayout.
 */
package com.taobao.qui.cell;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.shop.sellercenter.R;

/**
 * 泡泡
 *
 */

public class CeBubble extends View {
    public static final int defaultColor = Color.parseColor("#FF3333");

    public String text;
    public Context context;
    public int circleSize;
    public Paint bubblePaint = new Paint();
    public Paint textPaint = new TextPaint();
    public int width;
    public int height;
    public Rect textBounds = new Rect();
    /**
     * When true, hasText reports false, so the view falls back to the dot even though text is set.
     */
    public boolean hideUnread;
    public RectF bubbleRect = new RectF();

    public CeBubble(Context context) {
        this(context, null);
    }

    public CeBubble(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CeBubble(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; e.g. 6dp at density 2.75 gives
     * (int)(16.5 + 0.5) = 17.
     */
    public final int dpToPx(float paramFloat) {
        return (int)(0.5F + paramFloat * this.context.getResources().getDisplayMetrics().density);
    }

    public final void drawBubble(Canvas paramCanvas) {
        if (hasText()) {
            Path localPath = new Path();
            // Left cap: an arc from 90° through 180° to 270° in a height-by-height square. The top
            // line, the right arc and the bottom line close a pill whose corner radius is
            // height/2.
            this.bubbleRect.set(0.0F, 0.0F, this.height, this.height);
            localPath.addArc(this.bubbleRect, 90.0F, 180.0F);
            localPath.lineTo(this.width - (this.height >> 1), 0.0F);
            this.bubbleRect.set(this.width - this.height, 0.0F, this.width, this.height);
            localPath.addArc(this.bubbleRect, 270.0F, 180.0F);
            localPath.lineTo(this.height >> 1, this.height);
            paramCanvas.drawPath(localPath, this.bubblePaint);
            // x is the horizontal center because textPaint aligns CENTER; the baseline sits half
            // of the 6dp vertical padding above the bottom edge.
            paramCanvas.drawText(this.text, this.width >> 1, this.height - (dpToPx(6.0F) >> 1), this.textPaint);
        } else {
            paramCanvas.drawCircle(this.circleSize >> 1, this.circleSize >> 1, this.circleSize >> 1, this.bubblePaint);
        }
    }

    /**
     * Counts from 1 to 99 are shown as digits and larger ones as "99+". Zero or negative returns
     * null, so hasText is false and the dot is drawn.
     */
    public final String formatUnreadNum(long paramLong) {
        if (paramLong > 0L) {
            if (paramLong <= 99L) {
                return String.valueOf(paramLong);
            }
            return "99+";
        }
        return null;
    }

    public final void initAttrs(Context context, AttributeSet attributeSet) {
        this.context = context;
        // The indices read below follow this array: 0 bubble color, 1 dot size, 2 text color, 3
        // text size, 4 unread number.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, new int[]{R.attr.bubble_color, R.attr.bubble_size, R.attr.text_color, R.attr.text_size, R.attr.unread_num});
        int bubbleColor = typedArray.getColor(0, defaultColor);
        this.circleSize = typedArray.getDimensionPixelSize(1, dpToPx(8.0F));
        int unreadNum = typedArray.getInt(4, 0);
        // -1 is the int value of opaque white (0xFFFFFFFF).
        int textColor = typedArray.getColor(2, -1);
        int textSize = typedArray.getDimensionPixelSize(3, spToPx(11.0F));
        typedArray.recycle();
        this.bubblePaint.setColor(bubbleColor);
        this.bubblePaint.setStyle(Paint.Style.FILL);
        this.bubblePaint.setAntiAlias(true);
        this.text = formatUnreadNum(unreadNum);
        this.textPaint.setColor(textColor);
        this.textPaint.setTextSize(textSize);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public final void measureBubble() {
        if (hasText()) {
            Paint paint = this.textPaint;
            String str = this.text;
            paint.getTextBounds(str, 0, str.length(), this.textBounds);
            // Height is the glyph height plus 6dp of padding. A single character gets a square, so
            // the two arcs meet into a full circle.
            this.height = this.textBounds.height() + dpToPx(6.0F);
            if (this.text.length() == 1) {
                this.width = this.height;
            } else {
                // Longer text adds 8dp to its measured width; e.g. "99+" measuring 30px at density
                // 2 gives 30 + 16 = 46px.
                this.width = this.textBounds.width() + dpToPx(8.0F);
            }
        } else {
            this.height = this.circleSize;
            this.width = this.circleSize;
        }
        // The parent's measure specs are ignored; the view always takes its own computed size.
        setMeasuredDimension(this.width, this.height);
    }

    public final boolean hasText() {
        return (!this.hideUnread && this.text != null && this.text.length() > 0);
    }

    public final int spToPx(float paramFloat) {
        return (int)(0.5F + paramFloat * this.context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Keeps the text but switches to the dot, and remeasures because the size changes.
     */
    public void hideUnreadNum() {
        this.hideUnread = true;
        requestLayout();
    }

    @Override
    public void onDraw(Canvas paramCanvas) {
        super.onDraw(paramCanvas);
        drawBubble(paramCanvas);
    }

    @Override
    public void onMeasure(int paramInt1, int paramInt2) {
        measureBubble();
    }

    public void setText(String paramString) {
        this.text = paramString;
        requestLayout();
    }

    public void setUnreadNum(int paramInt) {
        this.text = formatUnreadNum(paramInt);
        requestLayout();
    }

    public void setUnreadNum(long paramLong) {
        this.text = formatUnreadNum(paramLong);
        requestLayout();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }
}
