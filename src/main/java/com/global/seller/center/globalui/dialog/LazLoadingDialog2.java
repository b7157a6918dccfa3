package com.global.seller.center.globalui.dialog;

import android.content.Context;

import app.dialog3.LoadingDialog;

/**
 * The loading dialog of the app's screens.
 */
public class LazLoadingDialog2 extends LoadingDialog {

    public LazLoadingDialog2(Context context) {
        super(context);
    }
}
