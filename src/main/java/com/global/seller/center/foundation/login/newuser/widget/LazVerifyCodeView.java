/*
 * An edit field that paints its text as a row of codeLength rounded boxes (six by default), one
 * character per box. onTextChanged caches the text and its length, clears the error state once
 * anything is typed, asks for a redraw and passes the new length to an optional listener. onDraw
 * recomputes the box width from the current view width, covers the area in white, and drawView
 * paints each box border and its character. The error state turns every border to the error color
 * and every character red.
 */
package com.global.seller.center.foundation.login.newuser.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import app.toast.DensityUtil;

import com.shop.sellercenter.R;

public class LazVerifyCodeView extends androidx.appcompat.widget.AppCompatEditText {

    private Rect codeRect = new Rect();
    private RectF rectF = new RectF();

    private Paint mBgPaint;
    private Paint mRectStrokePaint;
    private Paint mRectFillPaint;
    private Paint mCodePaint;
    private Paint mCodeErrorPaint;

    private OnTextChangedListener onTextChangedListener;

    private int mWidth;
    private int mHeight;
    private int spaceWidth;
    private int rectWidth;
    private int codeTextSize;
    private int strokeWidth;
    private int cornerSize;
    private int padding;

    private int normalBorderColor;
    private int errorBorderColor;
    private int defaultFillColor;
    private int defaultBorderColor;

    private int codeLength;
    private int inputLength;
    private String inputContent;
    /**
     * The flag alone does not redraw; setErrorStatus leaves the change to the next redraw, while
     * showErrorStatus forces one.
     */
    private boolean errorStatus = false;

    public interface OnTextChangedListener {
        void onTextChanged(int length);
    }

    public void setErrorStatus(boolean errorStatus) {
        this.errorStatus = errorStatus;
    }

    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
        this.onTextChangedListener = onTextChangedListener;
    }

    public LazVerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each constructor sets the length to 6 before init, because init and the drawing code
        // rely on it.
        codeLength = 6;
        init();
    }

    public LazVerifyCodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        codeLength = 6;
        init();
    }

    public LazVerifyCodeView(Context context) {
        super(context);
        codeLength = 6;
        init();
    }

    /**
     * Pixel sizes and colors are resolved once; the stroke paint's color is left unset because
     * drawView sets it per box.
     */
    private void init() {
        spaceWidth = DensityUtil.toPx(getContext(), 16);
        codeTextSize = DensityUtil.toPx(getContext(), 24);
        strokeWidth = DensityUtil.toPx(getContext(), 1);
        cornerSize = DensityUtil.toPx(getContext(), 6);
        padding = DensityUtil.toPx(getContext(), 2);
        normalBorderColor = getResources().getColor(R.color.laz_login_color_light_blue);
        errorBorderColor = getResources().getColor(R.color.laz_login_color_light_red);
        defaultFillColor = getResources().getColor(R.color.white);
        defaultBorderColor = getResources().getColor(R.color.laz_login_verify_code_stroke);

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

    /**
     * Text longer than codeLength stays in the field, but only the first codeLength characters are
     * drawn.
     */
    public void setCodeLength(int codeLength) {
        this.codeLength = codeLength;
        invalidate();
    }

    public void showErrorStatus() {
        errorStatus = true;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mWidth = getWidth();
        mHeight = getHeight();
        // box width is laid out for codeLength boxes with codeLength - 1 gaps
        rectWidth = (mWidth - spaceWidth * (codeLength - 1) - padding * 2) / codeLength;
        // With a width of 1080, spaceWidth 48 and padding 6, each box is (1080 - 48*5 - 12) / 6 =
        // 138; integer division leaves any remainder as blank space on the right. The white
        // rectangle paints over whatever super.onDraw drew, so only the boxes show.
        canvas.drawRect(0, 0, mWidth, mHeight, mBgPaint);
        drawView(canvas);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        inputContent = text.toString();
        inputLength = inputContent.length();
        // Typing clears the error state, but an empty text keeps it, so clearing the field leaves
        // the boxes in error.
        if (inputLength > 0) {
            errorStatus = false;
        }
        invalidate();
        if (onTextChangedListener != null) {
            onTextChangedListener.onTextChanged(inputLength);
        }
    }


    private void drawView(Canvas canvas){

        // Border priority: error wins for every box; otherwise the box at index inputLength, the
        // next one to fill, gets the highlight color if the view is enabled; all others get the
        // default color. Once inputLength reaches codeLength no box is highlighted.
        for (int i = 0; i < codeLength; i++) {
            // With the numbers above, box 2 spans 6 + 2*186 = 378 to 516.
            int rectLeft = padding +  i * (rectWidth + spaceWidth);
            int rectRight = rectLeft + rectWidth;
            int rectTop = padding;
            int rectBottom = mHeight - padding;
            rectF.set(rectLeft, rectTop, rectRight, rectBottom);
            canvas.drawRoundRect(rectF,cornerSize,cornerSize,mRectFillPaint);
            if (errorStatus) {
                mRectStrokePaint.setColor(errorBorderColor);
                canvas.drawRoundRect(rectF,cornerSize,cornerSize, mRectStrokePaint);
            }else if (i == inputLength && isEnabled()) {
                mRectStrokePaint.setColor(normalBorderColor);
                canvas.drawRoundRect(rectF,cornerSize,cornerSize, mRectStrokePaint);
            }else {
                mRectStrokePaint.setColor(defaultBorderColor);
                canvas.drawRoundRect(rectF,cornerSize,cornerSize, mRectStrokePaint);
            }

            drawCodeText(rectLeft,rectTop,rectRight,rectBottom,i, canvas);
        }
    }

    /**
     * Only filled boxes get a character. Align.CENTER puts it at the box's horizontal middle, and
     * the baseline is set half the glyph's bound height below the vertical middle, so the glyph
     * sits about centered.
     */
    private void drawCodeText(int rectLeft,int rectTop,int rectRight,int rectBottom,int index, Canvas canvas){
        if (index < inputLength) {
            String code = String.valueOf(inputContent.charAt(index));
            if (errorStatus){
                mCodeErrorPaint.getTextBounds(code, 0, 1, codeRect);
                canvas.drawText(code, (rectLeft + rectRight) / 2, (rectTop + rectBottom) / 2 + codeRect.height() / 2, mCodeErrorPaint);
            }else {
                mCodePaint.getTextBounds(code, 0, 1, codeRect);
                canvas.drawText(code, (rectLeft + rectRight) / 2, (rectTop + rectBottom) / 2 + codeRect.height() / 2, mCodePaint);
            }
        }
    }

    public int getCodeLength(){
        return codeLength;
    }

}
