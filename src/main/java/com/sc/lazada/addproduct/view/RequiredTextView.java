/*
 * Text label that can add or remove a required marker, using TextFormatUtils.toRequiredLabel to
 * build the marked text.
 */
package com.sc.lazada.addproduct.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import product.input.TextFormatUtils;

/**
 * description 自动设置*
 */
public class RequiredTextView extends AppCompatTextView {

    public RequiredTextView(@NonNull Context context) {
        super(context);
    }

    public RequiredTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RequiredTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRequired(boolean required) {
        String currentText = this.getText().toString();

        // Adds the marker only when it is absent, so repeated calls never stack it; the early
        // return skips the removal branch.
        if (required) {
            if (!currentText.contains(" <font color='#f4495d'>*</font>")) {
                this.setText(TextFormatUtils.toRequiredLabel(currentText));
            }

            return;
        }

        if (currentText.contains(" <font color='#f4495d'>*</font>")) {
            // Strips every occurrence of the marker, leaving the bare label text.
            this.setText(currentText.replace(" <font color='#f4495d'>*</font>", ""));
        }
    }

    /**
     * Sets fresh text, marked when required, without looking at what the label showed before.
     */
    public void setText(String text, boolean required) {
        if (required) {
            this.setText(TextFormatUtils.toRequiredLabel(text));
        } else {
            this.setText(text);
        }
    }
}
