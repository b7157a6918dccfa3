/*
 * Draws a ring progress indicator: a light grey full circle as the track, and a yellow arc on top
 * whose sweep is proportional to currentProgress over maxProgress. onMeasure records the measured
 * width as viewSize, and onDraw uses it on both axes, so the ring fits only when the height is at
 * least the width.
 */
package com.global.seller.center.home.nsmd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class CircleProgressView extends View {

    private static final String TAG = "MyCircleProgress";

    private int currentProgress = 30;
    private int maxProgress = 100;
    private float strokeWidth = 10;
    private Rect rect;
    private RectF rectF;
    private Paint paint = new Paint();
    private float viewSize;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(false);
        rect = new Rect();
        rectF = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.parseColor("#f2f2f2"));
        // With viewSize 100 and stroke 10, the centre is 50 and the radius 40, matching the arc
        // bounds of 10 to 90 below, so track and arc overlap exactly.
        canvas.drawCircle(viewSize / 2, viewSize / 2, (viewSize - 2 * strokeWidth) / 2, paint);

        paint.setColor(Color.parseColor("#E8C303"));
        rectF.set(strokeWidth, strokeWidth, viewSize - strokeWidth, viewSize - strokeWidth);
        // Integer math: progress 30 of 100 sweeps 108 degrees clockwise from the three o'clock
        // position; maxProgress must not be zero here.
        canvas.drawArc(rectF, 0, 360 * currentProgress / maxProgress, false, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewSize = getMeasuredWidth();
    }

    public void setCurrent(int current) {
        currentProgress = current;
        invalidate();
    }

    public void setMax(int max) {
        this.maxProgress = max;
    }
}
