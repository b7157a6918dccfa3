/*
 * Keeps two step indexes between 0 and TICK_COUNT (15), with the left never above the right. Each
 * touch event maps its x to the nearest step and moves whichever thumb is closer, clamping it
 * against the other thumb. When maxDuration is positive, it pulls the other thumb so the span
 * stays within that limit. onDraw paints the span as a translucent band with white edges, and the
 * listener hears only on ACTION_UP.
 */
package com.taobao.android.minivideo.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar of tickCount steps with a left and a right thumb over the thumbnail strip. A touch moves
 * the nearer thumb to the touched step; the right thumb stays within maxDuration steps of the
 * left one (no limit when it is 0).
 */
public class RangeBar extends View {

    public interface OnRangeBarChangeListener {
        void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex);
    }

    private static final int TICK_COUNT = 15;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRangeBarChangeListener listener;
    private int maxDuration;
    private int leftIndex = 0;
    private int rightIndex = TICK_COUNT;

    public RangeBar(Context context) {
        super(context);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
        // Only shrinks the span, by moving the right thumb, and it neither redraws nor notifies.
        // For example, left 2, right 15 and max 5 give right 7.
        if (maxDuration > 0 && rightIndex - leftIndex > maxDuration) {
            rightIndex = Math.min(TICK_COUNT, leftIndex + maxDuration);
        }
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int width = getWidth();
        if (width <= 0) {
            return false;
        }
        // x is clamped to the view, scaled to 0..15 and rounded. On a 300-pixel view, x 110 gives
        // 110*15/300 = 5.5, which rounds to 6.
        int index = Math.round(Math.max(0, Math.min(width, event.getX())) * TICK_COUNT / width);
        // Ties move the left thumb, including when both thumbs sit on the same step.
        if (Math.abs(index - leftIndex) <= Math.abs(index - rightIndex)) {
            leftIndex = Math.min(index, rightIndex);
            if (maxDuration > 0 && rightIndex - leftIndex > maxDuration) {
                rightIndex = leftIndex + maxDuration;
            }
        } else {
            rightIndex = Math.max(index, leftIndex);
            if (maxDuration > 0 && rightIndex - leftIndex > maxDuration) {
                leftIndex = rightIndex - maxDuration;
            }
        }
        invalidate();
        // The bar redraws on every move, but the listener hears the final indexes only when the
        // finger lifts.
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onIndexChangeListener(this, leftIndex, rightIndex);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each step is a fifteenth of the width, and the thumbs are 6-pixel white bars drawn just
        // inside the span's ends.
        float step = getWidth() / (float) TICK_COUNT;
        paint.setColor(Color.argb(96, 255, 200, 0));
        canvas.drawRect(leftIndex * step, 0, rightIndex * step, getHeight(), paint);
        paint.setColor(Color.WHITE);
        canvas.drawRect(leftIndex * step, 0, leftIndex * step + 6, getHeight(), paint);
        canvas.drawRect(rightIndex * step - 6, 0, rightIndex * step, getHeight(), paint);
    }
}
