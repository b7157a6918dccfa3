/*
 * Draws a row of rounded boxes over an EditText, one per character of a verification code, and
 * shows each typed character centred in its box. onTextChanged caches the text and its length and
 * requests a redraw. onDraw derives the box width from the view width and hands off to drawView,
 * which paints each box's fill and border and then its character through drawCodeText. The shared
 * errorStatus flag turns every border and character red; typing any character clears it, and an
 * OnTextChangedListener is told the new length after each change.
 */
package com.global.seller.center.foundation.login.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import app.resources.ResourceIds;
import app.toast.DensityUtil;

public class LazVerifyCodeView extends AppCompatEditText {
    private Paint mBgPaint;//背景paint
    private Paint mCodePaint;
    private Paint mCodeErrorPaint;
    private Paint mRectStrokePaint;
    private Paint mRectFillPaint;


    /**
     * mWidth and mHeight are refreshed from getWidth and getHeight on every onDraw, so they hold
     * the size of the last drawn frame.
     */
    private int mWidth;
    private int mHeight;
    private int spaceWidth;//输入框和输入框之间的距离
    private int padding;//正方形到边框的距离

    private String inputContent;//输入框内容
    /**
     * inputContent and inputLength are set only in onTextChanged. Until then inputContent is null
     * and inputLength is 0, so drawCodeText never reaches charAt.
     */
    private int inputLength;

    private int codeTextSize;
    private Rect codeRect = new Rect();

    private int rectWidth;//输入框的宽
    private int cornerSize;//输入框的圆角的半径
    private int strokeWidth;//画线的宽度

    private RectF rectF = new RectF();

    private int normalBorderColor;
    private int defaultBorderColor;
    private int errorBorderColor;
    private int defaultFillColor;

    /**
     * While true, every box border uses errorBorderColor and every character uses mCodeErrorPaint,
     * whichever box is next to fill.
     */
    private boolean errorStatus = false;

    /**
     * Number of boxes drawView paints, while the box width in onDraw is always computed for
     * PWD_LENGTH boxes and five gaps.
     */
    private int codeLength = PWD_LENGTH;

    public static final int PWD_LENGTH = 6;

    private OnTextChangedListener onTextChangedListener;

    public interface OnTextChangedListener {
        /**
         * Receives the text length after each change, not the text itself.
         */
        public void onTextChanged(int codeLength);
    }

    public LazVerifyCodeView(Context context) {
        super(context);
        init();
    }

