/*
 * A stepper view made of a minus button, a plus button and a text field holding an integer,
 * inflated into itself from its own layout. Each button clears focus from the field, parses its
 * text, and writes back the value minus or plus one. Minus never goes below 0, and text that does
 * not parse leaves the field unchanged. getNumber reads the current text for callers and returns
 * -1 when it is empty.
 */
package com.sc.lazada.share.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.shop.sellercenter.R;

public class NumberLayout extends LinearLayout {

    private View mMinusView;
    private View mPlusView;
    private EditText mEditText;
    /**
     * Shown until initNumber replaces it.
     */
    private int mDefaultNumber = 100;

    public NumberLayout(Context context) {
        this(context, null);
    }

    public NumberLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.share_widget_number_layout, this);
        mMinusView = findViewById(R.id.widget_number_minus_btn);
        mPlusView = findViewById(R.id.widget_number_plus_btn);
        mEditText = findViewById(R.id.widget_number_input);
        mEditText.setText(String.valueOf(mDefaultNumber));

        mMinusView.setOnClickListener((v) -> {
            // Focus leaves the field before its text is replaced by the button handler.
            mEditText.clearFocus();
            minusNumber();
        });
        mPlusView.setOnClickListener((v) -> {
            mEditText.clearFocus();
            plusNumber();
        });
    }

    private void minusNumber() {
        try {
            int value = Integer.parseInt(mEditText.getText().toString());
            // The value is floored at 0: 3 becomes 2, 0 stays 0, and a typed -5 becomes 0.
            if (value <= 0) {
                mEditText.setText(String.valueOf(0));
            } else {
                mEditText.setText(String.valueOf(value - 1));
            }
        } catch (NumberFormatException e) {
            e.getMessage();
        }
    }

    private void plusNumber() {
        try {
            int value = Integer.parseInt(mEditText.getText().toString());
            // There is no upper bound. At Integer.MAX_VALUE, adding one wraps to
            // Integer.MIN_VALUE.
            mEditText.setText(String.valueOf(value + 1));
        } catch (NumberFormatException e) {
            e.getMessage();
        }
    }

    public int getNumber() {
        String text = mEditText.getText().toString();
        if (TextUtils.isEmpty(text)) {
            // -1 marks an empty field, which checkLimitNumbers rejects because it requires a value
            // above 0. Text that is not an int makes parseInt throw here, since this method does
            // not catch it.
            return -1;
        } else {
            return Integer.parseInt(text);
        }
    }

    /**
     * Only sets the text. Negative values are not clamped until minus is pressed.
     */
    public void initNumber(int defaultNumber) {
        mEditText.setText(String.valueOf(defaultNumber));
    }
}
