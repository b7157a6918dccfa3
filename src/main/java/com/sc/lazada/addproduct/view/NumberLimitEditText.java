/*
 * Clamps a typed number into a minimum–maximum range at three moments: when the field loses focus,
 * when the IME Done action fires, and when Back is released while the keyboard is up. While
 * attached, the view is its own focus and editor-action listener. It keeps any externally set
 * focus listener aside and forwards events to it after clamping. Limits start at 0 and
 * Double.MAX_VALUE and are replaced together by setLimit.
 */
package com.sc.lazada.addproduct.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.NumberUtils;

import com.sc.lazada.addproduct.util.ProductHelper;
import com.sc.lazada.addproduct.util.UnitConverter;

import java.math.BigDecimal;

/**
 * 允许限制最大值和最小值的EditText
 */
public class NumberLimitEditText extends CustomEditText implements View.OnFocusChangeListener, TextView.OnEditorActionListener {

    /**
     * The caller's listener; the view's real focus listener slot is held by this class itself.
     */
    private View.OnFocusChangeListener mOnFocusChangeListener;

    private Number mMinimum = 0;
    private Number mMaximum = Double.MAX_VALUE;

    public NumberLimitEditText(@NonNull Context context) {
        this(context, null);
    }

    public NumberLimitEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberLimitEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view must be able to take focus, or the clamp on focus loss could never fire.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    private void checkMinimumAndMaximum() {
        Editable editable = getText();
        if (editable == null) {
            return;
        }
        String string = editable.toString();
        if (TextUtils.isEmpty(string)) {
            return;
        }
        // Empty text is left as is. The maximum is tested first, so with limits 10 and 5 the text
        // 7 becomes 5, while 3 becomes 10.
        BigDecimal doubleText = BigDecimal.valueOf(NumberUtils.toDouble(string));
        Number newValue = null;
        if (doubleText.compareTo(BigDecimal.valueOf(mMaximum.doubleValue())) > 0) {
            newValue = mMaximum;
        } else if (doubleText.compareTo(BigDecimal.valueOf(mMinimum.doubleValue())) < 0) {
            newValue = mMinimum;
        }

        if (newValue != null) {
            editable.clear();
            // When UnitConverter.isWholeNumber accepts the limit it is written through intValue,
            // so a maximum of 100.0 turns 150 into 100 rather than 100.0. Otherwise String.valueOf
            // keeps the fraction.
            if (UnitConverter.isWholeNumber(newValue)) {
                editable.append(String.valueOf(newValue.intValue()));
            } else {
                editable.append(String.valueOf(newValue));
            }

            ProductHelper.setTextAndMoveCursorToEnd(this, editable.toString());
        }
    }

    public Number getMaximum() {
        return mMaximum;
    }

    public Number getMinimum() {
        return mMinimum;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Goes to super because this class's own setOnFocusChangeListener only stores the caller's
        // listener.
        super.setOnFocusChangeListener(this);
        super.setOnEditorActionListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        super.setOnFocusChangeListener(null);
        super.setOnEditorActionListener(null);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns false so the editor's default Done handling still runs after clamping.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            checkMinimumAndMaximum();
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            // Clamps before forwarding, so on focus loss the caller's listener already sees the
            // bounded text.
            checkMinimumAndMaximum();
        }
        if (mOnFocusChangeListener != null) {
            mOnFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                checkMinimumAndMaximum();
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * Both values must be non-null because the check calls doubleValue on them. Text already in
     * the field is not rechecked until the next trigger.
     */
    public void setLimit(Number minimum, Number maximum) {
        mMinimum = minimum;
        mMaximum = maximum;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        mOnFocusChangeListener = onFocusChangeListener;
    }
}
