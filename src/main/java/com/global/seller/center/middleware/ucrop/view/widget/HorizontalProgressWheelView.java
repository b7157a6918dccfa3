/*
 * Draws a horizontal strip of evenly spaced tick lines with a fixed, taller centre line on top,
 * and turns horizontal drags into a running scroll offset. Touch events feed applyScroll, which
 * subtracts each drag step from scrollOffset, requests a redraw and reports the step and the
 * running total to the optional ScrollingListener. onDraw uses scrollOffset only modulo one tick
 * spacing, so the ticks slide under the centre line while the total keeps growing without bound.
 * During a drag the listener gets onScrollStart once, then onScroll for each non-zero move, then
 * onScrollEnd on release.
 */
package com.global.seller.center.middleware.ucrop.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.global.seller.center.middleware.res.R;

public class HorizontalProgressWheelView extends View {

    /**
     * Reused on every draw to receive the canvas clip rectangle, so onDraw allocates no Rect.
     */
    private final Rect clipBounds = new Rect();

    private int lineHeight, lineMargin, lineWidth;
    private Paint linePaint;
    private Paint middleLinePaint;

    private int middleLineColor;

    /**
     * Running sum of negated drag distances, with no bound; drawing uses it only modulo one tick
     * spacing.
     */
    private float scrollOffset;
    private float lastTouchX;
    /**
     * Set on the first non-zero move of a drag so onScrollStart fires only once per drag.
     */
    private boolean scrolling;

    private ScrollingListener scrollingListener;

    public HorizontalProgressWheelView(Context context) {
        this(context, null);
    }

    public HorizontalProgressWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalProgressWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HorizontalProgressWheelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        middleLineColor = ContextCompat.getColor(getContext(), R.color.ucrop_color_widget_rotate_mid_line);
        lineWidth = getContext().getResources().getDimensionPixelSize(R.dimen.ucrop_width_horizontal_wheel_progress_line);
        lineHeight = getContext().getResources().getDimensionPixelSize(R.dimen.ucrop_height_horizontal_wheel_progress_line);
        lineMargin = getContext().getResources().getDimensionPixelSize(R.dimen.ucrop_margin_horizontal_wheel_progress_line);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(getResources().getColor(R.color.ucrop_color_progress_wheel_line));

        // Copies the anti-aliased stroke settings of the tick paint, then overrides the colour,
        // cap and width for the centre line.
        middleLinePaint = new Paint(linePaint);
        middleLinePaint.setColor(middleLineColor);
        middleLinePaint.setStrokeCap(Paint.Cap.ROUND);
        middleLinePaint.setStrokeWidth(getContext().getResources().getDimensionPixelSize(R.dimen.ucrop_width_middle_wheel_progress_line));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.getClipBounds(clipBounds);
        // Number of whole tick slots that fit in the clip width; any leftover width on the right
        // stays empty.
        int linesCount = (clipBounds.width() / (lineWidth + lineMargin));

        // Shift of the ticks within one slot. Java's float remainder keeps the sign of
        // scrollOffset, so a negative offset moves the ticks right instead of left.
        float deltaX = scrollOffset % (lineWidth + lineMargin);

        for (int i = 0; i < linesCount; i++) {
            // Fades the outer quarters. With 20 slots the quarter is 5, so ticks 0 to 4 get alpha
            // 0, 51, 102, 153, 204 and ticks 16 to 19 get 204, 153, 102, 51. With fewer than four
            // slots neither branch matches, so every tick is opaque and the division by zero is
            // never reached.
            if (i < linesCount / 4) {
                linePaint.setAlpha((int) (255 * ((float) i / (linesCount / 4))));
            } else if (i > linesCount * 3 / 4) {
                linePaint.setAlpha((int) (255 * ((float) (linesCount - i) / (linesCount / 4))));
            } else {
                linePaint.setAlpha(255);
            }
            // Each tick is half the line height and centred vertically.
            canvas.drawLine(-deltaX + clipBounds.left + (lineWidth + lineMargin) * i, clipBounds.centerY() - lineHeight / 4.0f, -deltaX + clipBounds.left + (lineWidth + lineMargin) * i, clipBounds.centerY() + lineHeight / 4.0f, linePaint);
        }

        // The centre line is drawn last, over the ticks, at full height and at a fixed position
        // whatever scrollOffset is.
        canvas.drawLine(clipBounds.centerX(), clipBounds.centerY() - lineHeight / 2.0f, clipBounds.centerX(), clipBounds.centerY() + lineHeight / 2.0f, middleLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the last applied position, not from where the finger went down,
                // because applyScroll moves lastTouchX forward each time.
                float distance = event.getX() - lastTouchX;
                if (distance != 0) {
                    if (!scrolling) {
                        scrolling = true;
                        if (scrollingListener != null) {
                            scrollingListener.onScrollStart();
                        }
                    }
                    applyScroll(event, distance);
                }
                break;
            // The scrolling flag is cleared and onScrollEnd is called only when a listener is set.
            case MotionEvent.ACTION_UP:
                if (scrollingListener != null) {
                    scrolling = false;
                    scrollingListener.onScrollEnd();
                }
                break;
        }
        // Consuming every event, ACTION_DOWN included, makes the framework deliver the rest of the
        // gesture to this view.
        return true;
    }

    private void applyScroll(MotionEvent event, float deltaX) {
        // Dragging right (positive deltaX) lowers the offset, and the listener gets the same
        // negated step. For example, a 12 px drag to the right reports -12.
        scrollOffset -= deltaX;
        postInvalidate();
        lastTouchX = event.getX();
        if (scrollingListener != null) {
            scrollingListener.onScroll(-deltaX, scrollOffset);
        }
    }

    public void setScrollingListener(ScrollingListener scrollingListener) {
        this.scrollingListener = scrollingListener;
    }

    public void setMiddleLineColor(@ColorInt int middleLineColor) {
        this.middleLineColor = middleLineColor;
        if (middleLinePaint != null) {
            middleLinePaint.setColor(middleLineColor);
        }
        invalidate();
    }

    public interface ScrollingListener {
        void onScrollStart();
        void onScroll(float delta, float totalDistance);
        void onScrollEnd();
    }
}
