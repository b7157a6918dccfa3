package com.zalnotra.android.uikit.view;

import android.app.Dialog;
import android.content.Context;

/**
 * A small dialog that only shows the loading indicator.
 */
public class LazLoadingDialog extends Dialog {

    public LazLoadingDialog(Context context) {
        super(context);
        setCancelable(false);
        setContentView(new LazLoadingBar(context));
    }
}
