/*
 * Number-entry variant of the property row: it swaps in a number layout and a formatting text
 * watcher, and lets callers bound the accepted value range. After each edit, the watcher clears
 * the inherited error message and passes the new text to the inherited change listener.
 */
package com.sc.lazada.addproduct.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.shop.sellercenter.R;

import product.input.FormattingTextWatcher;

public class CommonPropertyPriceItemLayout extends CommonPropertyItemLayout {

    public CommonPropertyPriceItemLayout(Context context) {
        super(context);
    }

    public CommonPropertyPriceItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonPropertyPriceItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public TextWatcher createTextWatcher() {
        return new FormattingTextWatcher() {
            @Override
            public EditText getEditText() {
                return (EditText) mTvContent;
            }

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Any edit clears a visible error before the listener hears about the new text.
                clearErrorMessage();
                if(mOnTextChangeListener != null) {
                    mOnTextChangeListener.onTextChanged(s.toString());
                }

            }
        };

    }

    @Override
    public int getLayoutId() {
        return R.layout.common_item_number_layout;
    }

    /**
     * The content view is cast here, so the number layout must supply a NumberLimitEditText in
     * that slot or this throws ClassCastException.
     */
    public void setLimit(Number min, Number max) {
        ((NumberLimitEditText) mTvContent).setLimit(min, max);
    }
}
