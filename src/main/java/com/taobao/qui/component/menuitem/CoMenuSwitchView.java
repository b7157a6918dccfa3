/*
 * Builds a menu row in code. On the left is a weighted vertical column of title, text and
 * annotation; on the right is a Switch that cannot be clicked itself; optional divider lines are
 * painted in onDraw. A click on the row toggles the switch through performClick, so the switch's
 * OnCheckedChangeListener fires for row clicks as well as for setChecked calls that change its
 * state. The line setters only store a flag or color and invalidate, and the change shows on the
 * next draw.
 */
package com.taobao.qui.component.menuitem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

/**
 * A menu row with a switch: a title, a text, an annotation under them, and a switch on the right
 * that a click on the row toggles. Lines at the top and bottom can be shown, each with or without
 * the left margin of the texts.
 */
public class CoMenuSwitchView extends LinearLayout {
    private final TextView mTitleView;
    private final TextView mTextView;
    private final TextView mAnnotationView;
    private final Switch mSwitch;
    private final Paint mTopPaint = new Paint();
    private final Paint mBottomPaint = new Paint();
    /**
     * 16dp in pixels, for example 32 at density 2. It serves both as the row's horizontal padding
     * and as the inset of a divider that asks for a left margin.
     */
    private final int mMargin;
    private boolean mNeedTopLine;
    private boolean mNeedBottomLine;
    private boolean mTopLineLeftMargin;
    private boolean mBottomLineLeftMargin;

    public CoMenuSwitchView(Context context) {
        this(context, null);
    }

    public CoMenuSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default. Without this call neither divider line would ever
        // be painted.
        setWillNotDraw(false);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        mMargin = (int) (16 * density);
        setPadding(mMargin, (int) (8 * density), mMargin, (int) (8 * density));
        setMinimumHeight((int) (48 * density));
        // At least one pixel, so the line stays visible below density 1. At density 3 it is 3
        // pixels.
        mTopPaint.setStrokeWidth(Math.max(1, density));
        mBottomPaint.setStrokeWidth(Math.max(1, density));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        mTitleView = new TextView(context);
        mTextView = new TextView(context);
        mAnnotationView = new TextView(context);
        // Title and annotation start hidden and appear only when their setters receive non-empty
        // text. The middle text is always laid out.
        mTitleView.setVisibility(GONE);
        mAnnotationView.setVisibility(GONE);
        texts.addView(mTitleView);
        texts.addView(mTextView);
        texts.addView(mAnnotationView);
        // Zero width with weight 1 lets the text column take all space the switch leaves, keeping
        // the switch at the right edge.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mSwitch = new Switch(context);
        // With the switch neither clickable nor focusable, taps and focus go to the row, so the
        // toggle happens once, in performClick.
        mSwitch.setClickable(false);
        mSwitch.setFocusable(false);
        addView(mSwitch, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean performClick() {
        // Toggled before super.performClick, so the checked-change listener sees the new state
        // before any row OnClickListener runs.
        mSwitch.toggle();
        return super.performClick();
    }

    public void setTitleText(CharSequence title) {
        mTitleView.setText(title);
        // A null or empty title hides the view rather than leaving an empty line of height.
        mTitleView.setVisibility(title == null || title.length() == 0 ? GONE : VISIBLE);
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    public void setTextBold() {
        mTextView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setAnnotationText(CharSequence annotation) {
        mAnnotationView.setText(annotation);
        // Same rule as the title: null or empty text hides the annotation.
        mAnnotationView.setVisibility(annotation == null || annotation.length() == 0 ? GONE : VISIBLE);
    }

    public void setChecked(boolean checked) {
        mSwitch.setChecked(checked);
    }

    public boolean isChecked() {
        return mSwitch.isChecked();
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mSwitch.setOnCheckedChangeListener(listener);
    }

    public void setTopLineColor(int color) {
        mTopPaint.setColor(color);
        invalidate();
    }

    public void setBottomLineColor(int color) {
        mBottomPaint.setColor(color);
        invalidate();
    }

    public void setNeedTopLine(boolean need) {
        mNeedTopLine = need;
        invalidate();
    }

    public void setNeedBottomLine(boolean need) {
        mNeedBottomLine = need;
        invalidate();
    }

    public void needTopLineLeftMargin(boolean need) {
        mTopLineLeftMargin = need;
        invalidate();
    }

    public void needBottomLineLeftMargin(boolean need) {
        mBottomLineLeftMargin = need;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mNeedTopLine) {
            // Half the stroke width puts the whole line inside the top edge; with a 3px stroke it
            // is centred at y 1.5.
            float y = mTopPaint.getStrokeWidth() / 2;
            // The left margin starts the line at mMargin, which lines it up with the texts,
            // because the left padding is also mMargin.
            canvas.drawLine(mTopLineLeftMargin ? mMargin : 0, y, getWidth(), y, mTopPaint);
        }
        if (mNeedBottomLine) {
            // Half the stroke above the bottom keeps the line inside the view instead of half
            // clipped.
            float y = getHeight() - mBottomPaint.getStrokeWidth() / 2;
            canvas.drawLine(mBottomLineLeftMargin ? mMargin : 0, y, getWidth(), y, mBottomPaint);
        }
    }
}
