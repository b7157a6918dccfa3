/*
 * Opens a dialog in the ShareDialog theme. Each time it starts, it pins its window to the bottom
 * of the screen at full width and content height.
 */
package com.sc.lazada.share.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.shop.sellercenter.R;

/**
 * A share dialog: a full-width sheet at the bottom of the screen.
 */
public class BaseShareDialog extends Dialog {

    public BaseShareDialog(Context context) {
        super(context, R.style.ShareDialog);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Done in onStart, where the window is laid out; the null check skips the layout when
        // there is no window.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
