/*
 * Confirmation dialog whose click listener finishes the Activity it was built with; showExitDialog
 * builds one and shows it in a single call.
 */
package com.sc.lazada.addproduct.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import dialog.ConfirmDialog;

public class ActivityExitDialog extends ConfirmDialog {
    public ActivityExitDialog(Context context, String message) {
        // The context must be an Activity, because the listener casts it; an application or other
        // non-Activity context would throw ClassCastException on click.
        super(context, message, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity)context).finish();
            }
        });
    }

    public static void showExitDialog(Context context, String message) {
        ActivityExitDialog dialog = new ActivityExitDialog(context, message);
        dialog.show();
    }
}
