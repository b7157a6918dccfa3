/*
 * Draws a horizontal row of filled dots, one per item. The dot at the selected index uses the
 * highlight colour and the rest use the muted colour. Callers set the count and the selection, and
 * each setter triggers a redraw. onMeasure sizes the width from the same count, radius and spacing
 * that onDraw steps through.
 */
package com.global.seller.center.home.widgets.must_do_task.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;

/**
 * 锚点小圆点视图
 */
public class AnchorPointView extends View {

    /**
     * 每个item的间距
     */
    private int itemSpacing = DisplayUtils.dpToPxInt(8);

    /**
     * 每个item的半径
     */
    private int dotRadius = DisplayUtils.dpToPxInt(4);

    /**
     * 选中的颜色
     */
    @ColorInt
    private int selectedColor = Color.parseColor("#F85606");

    /**
     * 未选中的颜色
     */
    @ColorInt
    private int unselectedColor = Color.parseColor("#DADADA");

    /**
     * 画笔
     */
    private Paint paint;

    /**
     * 当前选中项
     */
    private int selectIndex = 0;

    /**
     * item个数
     */
    private int totalNum = 5;

    public AnchorPointView(Context context) {
        this(context, null);
    }

    public AnchorPointView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnchorPointView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The paint is created once here and reused by every onDraw, which only changes its colour
        // for each dot.
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(unselectedColor);
        paint.setStyle(Paint.Style.FILL);
    }

    private int getContentWidth() {
        // This is the diameters plus the gaps between them. With the defaults (5 dots, 4dp radius,
        // 8dp gap) that is 5*8 + 4*8 = 72dp.
        return totalNum * dotRadius * 2 + (totalNum - 1) * itemSpacing;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centres start one radius in and advance by a diameter plus a gap, giving 4, 20, 36, 52
        // and 68dp for the defaults, so the last dot ends at 72dp, matching getContentWidth. Every
        // dot is centred on y = dotRadius, at the top of the view.
        int ox = dotRadius;
        for (int i = 0; i < totalNum; i++) {
            if (i == selectIndex) {
                paint.setColor(selectedColor);
            } else {
                paint.setColor(unselectedColor);
            }
            canvas.drawCircle(ox, dotRadius, dotRadius, paint);
            ox += 2 * dotRadius + itemSpacing;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int contentWidth = getContentWidth();
        //如果宽高都是wrap_content则宽度取内容宽度
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(contentWidth, heightSize);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            //如果宽是wrap_content则宽度取内容宽度
            setMeasuredDimension(contentWidth, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            //如果高是wrap_content则使用给定的尺寸
            setMeasuredDimension(widthSize, heightSize);
        }
    }

    /**
     * @param selectIndex 设置选中项
     */
    public void setSelectIndex(int selectIndex) {
        // Out-of-range indices are ignored, which keeps the previous selection and skips the
        // redraw.
        if (selectIndex >= 0 && selectIndex < totalNum) {
            this.selectIndex = selectIndex;
            invalidate();
        }
    }

    /**
     * 设置item个数
     */
    public void setTotalNum(int totalNum) {
        if (totalNum < 0) {
            return;
        }
        // This only redraws and keeps selectIndex, so if selectIndex is not below the new count no
        // dot is highlighted.
        this.totalNum = totalNum;
        invalidate();
    }


}