    public LazVerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LazVerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Sizes are converted from dp once here and colours are read from resources. The two text
     * paints differ only in colour, and both centre text horizontally on the x passed to drawText.
     */
    private void init() {
        spaceWidth = DensityUtil.dp2px(getContext(), 16);
        codeTextSize = DensityUtil.dp2px(getContext(), 24);
        strokeWidth = DensityUtil.dp2px(getContext(), 1);
        cornerSize = DensityUtil.dp2px(getContext(), 6);
        padding = DensityUtil.dp2px(getContext(), 2);

        normalBorderColor = getResources().getColor(ResourceIds.ColorRes2.laz_login_color_light_blue);
        errorBorderColor = getResources().getColor(ResourceIds.ColorRes2.laz_login_color_light_red);
        defaultFillColor = getResources().getColor(ResourceIds.ColorRes2.white);
        defaultBorderColor = getResources().getColor(ResourceIds.ColorRes2.laz_login_verify_code_stroke);

        mBgPaint = new Paint();
        mBgPaint.setColor(Color.WHITE);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setAntiAlias(true);


        mRectStrokePaint = new Paint();
        mRectStrokePaint.setStrokeWidth(strokeWidth);
        mRectStrokePaint.setStyle(Paint.Style.STROKE);
        mRectStrokePaint.setAntiAlias(true);

        mRectFillPaint = new Paint();
        mRectFillPaint.setStyle(Paint.Style.FILL);
        mRectFillPaint.setAntiAlias(true);
        mRectFillPaint.setColor(defaultFillColor);

        mCodePaint = new Paint();
        mCodePaint.setStyle(Paint.Style.FILL);
        mCodePaint.setColor(Color.BLACK);
        mCodePaint.setTextSize(codeTextSize);
        mCodePaint.setAntiAlias(true);
        mCodePaint.setTextAlign(Paint.Align.CENTER);

        mCodeErrorPaint = new Paint();
        mCodeErrorPaint.setStyle(Paint.Style.FILL);
        mCodeErrorPaint.setColor(Color.RED);
        mCodeErrorPaint.setTextSize(codeTextSize);
        mCodeErrorPaint.setAntiAlias(true);
        mCodeErrorPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getCodeLength() {
        return codeLength;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The white rectangle is painted after super.onDraw, so it covers what the EditText itself
        // drew and only the boxes and characters drawn below stay visible.
        super.onDraw(canvas);

        mWidth = getWidth();
        mHeight = getHeight();
        // Six boxes share the width left after five gaps and the padding on both sides. For
        // example, width 1000, spaceWidth 48 and padding 6 give (1000 - 240 - 12) / 6 = 124, with
        // integer division dropping any remainder.
        rectWidth = (mWidth - spaceWidth * 5 - padding * 2) / PWD_LENGTH;
        canvas.drawRect(0, 0, mWidth, mHeight, mBgPaint);
        drawView(canvas);
    }

    private void drawView(Canvas canvas) {
        for (int i = 0; i < codeLength; i++) {
            // Box i starts i box-plus-gap steps after the left padding; with the numbers above,
            // box 5 spans 866 to 990, leaving the right padding free. Boxes run vertically from
            // padding to the height minus padding.
            int left = (rectWidth + spaceWidth) * i + padding;
            int top = padding;
            int right = left + rectWidth;
            int bottom = mHeight - padding;

            rectF.set(left, top, right, bottom);
            // The fill is drawn first so the border stroke sits on top of it.
            canvas.drawRoundRect(rectF, cornerSize, cornerSize, mRectFillPaint);
            if (errorStatus) {
                //显示错误的时候直接变成红色 覆盖
                mRectStrokePaint.setColor(errorBorderColor);
                canvas.drawRoundRect(rectF, cornerSize, cornerSize, mRectStrokePaint);
            } else if (i == inputLength) {
                mRectStrokePaint.setColor(normalBorderColor);
                canvas.drawRoundRect(rectF, cornerSize, cornerSize, mRectStrokePaint);
            } else {
                mRectStrokePaint.setColor(defaultBorderColor);
                canvas.drawRoundRect(rectF, cornerSize, cornerSize, mRectStrokePaint);
            }

            drawCodeText(left, top, right, bottom, i, canvas);

        }
    }

    private void drawCodeText(int left, int top, int right, int bottom, int index, Canvas canvas) {
        // Only boxes that already hold a typed character draw text; characters beyond codeLength
        // have no box and are never drawn.
        if (index < inputLength) {
            String text = String.valueOf(inputContent.charAt(index));
            if (errorStatus) {
                mCodeErrorPaint.getTextBounds(text, 0, 1, codeRect);
                // x is the box centre, and the baseline is pushed down by half the glyph's bound
                // height so the glyph sits roughly centred vertically.
                canvas.drawText(text, (left + right) / 2, (top + bottom) / 2 + codeRect.height() / 2, mCodeErrorPaint);
            } else {
                mCodePaint.getTextBounds(text, 0, 1, codeRect);
                canvas.drawText(text, (left + right) / 2, (top + bottom) / 2 + codeRect.height() / 2, mCodePaint);
            }
        }
    }

    //每次改变输入框的内容的时候调用
    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        inputContent = text.toString();
        inputLength = inputContent.length();
        // Typing clears the error state, but emptying the field leaves it set, so the boxes stay
        // red after a full delete.
        if (inputLength > 0) {
            errorStatus = false;
        }
        // Requests the redraw that picks up the new inputContent and inputLength.
        invalidate();
        if (onTextChangedListener != null) {
            onTextChangedListener.onTextChanged(inputLength);
        }
    }

    public void setErrorStatus(boolean errorStatus) {
        // Does not invalidate, so the new state shows only on the next redraw; showErrorStatus
        // sets the flag and redraws at once.
        this.errorStatus = errorStatus;
    }

    public void showErrorStatus(){
        this.errorStatus = true;
        invalidate();
    }

    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
        this.onTextChangedListener = onTextChangedListener;
    }

}
