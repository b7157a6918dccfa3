package com.global.seller.center.order.v2.dialog;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A text watcher that does nothing; subclasses override the callbacks they need.
 */
public class TextWatcherAdapter implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
