/*
 * Shows a confirm-or-cancel dialog that ignores the back press and touches outside it, sized to
 * three quarters of the screen width. Both buttons report to an optional OnClickListener and then
 * dismiss the dialog. The listener must therefore be set through setClickListener before a tap to
 * hear about it, and with none set a tap just closes the dialog.
 */
package com.global.seller.center.foundation.login.newuser.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.seller.center.middleware.kit.utils.ScreenUtils;
import com.shop.sellercenter.R;

public class VoiceCallDialog extends Dialog {

    public TextView confirmButton;
    public TextView cancelButton;

    public OnClickListener clickListener;

    public interface OnClickListener {

        void onConfirm();

        void onCancel();
    }

    public VoiceCallDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.laz_login_dialog_voice_call);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setupWindow();

        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);

        confirmButton.setOnClickListener(view -> onConfirmClick(view));
        cancelButton.setOnClickListener(view -> onCancelClick(view));
    }

    /**
     * These two constructors only forward to Dialog: they inflate no layout and skip setupWindow,
     * and they leave confirmButton and cancelButton null with no click handlers.
     */
    public VoiceCallDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public VoiceCallDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void onConfirmClick(View view) {
        if (clickListener != null) {
            clickListener.onConfirm();
        }
        dismiss();
    }

    private void onCancelClick(View view) {
        if (clickListener != null) {
            clickListener.onCancel();
        }
        dismiss();
    }

    public final void setupWindow() {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The width is a fraction of ScreenUtils.getScreenWidth(), truncated by the int cast:
            // a 1080-pixel screen gives 810, and a 1079-pixel one gives 809 (809.25 truncated).
            lp.width = (int) (ScreenUtils.getScreenWidth() * 0.75);
            window.setAttributes(lp);
        }
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
