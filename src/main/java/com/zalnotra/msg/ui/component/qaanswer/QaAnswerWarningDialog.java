/*
 * A centered confirmation dialog with two buttons that passes clicks to a DialogBtnClickedListener
 * without dismissing itself; the window is set up entirely in the constructor.
 */
package com.zalnotra.msg.ui.component.qaanswer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.shop.sellercenter.R;

public class QaAnswerWarningDialog extends Dialog implements View.OnClickListener {

    public Context mContext;
    public TextView notSendButton;
    public TextView sendButton;
    public String content;

    public DialogBtnClickedListener btnClickedListener;

    public QaAnswerWarningDialog(Context context) {
        this(context, 0);
    }

    /**
     * Every constructor ends in the three-argument one with cancelable false and no cancel
     * listener, so back presses and outside touches do not close the dialog.
     */
    public QaAnswerWarningDialog(Context context, int themeResId) {
        this(context, false, null);
    }

    public QaAnswerWarningDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initWindow(context);
    }

    public void initWindow(Context context) {
        mContext = context;

        Window window = getWindow();
        // requestFeature must come before content is set, so initViews runs after it; Android
        // throws if the order is reversed.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        initViews();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is 80% of the screen width in pixels, e.g. 1080 px gives 864; height follows the
        // content.
        lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // Replaces the default window background so that only the layout itself draws.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public final void initViews() {
        this.setContentView(R.layout.chatting_qa_answer_sending_dialog);
        notSendButton = findViewById(R.id.dialog_btn_not_send);
        sendButton = findViewById(R.id.dialog_btn_send);
        notSendButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

    }

    public void setBtnClickedListener(DialogBtnClickedListener btnClickedListener) {
        this.btnClickedListener = btnClickedListener;
    }

    @Override
    public void onClick(View view) {
        // Clicks only notify the listener; closing the dialog is left to whoever handles the
        // callback.
        int id = view.getId();
        if (id == R.id.dialog_btn_not_send) {
            if (null != btnClickedListener) {
                btnClickedListener.onNotSendBtnClicked();
            }
        } else if (id == R.id.dialog_btn_send) {
            if (null != btnClickedListener) {
                btnClickedListener.onSendBtnClicked();
            }
        }
    }

    public interface DialogBtnClickedListener {
         void onSendBtnClicked();
         void onNotSendBtnClicked();
    }
}
