/*
 * Builds an AlertDialog from string resource ids, shows it at once, and then restyles whichever
 * buttons were requested: the positive one bold in one color, the negative one in another.
 */
package com.global.seller.center.foundation.login.newuser.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.shop.sellercenter.R;

public class AlertDialogHelper {
    public static AlertDialog showAlertDialog(Activity activity, int messageId, int positiveBtnTextId,
                                              int negativeBtnTextId, DialogInterface.OnClickListener clickListener) {
        // Returns null instead of a dialog when the activity is missing or finishing, so callers
        // must check the result before using it.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(messageId);
        // A value of -1 leaves this button out; both buttons share one listener, which tells them
        // apart by its which argument.
        if (positiveBtnTextId != -1) {
            builder.setPositiveButton(positiveBtnTextId, clickListener);
        }
        if (negativeBtnTextId != -1) {
            builder.setNegativeButton(negativeBtnTextId, clickListener);
        }
        AlertDialog dialog = builder.create();
        // AlertDialog creates its buttons only once the dialog is shown, so getButton and the
        // restyling below must come after show().
        dialog.show();
        Resources resources = activity.getResources();
        if (positiveBtnTextId != -1) {
            Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            positiveButton.setTextColor(resources.getColor(R.color.color_416ef4));
            positiveButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        if (negativeBtnTextId != -1) {
            Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            negativeButton.setTextColor(resources.getColor(R.color.color_333333));
        }
        return dialog;
    }
}
