/*
 * Builds and shows AppCompat alert dialogs with a message and optional confirm and cancel buttons.
 * Every public entry point ends in createDialog. The convenience methods either resolve a string
 * resource or take ready text, then pass button label ids, where -1 leaves that button out. After
 * showing, createDialog recolours the buttons and reaches the dialog's private message view
 * through reflection, so that links in the message can be tapped. A null return means no dialog
 * was shown.
 */
package com.sc.lazada.addproduct.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.shop.sellercenter.R;

import java.lang.reflect.Field;

public class DialogUtils {
    /**
     * Reads AlertDialog's private mAlert field, then that object's mMessageView. It sets
     * LinkMovementMethod on the view so link spans in the message respond to taps. Any reflection
     * failure, such as a missing field, is swallowed and the message stays plain text.
     */
    public static void enableLinkInMessage(AlertDialog dialog){
        try{
            Field alertF = AlertDialog.class.getDeclaredField("mAlert");
            if(alertF != null){
                alertF.setAccessible(true);
                Object mAlert = alertF.get(dialog);
                if(mAlert != null){
                    Field messageF = mAlert.getClass().getDeclaredField("mMessageView");
                    if(messageF != null){
                        messageF.setAccessible(true);
                        TextView messageTV = (TextView) messageF.get(mAlert);
                        if(messageTV != null){
                            messageTV.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                    }
                }
            }
        }catch (Exception e){}

    }

    /**
     * Positive button only. The -1 negative id leaves out the cancel button.
     */
    public static AlertDialog showConfirmDialog(Activity activity, @StringRes int messageStrId, DialogInterface.OnClickListener listener) {
        return showDialogWithButtons(activity, messageStrId, R.string.lazada_global_confirm, -1, listener);
    }

    /**
     * Same single confirm button as showConfirmDialog, but with message text given directly
     * instead of a resource id.
     */
    public static AlertDialog showConfirmMessageDialog(Activity activity, CharSequence message, DialogInterface.OnClickListener listener) {
        return createDialog(activity, message, R.string.lazada_global_confirm, -1, listener);
    }

    public static AlertDialog showDialogWithButtons(Activity activity, @StringRes int messageStrId, @StringRes int positiveStrId, @StringRes int negativeStrId, DialogInterface.OnClickListener listener) {
        String message = activity.getString(messageStrId);
        return createDialog(activity, message, positiveStrId, negativeStrId, listener);
    }

    public static AlertDialog showConfirmCancelDialog(Activity activity, @StringRes int messageStrId, DialogInterface.OnClickListener listener) {
        String message = activity.getString(messageStrId);
        return createDialog(activity, message, R.string.lazada_global_confirm, R.string.lazada_global_cancel, listener);
    }

    /**
     * Returns null without showing anything when the activity is null or finishing. Both buttons
     * share one listener, so callers tell them apart by the which argument, BUTTON_POSITIVE or
     * BUTTON_NEGATIVE.
     */
    public static AlertDialog createDialog(Activity activity, CharSequence message, @StringRes int positiveStrId, @StringRes int negativeStrId, DialogInterface.OnClickListener listener) {
        if (activity != null && !activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setMessage(message);
            if (positiveStrId != -1) {
                builder.setPositiveButton(positiveStrId, listener);
            }
            if (negativeStrId != -1) {
                builder.setNegativeButton(negativeStrId, listener);
            }
            // Styling waits until after show(), because AlertDialog.getButton returns the buttons
            // only once the dialog's views exist.
            AlertDialog dialog = builder.create();
            dialog.show();

            Resources resources = activity.getResources();
            if (positiveStrId != -1) {
                Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                // The positive button is coloured with the theme resource and made bold. The
                // negative button gets the color_333333 resource.
                okButton.setTextColor(resources.getColor(R.color.color_theme_light));
                okButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            if (negativeStrId != -1) {
                Button cancelButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                cancelButton.setTextColor(resources.getColor(R.color.color_333333));
            }
            enableLinkInMessage(dialog);
            return dialog;
        }
        return null;
    }

    /**
     * Confirm plus cancel, with message text given directly instead of a resource id.
     */
    public static AlertDialog showConfirmCancelMessageDialog(Activity activity, CharSequence message, DialogInterface.OnClickListener listener) {
        return createDialog(activity, message, R.string.lazada_global_confirm, R.string.lazada_global_cancel, listener);
    }
}
