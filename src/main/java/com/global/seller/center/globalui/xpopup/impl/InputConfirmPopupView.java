/*
 * Extends the confirm dialog with a text field. The built-in layout always gets the field, and
 * onCreate fills in its hint and any preset text. Confirming passes the trimmed text to the input
 * listener, not to the plain confirm listener.
 */
package com.global.seller.center.globalui.xpopup.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import com.global.seller.center.globalui.xpopup.interfaces.OnCancelListener;
import com.global.seller.center.globalui.xpopup.interfaces.OnInputConfirmListener;

/**
 * A confirm dialog with a text field (id et_input in a given layout): confirming hands the
 * entered text to the listener.
 */
public class InputConfirmPopupView extends ConfirmPopupView {

    /**
     * Preset text; when set, it fills the field and the cursor is placed at its end.
     */
    public CharSequence inputContent;
    private OnInputConfirmListener inputConfirmListener;

    public InputConfirmPopupView(@NonNull Context context, int bindLayout) {
        super(context, bindLayout);
    }

    @Override
    protected boolean hasInput() {
        return true;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        if (etInput != null) {
            etInput.setHint(hint);
            if (inputContent != null) {
                etInput.setText(inputContent);
                etInput.setSelection(inputContent.length());
            }
        }
    }

    public void setListener(OnInputConfirmListener inputConfirmListener, OnCancelListener cancelListener) {
        this.inputConfirmListener = inputConfirmListener;
        this.cancelListener = cancelListener;
    }

    /**
     * Returns an empty string when the bound layout has no et_input. Otherwise it returns the text
     * with leading and trailing whitespace removed, so "  ab " gives "ab".
     */
    public String getInput() {
        return etInput == null ? "" : etInput.getText().toString().trim();
    }

    @Override
    protected void onConfirmClick() {
        if (inputConfirmListener != null) {
            inputConfirmListener.onConfirm(getInput());
        }
        if (popupInfo.autoDismiss) {
            dismiss();
        }
    }
}
