/*
 * Adds a ring to a CircleImageView. After the round image is drawn, onDraw strokes a circle just
 * inside the view's edge. setBorderColor changes the ring's colour and redraws.
 */
package com.zalnotra.android.feedgenerator.picker2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.global.seller.center.middleware.ui.view.CircleImageView;

/**
 * A round picture with a ring around it in the border colour (transparent for none), as the filter
 * bar marks the picked filter.
 */
public class LazFeedGeneratorPickerCircleImageView extends CircleImageView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LazFeedGeneratorPickerCircleImageView(Context context) {
        this(context, null);
    }

    public LazFeedGeneratorPickerCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 2 dp converted to pixels; on a screen with density 3 that is 6 px.
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        // Starts transparent, so no ring shows until setBorderColor is called.
        borderPaint.setColor(Color.TRANSPARENT);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so the radius is cut by half the stroke width. For a
        // 100 px view with a 6 px stroke, the radius is 50 - 3 = 47, and the ring's outer edge
        // lands exactly at 50 px, inside the view.
        float inset = borderPaint.getStrokeWidth() / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
                Math.min(getWidth(), getHeight()) / 2f - inset, borderPaint);
    }
}
