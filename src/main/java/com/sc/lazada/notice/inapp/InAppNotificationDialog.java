/*
 * Top-anchored, full-width dialog that shows a title and a message, runs an optional listener when
 * tapped, and dismisses itself after five seconds. The texts and the listener must be set before
 * the first show, because onCreate reads them when it inflates the layout. show displays the
 * dialog only when its context resolves to a live Activity, and then queues a main-thread
 * dismissal. Tapping or cancelling removes that pending dismissal.
 */
package com.sc.lazada.notice.inapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.shop.sellercenter.R;

public class InAppNotificationDialog extends Dialog {

    /**
     * Main-looper handler, so the auto-dismiss runs on the UI thread no matter which thread called
     * show.
     */
    public Handler handler;
    /**
     * Posted by scheduleAutoDismiss; it dismisses only if the activity is still alive and the
     * dialog is still showing.
     */
    public Runnable dismissRunnable = () -> {
        dismissIfAlive();
    };

    public ViewGroup rootView;
    public TextView titleView;
    public TextView contentView;

    public String titleText;
    public String contentText;

    public View.OnClickListener confirmListener;

    /**
     * Cancel path, reached by the back key or a tap: it drops the pending auto-dismiss so the
     * timer cannot fire after the dialog is gone.
     */
    private void onCancelled(DialogInterface dialogInterface) {
        cancelDismissCallback();
    }

    private void onConfirmClicked(View v) {
        if (confirmListener != null) {
            confirmListener.onClick(v);
        }
        // Uses cancel rather than dismiss, so the cancel listener runs and clears the timer.
        cancel();
    }

    private void dismissIfAlive() {
        if (this.isDialogContextValid() && isShowing()) {
            dismiss();
        }
    }

    public void cancelDismissCallback() {
        handler.removeCallbacks(dismissRunnable);
    }

    /**
     * Runs from onCreate after the window setup; a null text leaves the layout's own text in
     * place.
     */
    public void initContentView() {
        setContentView(R.layout.inapp_notification_layout);

        rootView =  findViewById(R.id.vw_root);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);

        if (titleText != null) {
            titleView.setText(titleText);
        }
        if (contentText != null) {
            contentView.setText(contentText);
        }

        setCancelable(true);
        // Back press cancels but outside touches do not, so the dialog closes only by a tap on it,
        // the back key, or the timer.
        setCanceledOnTouchOutside(false);
        setOnCancelListener(dialog -> onCancelled(dialog));

        rootView.setOnClickListener(v -> onConfirmClicked(v));
    }

    public void setDialogWindow() {
        Window window = this.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.TOP);
        }
    }

    public final boolean isActivityContextValid(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return false;
    }

    /**
     * Dialogs built with a theme wrap their context, so one ContextWrapper layer is unwrapped
     * before checking for a live Activity.
     */
    public final boolean isDialogContextValid() {
        Context context = getContext();
        if (context instanceof ContextWrapper) {
            return isActivityContextValid(((ContextWrapper) context).getBaseContext());
        }
        return isActivityContextValid(context);
    }


    public InAppNotificationDialog(Context context) {
        super(context, R.style.InAppNotication);
        handler = new Handler(Looper.getMainLooper());
    }

    public void setContentText(String content) {
        this.contentText = content;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setTitleText(String title) {
        this.titleText = title;
    }

    /**
     * Removing the pending callback first means repeated shows restart a single five-second timer
     * instead of stacking several.
     */
    public void scheduleAutoDismiss() {
        handler.removeCallbacks(dismissRunnable);
        handler.postDelayed(dismissRunnable, 5000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogWindow();
        initContentView();
    }

    @Override
    public void show() {
        if (isDialogContextValid()) {
            super.show();
            scheduleAutoDismiss();
        }
    }
}
