/*
 * Darkens the area around a centre rectangle, which setCenterRect supplies. The view paints four
 * translucent black bands around that rectangle and leaves the rectangle itself clear. Until a
 * rectangle is set, nothing is drawn.
 */
package com.zalnotra.android.feedgenerator.picker2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dims the camera preview outside the centre rectangle that the picked aspect ratio will keep.
 */
public class LazFeedGeneratorMaskView extends View {

    private final Paint maskPaint = new Paint();
    private Rect centerRect;

    public LazFeedGeneratorMaskView(Context context) {
        this(context, null);
    }

    public LazFeedGeneratorMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The alpha byte 0x99 is 153 of 255, about 60% opacity, over black.
        maskPaint.setColor(0x99000000);
    }

    public void setCenterRect(Rect rect) {
        centerRect = rect;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (centerRect == null) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        // The four bands do not overlap, so no spot is darkened twice. For example, a 1080 by 1920
        // view with the rectangle (0, 420, 1080, 1500) gets a top band of 420 px, a bottom band of
        // 420 px, and side bands of zero width.
        canvas.drawRect(0, 0, w, centerRect.top, maskPaint);
        canvas.drawRect(0, centerRect.bottom, w, h, maskPaint);
        canvas.drawRect(0, centerRect.top, centerRect.left, centerRect.bottom, maskPaint);
        canvas.drawRect(centerRect.right, centerRect.top, w, centerRect.bottom, maskPaint);
    }
}
