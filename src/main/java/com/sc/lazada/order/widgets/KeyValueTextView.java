/*
 * Builds one coloured line from up to three parts held in public fields. The chaining setters only
 * store a key, a value, an extra text or a colour. build() joins the non-empty parts into a
 * spannable string with one foreground colour span per part and sets it as the text. setText(key,
 * value) stores both and calls build() right away; every other change shows only after a later
 * build().
 */
package com.sc.lazada.order.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One "key: value" line, each part in its own colour, with an optional text after the value.
 * The setters take effect on build().
 */
public class KeyValueTextView extends AppCompatTextView {

    public CharSequence keyText;
    public CharSequence valueText;
    public CharSequence extendText;
    public int keyTextColor = Color.GRAY;
    public int valueTextColor = Color.BLACK;
    public int extendTextColor = Color.GRAY;

    public KeyValueTextView(Context context) {
        super(context);
    }

    public KeyValueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyValueTextView setKeyText(CharSequence key) {
        keyText = key;
        return this;
    }

    public KeyValueTextView setValueText(CharSequence value) {
        valueText = value;
        return this;
    }

    public KeyValueTextView setExtendText(CharSequence extend) {
        extendText = extend;
        return this;
    }

    public KeyValueTextView setKeyTextColor(int color) {
        keyTextColor = color;
        return this;
    }

    public KeyValueTextView setValueTextColor(int color) {
        valueTextColor = color;
        return this;
    }

    public KeyValueTextView setExtendTextColor(int color) {
        extendTextColor = color;
        return this;
    }

    /** Sets key and value and shows them at once. */
    public void setText(CharSequence key, CharSequence value) {
        keyText = key;
        valueText = value;
        build();
    }

    /**
     * The key gets ": " after it and the extra text gets a leading space, but only when each is
     * non-empty. For example, key "Qty", value "2" and extend "pcs" give "Qty: 2 pcs", with "Qty:
     * " in the key colour, "2" in the value colour and " pcs" in the extend colour.
     */
    public void build() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        append(sb, TextUtils.isEmpty(keyText) ? null : keyText + ": ", keyTextColor);
        append(sb, valueText, valueTextColor);
        append(sb, TextUtils.isEmpty(extendText) ? null : " " + extendText, extendTextColor);
        // This is the single-argument setText of the text view, not the two-argument one above, so
        // it does not loop back into build().
        setText(sb);
    }

    /**
     * Skips null or empty text, so no zero-length span is ever set. Otherwise the span covers
     * exactly the appended range, from the old length to the new one.
     */
    private static void append(SpannableStringBuilder sb, CharSequence text, int color) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        int start = sb.length();
        sb.append(text);
        sb.setSpan(new ForegroundColorSpan(color), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
