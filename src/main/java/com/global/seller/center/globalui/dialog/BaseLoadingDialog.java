package com.global.seller.center.globalui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.shop.sellercenter.R;

/**
 * A borderless dialog that shows the app is busy.
 */
public class BaseLoadingDialog extends Dialog {

    public BaseLoadingDialog(Context context) {
        super(context, R.style.popupDialog);
    }
}
