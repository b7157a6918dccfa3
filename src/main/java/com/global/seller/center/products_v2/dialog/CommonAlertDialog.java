/*
 * Alert dialog with a title, message and two buttons; either button can be confirm, depending on
 * confirmOnRight. The constructor sets the layout at once, so all views are final and ready before
 * show. Builder stores texts and options, and create hides each part whose text is null or empty.
 * Any button click tells the listener which button it was, then dismisses.
 */
package com.global.seller.center.products_v2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.global.seller.center.products.widget.UrlLinkMovementMethod;
import com.shop.sellercenter.R;

public class CommonAlertDialog extends Dialog implements View.OnClickListener {
    public final TextView titleView;
    public final TextView messageView;
    public final TextView cancelButton;
    public final TextView confirmButton;
    public DialogOnClickListener listener;

    /**
     * Content is set in the constructor, after the no-title feature request, so the Builder can
     * configure views before the dialog is shown.
     */
    public CommonAlertDialog(@NonNull Context context, boolean confirmOnRight) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_product_alert_common);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(R.color.transparent);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            getWindow().setLayout(-1, -2);
        }
        titleView = findViewById(R.id.dialog_title);
        messageView = findViewById(R.id.dialog_content);
        // The layout has a left and a right button; this flag only decides which one plays
        // confirm, and false puts confirm on the left.
        if (confirmOnRight) {
            confirmButton = findViewById(R.id.dialog_right_btn);
            cancelButton = findViewById(R.id.dialog_left_btn);
        } else {
            confirmButton = findViewById(R.id.dialog_left_btn);
            cancelButton = findViewById(R.id.dialog_right_btn);
        }

        // Filled and outlined styles follow the role, not the position, so the confirm button
        // always looks filled.
        confirmButton.setBackgroundResource(R.drawable.product_button_blue);
        confirmButton.setTextColor(context.getResources().getColor(R.color.add_product_new_button_submit));

        cancelButton.setBackgroundResource(R.drawable.product_button_blue_stroke);
        cancelButton.setTextColor(getMessageView().getResources().getColor(R.color.color_common_theme));

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public TextView getCancelButton() {
        return cancelButton;
    }

    public TextView getConfirmButton() {
        return confirmButton;
    }

    public TextView getMessageView() {
        return messageView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setDialogListener(DialogOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * The listener runs before dismiss, and the dialog closes after either button even when no
     * listener is set.
     */
    @Override
    public void onClick(View view) {
        if (view == cancelButton) {
            if (listener != null) {
                listener.onCancel(this);
            }
        } else if (view == confirmButton) {
            if (listener != null) {
                listener.onConfirm(this);
            }
        }
        dismiss();
    }

    public static class Builder {
        public CharSequence title;
        public CharSequence cancelText;
        public CharSequence confirmText;
        public CharSequence message;
        public DialogOnClickListener listener;
        public boolean confirmOnRight;

        public Builder() {
        }

        /**
         * confirmOnRight defaults to false. Setting only confirmText, for example, leaves a single
         * confirm button with no title or message.
         */
        public Dialog create(Context context) {
            CommonAlertDialog commonAlertDialog = new CommonAlertDialog(context, this.confirmOnRight);
            if (TextUtils.isEmpty(this.title)) {
                commonAlertDialog.getTitleView().setVisibility(View.GONE);
            } else {
                commonAlertDialog.getTitleView().setText(this.title);
                commonAlertDialog.getTitleView().setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(this.message)) {
                commonAlertDialog.getMessageView().setVisibility(TextView.GONE);
            } else {
                commonAlertDialog.getMessageView().setVisibility(TextView.VISIBLE);
                commonAlertDialog.getMessageView().setText(this.message);
                // The link movement method is attached only when a message is shown.
                commonAlertDialog.getMessageView().setMovementMethod(UrlLinkMovementMethod.getInstance());
            }
            if (TextUtils.isEmpty(this.cancelText)) {
                commonAlertDialog.getCancelButton().setVisibility(TextView.GONE);
            } else {
                commonAlertDialog.getCancelButton().setVisibility(TextView.VISIBLE);
                commonAlertDialog.getCancelButton().setText(this.cancelText);
            }

            if (TextUtils.isEmpty(this.confirmText)) {
                commonAlertDialog.getConfirmButton().setVisibility(TextView.GONE);
            } else {
                commonAlertDialog.getConfirmButton().setVisibility(TextView.VISIBLE);
                commonAlertDialog.getConfirmButton().setText(this.confirmText);
            }
            commonAlertDialog.setDialogListener(this.listener);
            return commonAlertDialog;
        }

        public CommonAlertDialog.Builder setCancelText(CharSequence cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public CommonAlertDialog.Builder setConfirmText(CharSequence confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public CommonAlertDialog.Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public CommonAlertDialog.Builder setListener(DialogOnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public CommonAlertDialog.Builder setConfirmOnRight(boolean confirmOnRight) {
            this.confirmOnRight = confirmOnRight;
            return this;
        }

        public CommonAlertDialog.Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }
    }

    /**
     * Each callback receives the dialog itself, which is dismissed right after the callback
     * returns.
     */
    public interface DialogOnClickListener {
        void onCancel(Dialog dialog);

        void onConfirm(Dialog dialog);
    }
}
