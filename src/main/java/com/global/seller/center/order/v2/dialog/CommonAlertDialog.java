/*
 * Two-button alert dialog whose layout, window and button styling are all set up in the
 * constructor, so every view exists before the Builder fills it in. The Builder collects texts,
 * button placement and a listener, creates the dialog, hides each view whose text is empty and
 * attaches the listener. A click on either button reports to the listener, if one is set, and then
 * always dismisses the dialog.
 */
package com.global.seller.center.order.v2.dialog;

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
    public final TextView titleView;
    public final TextView contentView;
    public final TextView confirmButton;
    public final TextView cancelButton;
    public DialogOnClickListener dialogClickListener;

    public CommonAlertDialog(@NonNull Context context, boolean confirmOnRight) {
        super(context);
        // requestWindowFeature has to come before setContentView; the platform throws if a window
        // feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_order_alert_common);
        if (getWindow() != null) {
            // Removes the default window background so only the layout draws, and stretches the
            // window across the screen width with height following the content.
            getWindow().setBackgroundDrawableResource(R.color.transparent);
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        titleView = (TextView) findViewById(R.id.dialog_title);
        contentView = (TextView) findViewById(R.id.dialog_content);
        // The layout has fixed left and right buttons and this flag only decides which one plays
        // confirm: with true the right button confirms and the left cancels. The Builder's default
        // of false puts confirm on the left.
        if (confirmOnRight) {
            confirmButton = (TextView) findViewById(R.id.dialog_right_btn);
            cancelButton = (TextView) findViewById(R.id.dialog_left_btn);
        } else {
            confirmButton = (TextView) findViewById(R.id.dialog_left_btn);
            cancelButton = (TextView) findViewById(R.id.dialog_right_btn);
        }
        // Styling is applied after the sides are chosen, so the confirm role always gets the
        // submit drawable and white text whichever side it sits on.
        confirmButton.setBackgroundResource(R.drawable.order_new_button_submit);
        confirmButton.setTextColor(context.getResources().getColor(R.color.white));
        cancelButton.setBackgroundResource(R.drawable.order_new_button_blue_stroke);
        cancelButton.setTextColor(context.getResources().getColor(R.color.color_primary));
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

    public void setDialogClickListener(DialogOnClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    @Override
    public void onClick(View v) {
        // Both branches need a listener; without one a click still dismisses. dismiss runs after
        // the callback, so a listener can still act on the dialog before it closes.
        if (v == cancelButton && dialogClickListener != null) {
            dialogClickListener.onCancel(this);
        } else if (v == confirmButton && dialogClickListener != null) {
            dialogClickListener.onConfirm(this);
        }
        dismiss();
    }

    public static class Builder {
        public CharSequence title;
        public CharSequence content;
        public CharSequence cancelText;
        public CharSequence confirmText;
        public boolean confirmOnRight;
        public DialogOnClickListener listener;

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setContentText(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setCancelText(CharSequence cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setConfirmText(CharSequence confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setListener(DialogOnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setConfirmOnRight(boolean confirmOnRight) {
            this.confirmOnRight = confirmOnRight;
            return this;
        }

        /**
         * Returns a plain Dialog that is not yet shown, so the caller must call show(). Each text
         * goes through TextUtils.isEmpty, so null and "" both hide their view; e.g. setting only
         * confirm text gives a dialog with just the confirm button and no title or content.
         */
        public Dialog create(Context context) {
            final CommonAlertDialog dialog = new CommonAlertDialog(context, confirmOnRight);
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
            }
            if (TextUtils.isEmpty(cancelText)) {
                dialog.getCancelButton().setVisibility(View.GONE);
            } else {
                dialog.getCancelButton().setVisibility(View.VISIBLE);
                dialog.getCancelButton().setText(cancelText);
            }
            if (TextUtils.isEmpty(confirmText)) {
                dialog.getConfirmButton().setVisibility(View.GONE);
            } else {
                dialog.getConfirmButton().setVisibility(View.VISIBLE);
                dialog.getConfirmButton().setText(confirmText);
            }
            dialog.setDialogClickListener(listener);
            return dialog;
        }

    }

    public interface DialogOnClickListener {
        void onCancel(Dialog dialog);

        void onConfirm(Dialog dialog);
    }
}
