/*
 * Draws a fixed-size grid of thin white bars as an overlay. onMeasure always claims a 360dp
 * square, initDimensions converts the dp offsets once at construction, and onDraw paints four
 * horizontal and two vertical bars from those offsets on every draw.
 */
package com.global.seller.center.photo.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.global.seller.center.middleware.kit.utils.ScreenUtils;

public class ClipBoundsView extends View {
    private Paint    paint;
    private int      strokeWidth;
    private int      guideLimit;
    private int      guideOffset;
    private int      frameRight;
    private int      frameBottom;
    private int      frameLeft;

    public ClipBoundsView(Context context) {
        this(context, null);
    }

    //初始化
    private void initDimensions() {
        // Bar thickness in pixels. Every bar in onDraw is this thick and is placed on the inner
        // side of its offset line, so it stays within the 360dp square.
        strokeWidth = ScreenUtils.dpToPx(1);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        //位图过滤
        paint.setFilterBitmap(true);
        //抗锯齿
        paint.setAntiAlias(true);

        paint.setColor(Color.WHITE);

        // 1px线条
        float strokeSize = strokeWidth / ScreenUtils.getDisplayMetrics().density;

        guideOffset = ScreenUtils.dpToPx(124);

        frameRight = ScreenUtils.dpToPx(240);

        guideLimit = ScreenUtils.dpToPx(250);

        frameBottom = ScreenUtils.dpToPx(360);
        frameLeft = ScreenUtils.dpToPx(119);

        paint.setTextSize(strokeSize);
    }

    //画图
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        // Horizontal bars sit at 0, 119, 240 and 360dp. The first two grow downward from their
        // offset, and the last two grow upward to end on it, so the bottom bar stays inside the
        // measured height.
        canvas.drawRect(0, 0, getMeasuredWidth(), strokeWidth, paint);
        canvas.drawRect(0, frameLeft, getMeasuredWidth(), frameLeft + strokeWidth, paint);
        canvas.drawRect(0, frameRight - strokeWidth, getMeasuredWidth(), frameRight, paint);
        canvas.drawRect(0, frameBottom - strokeWidth, getMeasuredWidth(), frameBottom, paint);

        // Vertical bars at 119dp and 240dp start below the top bar and stop above the bottom bar,
        // leaving those strips to the horizontal bars.
        canvas.drawRect(frameLeft, strokeWidth, frameLeft + strokeWidth, frameBottom - strokeWidth, paint);
        canvas.drawRect(frameRight - strokeWidth, strokeWidth, frameRight, frameBottom - strokeWidth, paint);

        canvas.restore();
    }

    //测量
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs, so layout params cannot resize the view and the bar
        // offsets always match its size.
        setMeasuredDimension(ScreenUtils.dpToPx(360), ScreenUtils.dpToPx(360));
    }

    public ClipBoundsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipBoundsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimensions();
    }
}
