package com.global.seller.center.business.freeshipping.freeshipping.widget;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Bottom sheet that hides the soft keyboard as it closes (the budget sheet opens with its input
 * focused).
 */
public class HideInputBottomDialog extends BottomSheetDialog {

    public HideInputBottomDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
        super.dismiss();
    }
}
