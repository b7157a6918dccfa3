package com.global.seller.center.globalui.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

/**
 * A dialog that sets up its own window.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    public abstract void setupWindow();

    public abstract int getWindowHeight();
}
