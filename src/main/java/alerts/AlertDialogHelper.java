/*
 * Builds an Android alert dialog from a title, a message and button labels, and reports the user's
 * choice to an IAlertResultListener. The positive button gives true, while the negative button or
 * a cancel gives false. The constructor does all the building through buildDialog and
 * createBuilder and stores the dialog and activity in fields, which setButtonColors and show then
 * use. When the activity is null or the message is empty, nothing is built and dialog stays null,
 * so the later calls do nothing.
 */
package alerts;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import com.shop.sellercenter.R;
import com.taobao.android.abilitykit.ability.view.IAlertResultListener;

public class AlertDialogHelper {
    public Activity activity;
    public AlertDialog dialog;

    public AlertDialogHelper(Activity context, final IAlertResultListener resultListener, String title, String message, String cancelText, String okText) {
        buildDialog(context, resultListener, title, message, cancelText, okText);
    }

    public final void buildDialog(Activity context, final IAlertResultListener resultListener, String title, String message, String cancelText, String okText) {
        // With no activity or an empty message, dialog stays null and show() later skips silently.
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        activity = context;

        // This localized confirm label is used as the positive text only when okText is empty.
        String confirmText = context.getString(R.string.ak_alert_confirm);
        Builder builder = createBuilder(title, message, cancelText, context);
        // The negative button is added only for a non-empty cancelText, so without it the dialog
        // offers just the positive choice.
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, new OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (resultListener != null) {
                        resultListener.onResult(false);
                    }
                }
            });
        }
        // 仅在设置了取消按钮时允许取消弹窗
        builder.setPositiveButton(TextUtils.isEmpty(okText) ? confirmText : okText, new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (resultListener != null) {
                    resultListener.onResult(true);
                }
            }
        }).setCancelable(!TextUtils.isEmpty(cancelText)).setOnCancelListener(new OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                if (resultListener != null) {
                    resultListener.onResult(false);
                }
            }
        });

        // create() builds the dialog without displaying it, so show() must still be called.
        dialog = builder.create();
    }

    /**
     * Each color is optional and goes through Color.parseColor, for example "#FF0000" becomes
     * opaque red.
     */
    public void setButtonColors(String cancelTextColor, String okTextColor) {
        if (dialog != null) {
            if (!TextUtils.isEmpty(cancelTextColor)) {
                // A string that parseColor rejects leaves this value at 0, and the 0 is still
                // applied to the button.
                int cancelColor = 0;
                try {
                    cancelColor = Color.parseColor(cancelTextColor);
                } catch (IllegalArgumentException e) {
                }
                // getButton returns null for a button that was never added, such as the negative
                // one without cancelText, and also before the dialog has been shown, so colors
                // only take effect when this is called after show().
                if (dialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null) {
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(cancelColor);
                }
            }

            if (!TextUtils.isEmpty(okTextColor)) {
                int okColor = 0;

                try {
                    okColor = Color.parseColor(okTextColor);
                } catch (IllegalArgumentException e) {
                }
                if (dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(okColor);
                }
            }
        }
    }

    /**
     * The Builder constructor that takes a theme needs API 11, which the annotation marks. The
     * title and message are set only when they are non-empty, so an empty title leaves the title
     * unset.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static Builder createBuilder(String title, String message, String cancelText, Context context) {
        Builder builder = new Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        return builder;
    }

    public void show() {
        // Showing is skipped once the activity is finishing, so no dialog window is added for an
        // activity that is going away.
        if (dialog != null && activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }
}
