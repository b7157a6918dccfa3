/*
 * Delivers EditText changes to a listener, throttled to one second. A change more than 1000 ms
 * after the previous one is sent at once, trimmed. A faster change is stored and checked 1000 ms
 * later, and sent, untrimmed, only if the field still holds exactly that text. Example: "ab" at
 * 300 ms schedules a check at 1300 ms; "abc" at 600 ms schedules one at 1600 ms; the 1300 ms check
 * sees "abc", not "ab", and skips; the 1600 ms check sends "abc".
 */
package com.sc.lazada.me.warehouse.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 编辑框文字变化监听封装
 * 单位时间内多个文字变化发出一次通知
 */

public class DelayTextWatcher implements TextWatcher {

    /**
     * Starts at 0, so the first non-empty change is always sent at once.
     */
    public long lastTextChangeTime = 0;
    public DelayTextChangedListener listener;
    public EditText editText;
    public String pendingText = "";
    public interface DelayTextChangedListener {
        void afterTextChanged(String text);
    }

    public DelayTextWatcher(EditText editText, DelayTextChangedListener listener) {
        this.listener = listener;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text is never reported and does not update the timestamp.
        if (listener == null || editText == null || TextUtils.isEmpty(s.toString())) {
            return;
        }
        if (System.currentTimeMillis() - lastTextChangeTime > 1000) {
            listener.afterTextChanged(s.toString().trim());
        } else {
            pendingText = s.toString();
            // Runs on the EditText's message queue, so the check reads the field's current text.
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String text = editText.getText().toString();
                    if (text.equals(pendingText)) {
                        listener.afterTextChanged(text);
                        pendingText = "";
                    }
                }
            }, 1000);
        }
        // Updated on both paths, so steady typing faster than once a second keeps pushing delivery
        // back.
        lastTextChangeTime = System.currentTimeMillis();
    }
}
