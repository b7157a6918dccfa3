/*
 * Wraps an AlertDialog.Builder. Title and text go to the builder at once, but the button labels
 * are held and attached only in show, so they must be set before it. Each show builds a new dialog
 * from the same builder.
 */
package com.zalnotra.msg.ui.view.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A confirm dialog with a title, a text and two buttons: "send" (positive) and "don't send" (negative).
 */
public class WarningDialog {

    private final AlertDialog.Builder builder;
    private DialogBtnClickedListener listener;
    private CharSequence sendText = "OK";
    /**
     * These defaults are used when the label setters are not called.
     */
    private CharSequence notSendText = "Cancel";

    public WarningDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public void setTitleText(CharSequence title) {
        builder.setTitle(title);
    }

    public void setContentText(CharSequence content) {
        builder.setMessage(content);
    }

    public void setSendBtnText(CharSequence text) {
        sendText = text;
    }

    public void setNotSendBtnText(CharSequence text) {
        notSendText = text;
    }

    public void setBtnClickedListener(DialogBtnClickedListener listener) {
        this.listener = listener;
    }

    public AlertDialog show() {
        builder.setPositiveButton(sendText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener is read at click time, so one set after show still gets the click;
                // without one, the button only closes the dialog.
                if (listener != null) {
                    listener.onSendBtnClicked();
                }
            }
        });
        builder.setNegativeButton(notSendText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onNotSendBtnClicked();
                }
            }
        });
        return builder.show();
    }

    public interface DialogBtnClickedListener {
        void onSendBtnClicked();

        void onNotSendBtnClicked();
    }
}
