/*
 * Shows a bottom-anchored restart prompt whose text comes from a LazDialogInfo and reports the
 * user's choice through UpdateRestartDialog.OnClickListener. Confirming calls onConfirm and
 * dismisses. The cancel button or back key cancels the dialog, which the cancel listener reports
 * as onCancel(true). An optional timeout started by show(int) dismisses it and reports
 * onCancel(false). The pending timeout is held in mDismissRunnable and removed on confirm, cancel
 * and detachment, and show, dismiss and cancel are wrapped so window exceptions are printed
 * instead of thrown.
 */
package com.zalnotra.android.updater.google;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.updater.v2.LazDialogInfo;
import com.zalnotra.core.view.FontTextView;
import com.shop.sellercenter.R;

public class UpdateRestartDialog extends AppCompatDialog {

    /**
     * The view fields are filled by initView inside the constructor, so they are set before any
     * public method can run.
     */
    @NonNull
    private FontTextView mMessageView;
    @NonNull
    private FontTextView mConfirmButton;
    @NonNull
    private FontTextView mCancelButton;
    /**
     * Receives confirm and cancel events; when null, clicks still close the dialog but nothing is
     * notified.
     */
    @Nullable
    private OnClickListener mConfirmOnClickListener;
    /**
     * Auto-dismiss task posted by show(int) and still pending, kept so it can be cancelled through
     * TaskExecutor before it fires.
     */
    @Nullable
    private Runnable mDismissRunnable;

    public UpdateRestartDialog(@NonNull Context context) {
        this(context, R.style.Dialog_UpdateRestart);
    }

    public UpdateRestartDialog(@NonNull Context context, int theme) {
        super(context, theme);
        initView();
    }

    /**
     * Anchors the window to the bottom at full width, with side and bottom padding from a
     * dimension resource and a transparent decor background. FLAG_NOT_TOUCH_MODAL lets touches
     * outside the dialog reach the window behind it, while FLAG_WATCH_OUTSIDE_TOUCH still reports
     * them to the dialog.
     */
    private void initWindowAttrs() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.google_update_dialog_margin);
        window.getDecorView().setPadding(padding, 0, padding, padding);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
    }

    private void initView() {
        View view = getLayoutInflater().inflate(R.layout.google_update_restart_dialog, null);
        mMessageView = view.findViewById(R.id.goggle_update_dialog_message);
        mConfirmButton = view.findViewById(R.id.google_update_dialog_confirm_button);
        // Dismiss is used rather than cancel, so the cancel listener does not also report onCancel
        // after onConfirm; the timer is then removed so it cannot report a later timeout.
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirmOnClickListener != null) {
                    mConfirmOnClickListener.onConfirm();
                }
                dismissSafely();
                removeDismissRunnableIfNeed();
            }
        });
        mCancelButton = view.findViewById(R.id.google_update_dialog_cancel_button);
        // cancel() goes through the OnCancelListener set below, which removes the timer and calls
        // onCancel(true).
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelSafely();
            }
        });
        setContentView(view);
        // Runs for the cancel button and for the back key, since onCreate makes the dialog
        // cancelable; outside touches never reach here.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                removeDismissRunnableIfNeed();
                if (mConfirmOnClickListener != null) {
                    mConfirmOnClickListener.onCancel(true);
                }
            }
        });
    }

    /**
     * Only non-empty values replace text, so a null or empty field leaves the layout's default
     * text in place.
     */
    public void setDialogContent(@NonNull LazDialogInfo dialogInfo) {
        if (!TextUtils.isEmpty(dialogInfo.content)) {
            mMessageView.setText(dialogInfo.content);
        }
        if (!TextUtils.isEmpty(dialogInfo.confirmText)) {
            mConfirmButton.setText(dialogInfo.confirmText);
        }
        if (!TextUtils.isEmpty(dialogInfo.cancelText)) {
            mCancelButton.setText(dialogInfo.cancelText);
        }
    }

    public void setOnClickListener(@Nullable OnClickListener listener) {
        mConfirmOnClickListener = listener;
    }

    private void removeDismissRunnableIfNeed() {
        if (mDismissRunnable != null) {
            TaskExecutor.cancleUI(mDismissRunnable);
            mDismissRunnable = null;
        }
    }

    /**
     * Shows the dialog and, for a positive delay, schedules a dismiss followed by onCancel(false);
     * a zero or negative delay shows it with no timeout. With a positive delay any earlier pending
     * timer is removed first, so only the newest one stays armed.
     */
    public void show(int delay) {
        showSafely();
        if (delay > 0) {
            removeDismissRunnableIfNeed();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Dismiss does not trigger the cancel listener, so the timeout reports
                    // onCancel(false) itself.
                    dismissSafely();
                    if (mConfirmOnClickListener != null) {
                        mConfirmOnClickListener.onCancel(false);
                    }
                }
            };
            TaskExecutor.postUIDelay(runnable, delay);
            mDismissRunnable = runnable;
        }
    }

    private void showSafely() {
        try {
            super.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void dismissSafely() {
        try {
            super.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void cancelSafely() {
        try {
            super.cancel();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * setCancelable(true) allows a back-key cancel while setCanceledOnTouchOutside(false) keeps
     * outside taps from closing the prompt; the window attributes are applied here as the dialog
     * is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindowAttrs();
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Drops a pending timer so it cannot run after the window is gone.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeDismissRunnableIfNeed();
    }

    /**
     * onCancel receives true for a user cancel through the button or back key, and false when the
     * show(int) timeout closed the dialog.
     */
    public interface OnClickListener {
        void onConfirm();

        void onCancel(boolean dismiss);
    }
}
