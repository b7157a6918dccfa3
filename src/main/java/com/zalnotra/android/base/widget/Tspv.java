/*
 * Draws a 20 dp ring: a faint full-circle track and, over it, a white arc running clockwise from
 * the top for the set percent. setPercent clamps to 0–100 and redraws; both strokes are 2 dp wide.
 */
package com.zalnotra.android.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A small round progress view: the share done, 0 to 100, drawn as a ring.
 */
public class Tspv extends View {

    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint done = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int percent;

    public Tspv(Context context) {
        this(context, null);
    }

    public Tspv(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 2 * getResources().getDisplayMetrics().density;
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(stroke);
        track.setColor(Color.parseColor("#33FFFFFF"));
        done.setStyle(Paint.Style.STROKE);
        done.setStrokeWidth(stroke);
        done.setColor(Color.WHITE);
    }

    public void setPercent(int percent) {
        // Clamps so the arc never exceeds a full turn or runs backwards: 150 becomes 100, and -5
        // becomes 0.
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public int getPercent() {
        return percent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the whole stroke inside the view, since a stroke is
        // centred on the arc's path.
        float inset = track.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, track);
        // Starts at -90 degrees, the top, and sweeps 3.6 degrees per percent: 25 gives 90 degrees,
        // a quarter turn.
        canvas.drawArc(bounds, -90, 360f * percent / 100, false, done);
    }
}
