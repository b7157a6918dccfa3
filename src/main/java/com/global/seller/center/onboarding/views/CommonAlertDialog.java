/*
 * Shows a two-button alert dialog whose title, content and buttons are filled in by the nested
 * builder. The constructor inflates the layout, makes the window transparent and full width, and
 * decides which of the left and right buttons acts as confirm. create then hides every part whose
 * text is empty and attaches the listener. Either button reports to the listener and then closes
 * the dialog.
 */
package com.global.seller.center.onboarding.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.shop.sellercenter.R;

public class CommonAlertDialog extends Dialog implements View.OnClickListener {
    public final TextView titleView;
    public final TextView contentView;
    public final TextView confirmButton;
    public final TextView cancelButton;
    public DialogOnClickListener listener;

    public CommonAlertDialog(@NonNull Context context, boolean needReverse) {
        super(context);
        // Must run before setContentView; Android rejects window features requested after the
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_oboarding_alert_common);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(R.color.transparent);
            // Runs only when a window exists; MATCH_PARENT width with WRAP_CONTENT height lets the
            // content decide how tall the dialog is.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // 标题，内容
        titleView = findViewById(R.id.dialog_title);
        contentView = findViewById(R.id.dialog_content);
        // 按钮
        if (needReverse) {
            confirmButton = findViewById(R.id.dialog_right_btn);
            cancelButton = findViewById(R.id.dialog_left_btn);
        } else {
            confirmButton = findViewById(R.id.dialog_left_btn);
            cancelButton = findViewById(R.id.dialog_right_btn);
        }
        confirmButton.setBackgroundResource(R.drawable.globalui_btn_bg_blue);
        confirmButton.setTextColor(context.getResources().getColor(R.color.white));
        cancelButton.setBackgroundResource(R.drawable.globalui_btn_bg_white);
        cancelButton.setTextColor(context.getResources().getColor(R.color.laz_onboard_theme_color));

        // Both buttons share this dialog's onClick, which tells them apart by reference.
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public TextView getCancelButton() {
        return cancelButton;
    }

    public TextView getConfirmButton() {
        return confirmButton;
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setOnDialogClickListener(DialogOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The listener is optional; dismiss runs after either branch, so the dialog closes on any
        // button click even when no listener is set.
        if (v == cancelButton) {
            if (listener != null) {
                listener.onCancel(this);
            }
        } else if (v == confirmButton) {
            if (listener != null) {
                listener.onConfirm(this);
            }
        }
        dismiss();
    }

    public interface DialogOnClickListener {
        void onConfirm(Dialog dialog);

        void onCancel(Dialog dialog);
    }

    /**
     * Holds the dialog's texts in public fields, and each setter returns the builder for chaining.
     * Nothing reaches a dialog until create runs.
     */
    public static class CommonAlertDialogBuilder {
        public boolean reverse;
        public CharSequence title;
        public CharSequence content;
        public CharSequence confirmText;
        public CharSequence cancelText;
        public DialogOnClickListener listener;

        public CommonAlertDialogBuilder setReverse(boolean reverse) {
            this.reverse = reverse;
            return this;
        }

        public CommonAlertDialogBuilder setTitleText(CharSequence title) {
            this.title = title;
            return this;
        }

        public CommonAlertDialogBuilder setContentText(CharSequence content) {
            this.content = content;
            return this;
        }

        public CommonAlertDialogBuilder setConfirmText(CharSequence confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public CommonAlertDialogBuilder setCancelText(CharSequence cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public CommonAlertDialogBuilder setListener(DialogOnClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each text controls its own view: null or empty hides it with GONE, otherwise the text is
         * set and the view shown. Example: with only content and confirm text set, the dialog has
         * no title, shows the message and has a single confirm button. The reverse flag goes to
         * the constructor, so button sides are fixed before any text is placed.
         */
        public Dialog create(Context context) {
            CommonAlertDialog dialog = new CommonAlertDialog(context, reverse);
            if (TextUtils.isEmpty(this.title)) {
                dialog.getTitleView().setVisibility(View.GONE);
            } else {
                dialog.getTitleView().setText(title);
                dialog.getTitleView().setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(this.content)) {
                dialog.getContentView().setVisibility(View.GONE);
            } else {
                dialog.getContentView().setVisibility(View.VISIBLE);
                dialog.getContentView().setText(content);
            }

            if (TextUtils.isEmpty(this.cancelText)) {
                dialog.getCancelButton().setVisibility(View.GONE);
            } else {
                dialog.getCancelButton().setVisibility(View.VISIBLE);
                dialog.getCancelButton().setText(cancelText);
            }

            if (TextUtils.isEmpty(this.confirmText)) {
                dialog.getConfirmButton().setVisibility(View.GONE);
            } else {
                dialog.getConfirmButton().setVisibility(View.VISIBLE);
                dialog.getConfirmButton().setText(confirmText);
            }

            // A null listener is accepted; clicks then only dismiss the dialog.
            dialog.setOnDialogClickListener(this.listener);
            return dialog;
        }
    }
}
