/*
 * An EditText that clamps a typed number into a range set by setLimit when editing ends. This
 * happens on losing focus, on the IME Done action, and when Back is released before the IME
 * handles it. While attached, it registers itself as its own focus and editor-action listener. It
 * keeps any outside listeners in fields and forwards events to them after its own check. With the
 * default limits of plus and minus Double.MAX_VALUE, no value is clamped.
 */
package com.global.seller.center.products.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.NumberUtils;

import java.math.BigDecimal;

public class NumberLimitEditText extends EditText implements View.OnFocusChangeListener, TextView.OnEditorActionListener {
    @Nullable
    private View.OnFocusChangeListener mOnFocusChangeListener;
    @Nullable
    private TextView.OnEditorActionListener mOnEditorActionListener;

    @NonNull
    private Number mMinimum = -Double.MAX_VALUE;
    @NonNull
    private Number mMaximum = Double.MAX_VALUE;

    public NumberLimitEditText(@NonNull Context context) {
        this(context, null);
    }

    public NumberLimitEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberLimitEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Leaves empty text alone. Otherwise it parses the text as a double and, when it lies outside
     * the range, replaces it with the nearest bound; with limits 0 to 100, 150 becomes 100 and -3
     * becomes 0.
     */
    private void checkMinimumAndMaximum() {
        Editable text = getText();
        if (text == null) {
            return;
        }

        String s1 = text.toString();
        if (TextUtils.isEmpty(s1)) {
            return;
        }

        BigDecimal bigDecimal = BigDecimal.valueOf(NumberUtils.toDouble(s1));
        Number resultLimitValue = null;
        // Both sides are compared as BigDecimal values built from doubles, so the bounds are only
        // as exact as their double value.
        if (bigDecimal.compareTo(BigDecimal.valueOf((mMaximum.doubleValue()))) > 0) {
            resultLimitValue = mMaximum;
        } else if (bigDecimal.compareTo(BigDecimal.valueOf((mMinimum.doubleValue()))) < 0) {
            resultLimitValue = mMinimum;
        }

        if (resultLimitValue != null) {
            text.clear();
            // A whole bound is written without a fraction: a Double 100.0 shows as "100", while
            // 99.5 stays "99.5".
            if (isInteger(resultLimitValue)) {
                text.append(String.valueOf(resultLimitValue.intValue()));
            } else {
                text.append(String.valueOf(resultLimitValue));
            }

            // Setting the text again and posting the selection move places the cursor after the
            // clamped value once the new text is in place.
            setTextAndSection(this, text.toString());
        }
    }

    public static boolean isInteger(Number n) {
        // Compares the truncated int with the full value. For 7.0, 7 against 7.0 is equal under
        // BigDecimal.compareTo; 7.5 gives 7 and fails. Values beyond the int range do not match
        // their truncation, so they are not treated as whole.
        return new BigDecimal(String.valueOf(n.intValue())).compareTo(new BigDecimal(String.valueOf(n))) == 0;
    }

    public static void setTextAndSection(final EditText editText, String content) {
        editText.setText(content);
        editText.post(new Runnable() {
            @Override
            public void run() {
                editText.setSelection(editText.getText().length());
            }
        });
    }

    @NonNull
    public Number getMaximum() {
        return mMaximum;
    }

    @NonNull
    public Number getMinimum() {
        return mMinimum;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Calling super installs this view as the real listener, because this class's own setters
        // only store the outside listener.
        super.setOnFocusChangeListener(this);
        super.setOnEditorActionListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleared on detach and installed again on the next attach.
        super.setOnFocusChangeListener(null);
        super.setOnEditorActionListener(null);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            checkMinimumAndMaximum();
        }
        // Returns false, unless the outside listener handled the action, so the IME's default Done handling still runs.
        return mOnEditorActionListener != null && mOnEditorActionListener.onEditorAction(v, actionId, event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            checkMinimumAndMaximum();
        }

        if (mOnFocusChangeListener != null) {
            mOnFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Back with the keyboard open arrives here before the IME closes, so the value is clamped
        // even when focus stays.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            checkMinimumAndMaximum();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * The two bounds are not checked against each other; if the minimum exceeds the maximum, the
     * maximum check runs first.
     */
    public void setLimit(@NonNull Number minimum, @NonNull Number maximum) {
        mMinimum = minimum;
        mMaximum = maximum;
    }

    @Override
    public void setOnFocusChangeListener(@Nullable View.OnFocusChangeListener l) {
        // this view stays the real focus listener and forwards to l
        mOnFocusChangeListener = l;
    }

    @Override
    public void setOnEditorActionListener(@Nullable TextView.OnEditorActionListener l) {
        // this view stays the real editor action listener and forwards to l
        mOnEditorActionListener = l;
    }
}
