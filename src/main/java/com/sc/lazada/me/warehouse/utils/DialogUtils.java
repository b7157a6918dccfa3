/*
 * Builds, shows and returns an AlertDialog with a message and up to two buttons, then recolours
 * whichever buttons were added and makes the positive one bold.
 */
package com.sc.lazada.me.warehouse.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.shop.sellercenter.R;

public class DialogUtils {

    /**
     * Returns null without showing anything when the activity is null or finishing. Both buttons
     * share one listener, which tells them apart by its which argument (BUTTON_POSITIVE or
     * BUTTON_NEGATIVE).
     */
    public static AlertDialog showAlertDialog(Activity activity,
                                              int msgRes,
                                              int positiveTextRes,
                                              int negativeTextRes,
                                              DialogInterface.OnClickListener onClickListener) {
        if (activity == null || activity.isFinishing()) return null;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(msgRes);
        // Passing -1 as a text resource leaves that button out, and the styling below is then
        // skipped for it as well.
        if (positiveTextRes != -1) {
            builder.setPositiveButton(positiveTextRes, onClickListener);
        }
        if (negativeTextRes != -1) {
            builder.setNegativeButton(negativeTextRes, onClickListener);
        }
        AlertDialog dialog = builder.create();
        // This must come before getButton, because AlertDialog creates its buttons only once it is
        // shown, so styling first would hit null buttons.
        dialog.show();

        Resources resources = activity.getResources();
        if (positiveTextRes != -1){
            Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            button.setTextColor(resources.getColor(R.color.color_416ef4));
            button.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        if(negativeTextRes != -1){
            Button button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            button.setTextColor(resources.getColor(R.color.color_333333));
        }

        return dialog;
    }

}
