/*
 * Shows a dialog reporting that the forgot-password request succeeded. Tapping its success view
 * closes the dialog and then notifies an optional OnForgetListener set through setListener.
 */
package com.global.seller.center.foundation.login.forget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.resources.ResourceIds;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;

public class SuccessDialog extends Dialog implements View.OnClickListener {

    private TextView contentView;
    private View successView;
    private OnForgetListener listener;

    public SuccessDialog(@NonNull Context context) {
        super(context);
        // The layout has to be set first, or the findViewById calls below would return null.
        setContentView(ResourceIds.LayoutRes2.forget_success);
        contentView = (TextView) findViewById(ResourceIds.IdRes2.forget_content);
        // The size comes from the screen, so a 1080 x 1920 screen gives 972 x 960 pixels. If
        // getWindow() returns null, the default size stays.
        int dialogWidth = (int) (DisplayUtils.getScreenWidth() * 0.9);
        int dialogHeight = (int) (DisplayUtils.getScreenHeight() * 0.5);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(dialogWidth, dialogHeight);
        }
        successView = findViewById(ResourceIds.IdRes2.forget_success);
        successView.setOnClickListener(this);
    }

    public void setListener(OnForgetListener listener) {
        this.listener = listener;
    }

    public void showForgetContent(String email) {
        contentView.setText(getContext().getString(ResourceIds.StringRes2.lazada_login_forget_content));
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before onDismiss runs, so the listener always sees it already
        // closed.
        dismiss();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public interface OnForgetListener {
        void onDismiss();
    }
}
