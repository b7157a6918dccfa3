/*
 * A full-width dialog with an optional title, optional content and two buttons, configured through
 * a Builder. The constructor inflates dialog_common into a titleless window with a transparent
 * background, and routes both button clicks to onClick. onClick notifies the listener for the
 * matching button and then always dismisses. build creates a new dialog, hides each text view
 * whose assigned text is empty, and attaches the listener.
 */
package com.sc.lazada.addproduct.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.shop.sellercenter.R;

public class CommonAlertDialog extends Dialog implements View.OnClickListener {

    public TextView titleView;
    public TextView contentView;
    public TextView cancelView;
    public TextView confirmView;
    public DialogOnClickListener listener;

    public CommonAlertDialog(@NonNull Context context) {
        super(context);
        // Android requires window features to be requested before content is set, so this call
        // must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(R.color.transparent);
            // Stretches the window to the screen width, while its height follows the content.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }

        titleView = findViewById(R.id.dialog_title);
        contentView = findViewById(R.id.dialog_content);
        cancelView = findViewById(R.id.dialog_cancel);
        confirmView = findViewById(R.id.dialog_confirm);

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    public TextView getCancelView() {
        return cancelView;
    }

    public TextView getConfirmView() {
        return confirmView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setDialogOnClickListener(DialogOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * The callback is chosen by view id, and clicks from any other view skip the listener. dismiss
     * runs after the callback, so the listener receives a dialog that is still showing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.dialog_cancel) {
            if (listener != null) {
                listener.onCancel(this);
            }
        } else if (view.getId() == R.id.dialog_confirm) {
            if (listener != null) {
                listener.onConfirm(this);
            }
        }
        dismiss();
    }

    /**
     * Both callbacks receive the dialog that is about to be dismissed.
     */
    public interface DialogOnClickListener {
        void onCancel(Dialog dialog);

        void onConfirm(Dialog dialog);
    }

    /**
     * The fields are public and each setter returns this for chaining. Every build call creates a
     * fresh dialog from the current field values.
     */
    public static class Builder {

        public CharSequence title;
        public CharSequence content;
        public CharSequence cancelText;
        public CharSequence confirmText;
        public DialogOnClickListener listener;

        public CommonAlertDialog build(Context context) {
            CommonAlertDialog dialog = new CommonAlertDialog(context);
            // A null or empty title hides the title view rather than leaving a blank line.
            if (TextUtils.isEmpty(title)) {
                dialog.getTitleView().setVisibility(View.GONE);
            } else {
                dialog.getTitleView().setText(title);
                dialog.getTitleView().setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(content)) {
                dialog.getContentView().setVisibility(View.GONE);
            } else {
                dialog.getContentView().setVisibility(View.VISIBLE);
                dialog.getContentView().setText(content);
                // The content gets the shared LinkClickMovementMethod instance as its movement
                // method, which is how a TextView passes touches to spans in its text.
                dialog.getContentView().setMovementMethod(LinkClickMovementMethod.getInstance());
            }
            // A button is hidden when the text assigned to it is empty, so a dialog can show one
            // button or none.
            if (TextUtils.isEmpty(cancelText)) {
                dialog.getConfirmView().setVisibility(View.GONE);
            } else {
                dialog.getConfirmView().setVisibility(View.VISIBLE);
                dialog.getConfirmView().setText(cancelText);
            }
            if (TextUtils.isEmpty(confirmText)) {
                dialog.getCancelView().setVisibility(View.GONE);
            } else {
                dialog.getCancelView().setVisibility(View.VISIBLE);
                dialog.getCancelView().setText(confirmText);
            }
            // The listener may be null; onClick checks for null before each callback.
            dialog.setDialogOnClickListener(listener);
            return dialog;
        }

        public Builder setConfirmText(CharSequence text) {
            confirmText = text;
            return this;
        }

        public Builder setCancelText(CharSequence text) {
            cancelText = text;
            return this;
        }

        public Builder setContentText(CharSequence text) {
            content = text;
            return this;
        }

        public Builder setListener(DialogOnClickListener onClickListener) {
            listener = onClickListener;
            return this;
        }

        public Builder setTitleText(CharSequence text) {
            title = text;
            return this;
        }
    }
}
